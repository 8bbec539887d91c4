/*
 * Models each kind of cart change as an immutable event in a sealed hierarchy, each tagged with a
 * Type value for exhaustive handling. Every event stamps its creation time and the current
 * connectivity status when it is constructed. Data-class events compare only by their constructor
 * fields, so timestamp and connectionStatus never affect equality.
 */
package com.lorrilix.core.cart.events

import com.lorrilix.core.networking.network.ConnectionStatus
import com.lorrilix.core.networking.network.ConnectivityRepository
import java.util.Date

sealed class CartModification {
    /**
     * Taken when the event object is built, not when a consumer handles it.
     */
    val timestamp = Date()
    /**
     * Read once from the repository's current value at construction, so later connectivity changes
     * leave it unchanged; ConnectivityRepository.instance must be available before any event is
     * created.
     */
    internal val connectionStatus: ConnectionStatus = ConnectivityRepository.instance.connectionStatus.value

    abstract val type: CartModification.Type

    /**
     * backendIdentifier holds the string form of each source, used instead of the enum name.
     */
    enum class ProductSource(val backendIdentifier: String) {
        Barcode("barcode"),
        Search("search"),
        DiscountSticker("discountSticker")
    }

    data class AddProductViaSearch(val quantity: Int, val entityId: String) : CartModification() {
        override val type = Type.AddProductViaSearch
    }

    /**
     * Groups the scan and manual-EAN additions so handlers can read quantity, entityId and
     * productChooserUsed from either one through this shared type.
     */
    sealed class ProductWithEan : CartModification() {
        abstract val quantity: Int
        abstract val entityId: String
        abstract val productChooserUsed: Boolean

        data class AddProductViaScan(
            override val quantity: Int,
            override val entityId: String,
            override val productChooserUsed: Boolean
        ) : ProductWithEan() {
            override val type = Type.AddProductViaScan
        }

        data class AddProductViaManualEanInput(
            override val quantity: Int,
            override val entityId: String,
            override val productChooserUsed: Boolean
        ) : ProductWithEan() {
            override val type = Type.AddProductViaManualEANInput
        }
    }

    data class ManualProductQuantityIncrease(
        val entityId: String,
        val quantity: Int,
        val productSource: ProductSource
    ) : CartModification() {
        override val type = Type.ManualProductQuantityIncrease
    }

    data class ManualProductQuantityDecrease(
        val entityId: String,
        val quantity: Int,
        val productSource: ProductSource
    ) : CartModification() {
        override val type = Type.ManualProductQuantityDecrease
    }

    data class RemoveProductFromCart(val entityId: String, val quantity: Int) : CartModification() {
        override val type = Type.RemoveProductFromCart
    }

    /**
     * Coupon is abstract rather than sealed, so a when over its subtypes needs an else branch.
     */
    abstract class Coupon : CartModification() {
        abstract val couponId: String
        abstract val couponName: String

        data class Redeem(
            override val couponId: String,
            override val couponName: String
        ) : Coupon() {
            override val type = Type.RedeemCoupon
        }

        data class Remove(
            override val couponId: String,
            override val couponName: String
        ) : Coupon() {
            override val type = Type.RemoveCoupon
        }
    }

    data class ApplyDiscountSticker(
        val quantity: Int,
        val productIdBeforeDiscount: String,
        val productIdAfterDiscount: String
    ) : CartModification() {
        override val type = Type.ApplyDiscountSticker
    }

    /**
     * A plain class rather than a data class, so two instances are equal only when they are the
     * same object.
     */
    class RestoreCart : CartModification() {
        override val type = Type.RestoreCart
    }

    enum class Type {
        AddProductViaSearch,
        AddProductViaScan,
        AddProductViaManualEANInput,
        ManualProductQuantityIncrease,
        ManualProductQuantityDecrease,
        RemoveProductFromCart,
        ApplyDiscountSticker,
        RedeemCoupon,
        RemoveCoupon,
        RestoreCart
    }
}
