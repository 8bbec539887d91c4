/*
 * Input for AddToCartProductLayout.bindProduct: the product plus an optional mode for removing the
 * last piece.
 */
package com.lorrilix.core.views.list_items

import com.lorrilix.core.ui_datamodel.UIProduct
import com.lorrilix.core.views.quantity.QuantityButton

data class AddToCartProductLayoutData(
    val product: UIProduct,

    @Deprecated("This property not used anymore and was replaced by usage PresentationContext in all corresponding places")
    val emphasizeSingleItemPrice : Boolean,
    val quantityMode: QuantityButton.RemoveLastPieceMode?
) {
    /**
     * Alias that returns product unchanged, so callers of the old name still compile.
     */
    @Deprecated(message = "Renamed to product", replaceWith = ReplaceWith("product"))
    val uiProductWithQuantity: UIProduct
        get() = product
}
