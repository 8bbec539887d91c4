/*
 * Descends through single-child ViewGroups to the first level with several children, then returns
 * those children ordered by a key, y by default.
 */
package com.lorrilix.core.support.extensions

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children

fun ViewGroup.childrenOfFirstViewWithMultipleChildren(sortedBy: (View) -> Float = { it.y }): List<View> {
    val allChildren = children.toList()
    if (allChildren.isEmpty()) return emptyList()
    val childrenOfFirstViewWithMultipleChildren = if (allChildren.size > 1) {
        allChildren.toList()
    } else {
        allChildren.first().run {
            // The recursive call uses the default y key, and the caller's key re-sorts the result
            // here. Example: FrameLayout > LinearLayout(a, b, c) returns a, b, c by key; a lone
            // non-group leaf comes back as a one-item list.
            if (this is ViewGroup) this.childrenOfFirstViewWithMultipleChildren()
            else listOf(this)
        }
    }
    return childrenOfFirstViewWithMultipleChildren
        .sortedBy { sortedBy.invoke(it) }
}
