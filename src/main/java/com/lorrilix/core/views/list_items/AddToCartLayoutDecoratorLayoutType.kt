/*
 * Decorator kinds: the single discount sticker, or a custom kind keyed by string.
 */
package com.lorrilix.core.views.list_items

sealed class AddToCartLayoutDecoratorLayoutType {
    object DiscountSticker: AddToCartLayoutDecoratorLayoutType()
    data class Custom(val type: String): AddToCartLayoutDecoratorLayoutType()
}
