/*
 * Builds the JSON body for starting a payment, serialized with Gson through its SerializedName
 * annotations. The outer class carries the cart's promotions, order positions, site, natively
 * supported payment types and optional invoice email settings, together with a list of cart
 * modification events. Each event is a flat record. The nested Event constructor takes a
 * CartModification and spreads its subtype-specific data over nullable fields, leaving null every
 * field that does not apply to that subtype. Both classes are immutable data holders with no
 * shared state and no required call order.
 */
package com.lorrilix.core.networking.payment.request

import com.google.gson.annotations.SerializedName
import com.lorrilix.core.cart.events.CartModification
import com.lorrilix.core.networking.base.request.PositionRequest
import com.lorrilix.core.networking.base.request.PromotionRequest
import com.lorrilix.core.networking.network.ConnectionStatus.ConnectionQuality
import java.util.Date

/**
 * All properties are private, so Kotlin callers cannot read them back and they exist only to be
 * serialized. The JSON keys come from the annotations rather than the property names, so renaming
 * events, for example, leaves the cartModificationEvents key unchanged. invoiceEmailConfig is the
 * only nullable argument.
 */
data class InitPaymentRequest(
  @SerializedName("cartModificationEvents") private val events: List<Event>,
  @SerializedName("promotions") private val promotions: List<PromotionRequest>,
  @SerializedName("siteId") private val siteId: String,
  @SerializedName("orderPositions") private val orderPositions: List<PositionRequest>,
  @SerializedName("nativelySupportedPaymentTypes") private val nativelySupportedPaymentTypes: List<String>,
  @SerializedName("invoiceEmailConfig") private val invoiceEmailConfig: InvoiceEmailConfig?,
) {
  /**
   * Four fields are always filled: type, timestamp, network status and connected interface. The
   * rest default to null, so a caller using this primary constructor sets only what applies. The
   * secondary constructor makes that choice from the modification's subtype.
   */
  data class Event(
    @SerializedName("cartModificationType") val cartModificationType: String,
    @SerializedName("timestamp") val timestamp: Date,
    @SerializedName("networkStatus") val networkStatus: String,
    @SerializedName("connectedInterface") val connectedInterface: String,
    @SerializedName("quantity") val quantity: Int? = null,
    @SerializedName("entityId") val entityId: String? = null,
    @SerializedName("productSource") val productSource: String? = null,
    @SerializedName("productChooserUsed") val productChooserUsed: Boolean? = null,
    @SerializedName("existsInOfflineExport") val existsInOfflineExport: Boolean? = null,
    @SerializedName("productIdAfterDiscount") val productIdAfterDiscount: String? = null,
    @SerializedName("productIdBeforeDiscount") val productIdBeforeDiscount: String? = null,
    @SerializedName("couponId") val couponId: String? = null,
    @SerializedName("couponName") val couponName: String? = null,
  ) {
    /**
     * Every when below is an expression with no else branch, so it must list each CartModification
     * subtype. Adding a subtype stops compilation until each field gets a value or null for it.
     * For example, a Coupon yields couponId and couponName with every other optional field null. A
     * ProductWithEan yields quantity, entityId, productChooserUsed and the passed
     * existsInOfflineExport. Only the manual quantity increase and decrease send a productSource,
     * as its backendIdentifier. ApplyDiscountSticker sends a quantity but no entityId. The
     * existsInOfflineExport parameter is dropped for every subtype except ProductWithEan, so
     * passing true with a Coupon still produces null.
     */
    constructor(
      modification: CartModification,
      existsInOfflineExport: Boolean?,
    ) : this(
      cartModificationType = modification.type.name,
      timestamp = modification.timestamp,
      networkStatus =
        when (modification.connectionStatus.connectionQuality) {
          // The network status is sent as these fixed camelCase strings rather than being derived
          // from the Kotlin identifiers, so renaming a ConnectionQuality value leaves the JSON
          // unchanged. connectedInterface, by contrast, is taken from name and would change with
          // such a rename. There is no else branch, so a new quality value must be mapped here
          // before the code compiles.
          ConnectionQuality.NotConnectedToInternet -> "notConnectedToInternet"
          ConnectionQuality.SlowNetwork -> "slowNetwork"
          ConnectionQuality.CaptivePortal -> "captivePortal"
          ConnectionQuality.Functional -> "functional"
        },
      connectedInterface = modification.connectionStatus.connectionInterface.name,
      quantity =
        when (modification) {
          is CartModification.ProductWithEan -> modification.quantity
          is CartModification.AddProductViaSearch -> modification.quantity
          is CartModification.ManualProductQuantityDecrease -> modification.quantity
          is CartModification.ManualProductQuantityIncrease -> modification.quantity
          is CartModification.RemoveProductFromCart -> modification.quantity
          is CartModification.ApplyDiscountSticker -> modification.quantity
          is CartModification.Coupon, is CartModification.RestoreCart -> null
        },
      entityId =
        when (modification) {
          is CartModification.ProductWithEan -> modification.entityId
          is CartModification.AddProductViaSearch -> modification.entityId
          is CartModification.ManualProductQuantityDecrease -> modification.entityId
          is CartModification.ManualProductQuantityIncrease -> modification.entityId
          is CartModification.RemoveProductFromCart -> modification.entityId
          is CartModification.ApplyDiscountSticker, is CartModification.Coupon,
          is CartModification.RestoreCart -> null
        },
      productSource =
        when (modification) {
          is CartModification.ManualProductQuantityDecrease -> modification.productSource.backendIdentifier
          is CartModification.ManualProductQuantityIncrease -> modification.productSource.backendIdentifier
          is CartModification.ProductWithEan, is CartModification.AddProductViaSearch,
          is CartModification.ApplyDiscountSticker, is CartModification.Coupon,
          is CartModification.RemoveProductFromCart, is CartModification.RestoreCart -> null
        },
      productChooserUsed =
        when (modification) {
          is CartModification.ProductWithEan -> modification.productChooserUsed
          is CartModification.AddProductViaSearch, is CartModification.ApplyDiscountSticker,
          is CartModification.ManualProductQuantityDecrease, is CartModification.ManualProductQuantityIncrease,
          is CartModification.RemoveProductFromCart, is CartModification.Coupon,
          is CartModification.RestoreCart -> null
        },
      existsInOfflineExport =
        when (modification) {
          is CartModification.ProductWithEan -> existsInOfflineExport
          is CartModification.AddProductViaSearch, is CartModification.ApplyDiscountSticker,
          is CartModification.ManualProductQuantityDecrease, is CartModification.ManualProductQuantityIncrease,
          is CartModification.RemoveProductFromCart, is CartModification.Coupon,
          is CartModification.RestoreCart -> null
        },
      productIdAfterDiscount =
        when (modification) {
          is CartModification.ApplyDiscountSticker -> modification.productIdAfterDiscount
          is CartModification.ProductWithEan, is CartModification.AddProductViaSearch,
          is CartModification.ManualProductQuantityDecrease, is CartModification.ManualProductQuantityIncrease,
          is CartModification.RemoveProductFromCart, is CartModification.Coupon,
          is CartModification.RestoreCart -> null
        },
      productIdBeforeDiscount =
        when (modification) {
          is CartModification.ApplyDiscountSticker -> modification.productIdBeforeDiscount
          is CartModification.ProductWithEan, is CartModification.AddProductViaSearch,
          is CartModification.ManualProductQuantityDecrease, is CartModification.ManualProductQuantityIncrease,
          is CartModification.RemoveProductFromCart, is CartModification.Coupon,
          is CartModification.RestoreCart -> null
        },
      couponId =
        when (modification) {
          is CartModification.Coupon -> modification.couponId
          is CartModification.ProductWithEan, is CartModification.AddProductViaSearch,
          is CartModification.ApplyDiscountSticker, is CartModification.ManualProductQuantityDecrease,
          is CartModification.ManualProductQuantityIncrease, is CartModification.RemoveProductFromCart,
          is CartModification.RestoreCart -> null
        },
      couponName =
        when (modification) {
          is CartModification.Coupon -> modification.couponName
          is CartModification.ProductWithEan, is CartModification.AddProductViaSearch,
          is CartModification.ApplyDiscountSticker, is CartModification.ManualProductQuantityDecrease,
          is CartModification.ManualProductQuantityIncrease, is CartModification.RemoveProductFromCart,
          is CartModification.RestoreCart -> null
        },
    )
  }
}
