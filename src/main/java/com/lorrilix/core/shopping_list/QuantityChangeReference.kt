/*
 * Wraps any receiver as a two-argument function that passes a shopping list item and an optional
 * quantity string to that receiver's onItemQuantityChange.
 */
package com.lorrilix.core.shopping_list

import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.Unit

/** Bound reference to [ShoppingListUiElementAdapter.ShoppingListItemActionListener.onItemQuantityChange]. */
internal class QuantityChangeReference(
    private val receiver: Any
) : FunctionReferenceImpl(
    2,
    receiver,
    ShoppingListUiElementAdapter.ShoppingListItemActionListener::class.java,
    "onItemQuantityChange",
    "onItemQuantityChange(Lcom/lorrilix/core/shopping_list/ShoppingListItem;Ljava/lang/String;)V",
    0
), Function2<ShoppingListItem, String?, Any?> {

    /**
     * The receiver is cast only here, so an object that is not a ShoppingListItemActionListener
     * fails with ClassCastException on each call, not when built.
     */
    override fun invoke(p0: ShoppingListItem, p1: String?) {
        (receiver as ShoppingListUiElementAdapter.ShoppingListItemActionListener).onItemQuantityChange(p0, p1)
    }
}
