/*
 * Reads product quantities from the shared cart repository and applies a discount sticker to an
 * item already in the cart, reporting progress as a flow of DiscountStickerState values. Each
 * collection of applyDiscountSticker looks the product up in the cart snapshot, then either emits
 * an Error or emits Loading followed by whatever the repository's success or error callback
 * reports.
 */
package com.lorrilix.core.product.discount_sticker

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lorrilix.core.cart.CartItem
import com.lorrilix.core.cart.CartRepository
import com.lorrilix.core.cart.CartRepositoryProvider
import com.lorrilix.core.ui_datamodel.DiscountSticker
import com.lorrilix.core.ui_datamodel.UIProduct
import com.lorrilix.util.logging.LorrilixLogger
import com.lorrilix.util.network.LorrilixErrorKey
import com.lorrilix.util.resource.ResourceError

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

internal class DiscountStickerViewModel : ViewModel() {

    /**
     * Resolved from the provider on first use, so neither method touches the provider until
     * called.
     */
    private val cartRepository: CartRepository by lazy { CartRepositoryProvider.repository }

    fun getProductQuantityInCart(productId: String): Int =
        cartRepository.getQuantityForProductId(productId)

    fun applyDiscountSticker(
        sticker: DiscountSticker,
        product: UIProduct,
        numberOfItemsWithSticker: Int
    ): Flow<DiscountStickerState> = callbackFlow {
        val identifier = CartItem.Identifier.ProductId(product.productId)
        // Reads the cart snapshot once per collection, so a product added after collection starts
        // is not seen.
        val cartItem = cartRepository.cartStateFlow.value.cartItems
            .find { it.identifier == identifier }

        if (cartItem == null) {
            // Item not in cart: emit an error
            trySend(
                DiscountStickerState.Error(
                    ResourceError.getError(LorrilixErrorKey.InternalError.Unknown())
                )
            )
        } else {
            // Loading is only sent when the product was found, so collectors see either a lone
            // Error or Loading then the callback result.
            trySend(DiscountStickerState.Loading)
            cartRepository.applyDiscountSticker(
                discountSticker = sticker,
                productId = identifier,
                numberOfItemsWithSticker = numberOfItemsWithSticker,
                success = { itemsWithStickerResult ->
                    viewModelScope.launch {
                        // Sends from a coroutine in viewModelScope, so delivery depends on the
                        // ViewModel still being alive.
                        trySend(
                            DiscountStickerState.Success(
                                itemsWithStickerResult
                            )
                        )
                    }
                },
                error = { lorrilixException ->
                    viewModelScope.launch { trySend(DiscountStickerState.Error(lorrilixException)) }
                }
            )
        }
        // Keeps the flow open until the collector cancels, since results arrive later through
        // callbacks; thrown exceptions are only logged by catch.
        awaitClose {}
    }.catch { e -> LorrilixLogger.e(throwable = e) }

    @Suppress("MagicNumber")
    internal fun getTestDiscountStickers(): List<DiscountSticker> {
        return listOf(
            DiscountSticker("15%", "1", "discountClassB"),
            DiscountSticker("16%", "1", "discountClassB"),
            DiscountSticker("17%", "1", "discountClassB"),
            DiscountSticker("18%", "1", "discountClassB"),
            DiscountSticker("19%", "1", "discountClassB"),
            DiscountSticker("25%", "1", "discountClassC"),
        )
    }
}
