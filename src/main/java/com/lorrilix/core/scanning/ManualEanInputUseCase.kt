/*
 * Turns a manually entered code into a result by running ScanProductOrCouponUseCase, passing its
 * errors and coupons straight through and checking the cart before returning products. Products
 * are refused when the cart limit is reached, or when exactly one product came back and its
 * quantity in the cart is already above its maximum. Both refusals carry a localized message read
 * through ContextProvider.context.
 */
package com.lorrilix.core.scanning

import at.quaratro.common.R
import com.lorrilix.core.cart.CartRepositoryProvider
import com.lorrilix.core.coupon.UICoupon
import com.lorrilix.core.product.detail.ProductDetail
import com.lorrilix.util.resource.ResourceError
import com.lorrilix.util.scanner.ScannedCode
import com.lorrilix.util.util.ContextProvider

object ManualEanInputUseCase {
    sealed interface Result {
        data class Error(val error: ResourceError) : Result

        sealed interface Success : Result {
            data class Products(val products: List<ProductDetail>) : Success
            data class Coupon(val coupon: UICoupon) : Success
        }
    }

    suspend operator fun invoke(scannedCode: ScannedCode): Result =
        when (val scannedCodeResult = ScanProductOrCouponUseCase(scannedCode)) {
            is ScanProductOrCouponUseCase.ScanResult.Error -> Result.Error(scannedCodeResult.error)
            is ScanProductOrCouponUseCase.ScanResult.Success.Coupon -> Result.Success.Coupon(scannedCodeResult.coupon)
            is ScanProductOrCouponUseCase.ScanResult.Success.Product -> {
                val cartRepository = CartRepositoryProvider.repository
                // The cart limit is checked first, so a full cart reports that limit even when the
                // quantity is also over.
                if (cartRepository.isCartLimitReached()) {
                    Result.Error(ResourceError.withMessage(ContextProvider.context.getString(R.string.sc_cart_limit_max_reached)))
                } else {
                    // With two or more products no quantity check is made here. For example, one
                    // product with quantityInCart 5 and maxQuantity 4 is refused, and the plural
                    // message is picked and formatted with 4.
                    if (scannedCodeResult.products.count() == 1 && scannedCodeResult.products.first().quantityInCart > scannedCodeResult.products.first().maxQuantity) {
                        val errorMessage = ContextProvider.context.resources.getQuantityString(
                            R.plurals.sc_scan_error_maximum_quantity_exceeded,
                            scannedCodeResult.products.first().maxQuantity,
                            scannedCodeResult.products.first().maxQuantity
                        )
                        Result.Error(ResourceError.withMessage(errorMessage))
                    } else {
                        Result.Success.Products(scannedCodeResult.products)
                    }
                }
            }
        }

}
