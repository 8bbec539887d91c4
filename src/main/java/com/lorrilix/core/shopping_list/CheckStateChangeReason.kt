/*
 * Causes recorded for a check state change: manual input or a cart quantity increase.
 */
package com.lorrilix.core.shopping_list

enum class CheckStateChangeReason {
    MANUAL_INPUT,
    CART_QUANTITY_INCREASE
}
