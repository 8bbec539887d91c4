/*
 * Says whether new cart items go at the top or bottom, and whether a scanned item is moved again.
 */
package com.lorrilix.core.cart

sealed class CartItemInsertionPosition {

    data class Top(val repositionOnScan: Boolean) : CartItemInsertionPosition()

    data class Bottom(val repositionOnScan: Boolean) : CartItemInsertionPosition()

    /**
     * Both subclasses carry the flag, so this exhaustive when just reads it.
     */
    val shouldRepositionOnScan: Boolean
        get() = when(this) {
            is Bottom -> repositionOnScan
            is Top -> repositionOnScan
        }
}
