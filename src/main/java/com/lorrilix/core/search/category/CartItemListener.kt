/*
 * Callbacks a product list uses to report cart changes and requests to show product details. Each
 * call receives the product, and the cart calls also receive optional views and a source typed to
 * match adding or removing.
 */
package com.lorrilix.core.search.category

import android.view.View
import android.widget.ImageView
import com.lorrilix.core.cart.CartRepository
import com.lorrilix.core.networking.product.AddToCartAction
import com.lorrilix.core.ui_datamodel.UIProduct

interface CartItemListener {
    fun onAddItemToCart(
        product: UIProduct,
        view: ImageView?,
        ageVerificationBadgeView: View?,
        quantityView: View?,
        modificationSource: CartRepository.ModificationSource.Increase
    )
    /**
     * Unlike adding, removing receives no badge view or quantity view.
     */
    fun onRemoveItemFromCart(product: UIProduct, view: ImageView?, modificationSource: CartRepository.ModificationSource.Decrease)
    fun onAddActionInputProductToCart(addToCartAction: AddToCartAction, product: UIProduct)
    fun onShowItemDetails(product: UIProduct)
}
