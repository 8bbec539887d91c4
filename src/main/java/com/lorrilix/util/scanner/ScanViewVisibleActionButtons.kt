/*
 * A list that makes each view visible when it is stored through add.
 */
package com.lorrilix.util.scanner

import android.view.View

internal class ScanViewVisibleActionButtons : ArrayList<View>() {
    override fun add(element: View): Boolean {
        element.visibility = View.VISIBLE
        return super.add(element)
    }
}
