/*
 * Lets the shopping-list header drag shoppingListContainer vertically. Implementers supply the
 * views, heights and limits, and must keep lastY and diffY as mutable state across events.
 * ACTION_DOWN stores lastY, and later moves and the release compare against it. Moves shift the
 * container by each vertical delta. Crossing a threshold, or lifting the finger, either asks
 * expandShoppingListHandler to expand, snaps the container back or collapses it. When
 * shouldHandleTouch is false, events are not handled.
 */
package com.lorrilix.core.shopping_list

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator

interface ShoppingListHeaderTouchListener : View.OnTouchListener {

    val maxDraggableY: Float

    var diffY: Int

    var lastY: Float

    val shoppingListContainer: ViewGroup
    val shoppingListHeaderRootView: ViewGroup

    val shoppingListHeight: Int

    val expandShoppingListHandler: ScannerShoppingListFragment.ExpandShoppingListHandler

    fun shouldHandleTouch(): Boolean

    fun collapseShoppingListView()

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (!shouldHandleTouch()) {
            return false
        }

        // Animates translationY to header height minus list height, for example 80 - 600 = -520.
        val snapBackToOriginalState: () -> Unit = {
            AdditiveAnimator.animate(shoppingListContainer)
                    .translationY(shoppingListHeaderRootView.measuredHeight - shoppingListHeight.toFloat())
                    .setDuration(100)
                    .start()
        }

        val expandOrSnapBack: () -> Unit = {
            if (!expandShoppingListHandler.expandShoppingList(false)) {
                snapBackToOriginalState()
            }
        }

        // Both points are compared with raw screen Y. switchoffPoint is header height minus half
        // the list height: 80 - 300 = -220. expandPoint is list height minus 90% of the preferred
        // bottom padding: 600 - 90 = 510 when the padding is 100.
        val switchoffPoint: Int = (shoppingListHeaderRootView.measuredHeight - shoppingListHeight / 2)
        val expandPoint: Double = (shoppingListHeight).toDouble() - (ScannerShoppingListFragment.getPreferredBottomPadding(view.context) * 0.9)

        when (event.action) {
            MotionEvent.ACTION_DOWN -> lastY = event.rawY

            MotionEvent.ACTION_UP -> {
                val scrollingUp: Boolean = lastY - event.rawY > 0
                // diffY is rawY minus lastY, so it is negative after an upward move and always
                // below 100 then. This early return leaves diffY unreset.
                if (diffY < 100 && scrollingUp) {
                    expandOrSnapBack()
                    return true
                }

                diffY = 0

                if (event.rawY < switchoffPoint) {
                    snapBackToOriginalState()
                } else {
                    collapseShoppingListView()
                }

            }

            MotionEvent.ACTION_MOVE -> {
                val scrollingUp: Boolean = lastY - event.rawY > 0

                // Upward moves with rawY under maxDraggableY follow the finger, and they expand
                // once rawY falls under expandPoint. Downward moves past switchoffPoint collapse
                // the list. Other moves just follow the finger.
                if (event.rawY < maxDraggableY && scrollingUp) {
                    diffY = (event.rawY - lastY).toInt()
                    lastY = event.rawY

                    if (event.rawY < expandPoint) {
                        expandOrSnapBack()
                        return true
                    }

                    AdditiveAnimator.animate(shoppingListContainer)
                            .setDuration(100)
                            .translationYBy(diffY.toFloat())
                            .start()
                } else if (event.rawY > switchoffPoint && !scrollingUp) {
                    collapseShoppingListView()
                    return true
                } else {
                    diffY = (event.rawY - lastY).toInt()
                    lastY = event.rawY
                    AdditiveAnimator.animate(shoppingListContainer)
                            .setDuration(100)
                            .translationYBy(diffY.toFloat())
                            .start()
                }
            }

            MotionEvent.ACTION_CANCEL -> diffY = 0
        }

        return false
    }
}
