/*
 * Works the same as QuantityChangeReference: it adapts a receiver into a function taking an item
 * and a nullable quantity string, forwarding both to onItemQuantityChange.
 */
package com.lorrilix.core.shopping_list

import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.Unit

/** Bound reference to [ShoppingListUiElementAdapter.ShoppingListItemActionListener.onItemQuantityChange]. */
internal class QuantityChangeReference2(
    private val controllerReceiver: Any
) : FunctionReferenceImpl(
    2,
    controllerReceiver,
    ShoppingListUiElementAdapter.ShoppingListItemActionListener::class.java,
    "onItemQuantityChange",
    "onItemQuantityChange(Lcom/lorrilix/core/shopping_list/ShoppingListItem;Ljava/lang/String;)V",
    0
), Function2<ShoppingListItem, String?, Any?> {

    /**
     * Casting at call time means a wrong receiver type throws ClassCastException only when the
     * function is invoked.
     */
    override fun invoke(p0: ShoppingListItem, p1: String?) {
        (controllerReceiver as ShoppingListUiElementAdapter.ShoppingListItemActionListener).onItemQuantityChange(p0, p1)
    }
}
