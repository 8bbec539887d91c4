/*
 * Defines the closed set of analytics events the app can emit: app and site state changes, screen
 * views, user and payment actions, and named timers. Each event passes a fixed string to the base
 * class as rawValue, and the subclass's own properties carry the payload. Payment-related events
 * share the PaymentInfo snapshot of payment method, total and product count, and several screen
 * events wrap it in a one-field holder class. Because every grouping class is sealed, a when over
 * TrackingEvent or one of its subgroups can be exhaustive, so adding a subclass makes each such
 * when handle it.
 */
package com.lorrilix.core.tracking

import com.lorrilix.core.cart.CartItem
import com.lorrilix.core.coupon.UICoupon
import com.lorrilix.core.networking.payment.response.OrderResponse
import com.lorrilix.core.payment.methods.PaymentMethod
import com.lorrilix.core.payment.success.MobilePaymentReceipt
import com.lorrilix.core.product.detail.ProductDetail
import com.lorrilix.core.receipts.OrderPosition
import com.lorrilix.core.site.Site
import com.lorrilix.core.site.SiteRepository
import com.lorrilix.core.ui_datamodel.DiscountSticker
import com.lorrilix.core.ui_datamodel.UIProduct
import com.lorrilix.util.resource.ResourceError
import com.lorrilix.util.scanner.ScannedCode
import java.util.Date

/**
 * rawValue is the event's string name. The kind of event is told apart by subclass, not by
 * rawValue alone, since different subclasses could share a string.
 */
sealed class TrackingEvent(val rawValue: String) {

    /**
     * This override is not final, so Kotlin still generates toString for every data subclass,
     * which then prints its fields. Only the objects fall back to this, printing just their simple
     * class name, for example "AppOpen", never the rawValue.
     */
    override fun toString(): String {
        return this::class.java.simpleName
    }

    /**
     * App lifecycle and site detection events, with dotted names such as "Site.Detected".
     */
    sealed class State(rawValue: String) : TrackingEvent(rawValue) {
        object AppOpen : State("App.Open")
        object AppForeground : State("App.Foreground")
        object AppBackground : State("App.Background")

        object SiteNotDetected : State("Site.NotDetected")
        /**
         * The deprecated storeID is a separate constructor argument, not derived from site, so
         * callers must pass the same value as site.id to keep the two consistent.
         */
        data class SiteDetected(@Deprecated(message = "Use `site` instead of `storeID`.", replaceWith = ReplaceWith("site.id")) val storeID: String,
                                val valid: Boolean,
                                val site: Site,
                                val siteDetectionMethod: SiteRepository.SiteDetectionMethod) : State("Site.Detected")

        /**
         * As with SiteDetected, storeID is stored apart from site and nothing here checks that it
         * matches site.id.
         */
        data class SiteExited(@Deprecated(message = "Use `site` instead of `storeID`.", replaceWith = ReplaceWith("site.id")) val storeID: String,
                              val site: Site) : State("Site.Exited")
    }

    /**
     * Screen names use lowercase hyphenated raw values, unlike the dotted names of State and
     * Action.
     */
    sealed class ScreenView(rawValue: String) : TrackingEvent(rawValue) {
        object Home : ScreenView("start")

        object Scanner : ScreenView("scanner")
        data class ProductDetails(val product: UIProduct) : ScreenView("product-details")
        /**
         * The scanned code is kept as a plain String here, whereas the scan actions carry a
         * ScannedCode.
         */
        data class ProductChooser(val scannedCode: String, val products: List<UIProduct>) : ScreenView("product-chooser")

        object ManualEanInput : ScreenView("manual-ean-input")

        object Cart : ScreenView("cart")

        object Checkout : ScreenView("checkout")

        object PaymentMethods : ScreenView("paymentmethods")

        object AddPaymentMethod : ScreenView("add-paymentmethod")

        /**
         * The holder is not a TrackingEvent itself; only ExitGateCheckout, which wraps it, is. The
         * same holder-plus-event pattern repeats for age verification, spot check, payment success
         * and invoice details.
         */
        data class ExitGateCheckoutData(val paymentInfo: PaymentInfo)
        data class ExitGateCheckout(val data: ExitGateCheckoutData) : ScreenView("exit-gate-checkout")

        data class AgeVerificationData(val paymentInfo: PaymentInfo)
        data class AgeVerification(val data: AgeVerificationData) : ScreenView("age-verification")

        data class SpotCheckData(val paymentInfo: PaymentInfo)
        /**
         * Unlike the sibling wrappers, whose property is named data, this one exposes its holder
         * as spotCheckData.
         */
        data class SpotCheck(val spotCheckData: SpotCheckData) : ScreenView("spot-check")

        data class WaitingForCashRegisterHandover(
                val isReturningToCashRegisterAfterSuccessfulSpotCheck: Boolean
        ) : ScreenView("waiting-for-cash-register-handover")

        object CashRegisterHandoverComplete : ScreenView("cash-register-handover-complete")

        /**
         * The class name and the raw value differ here: it reports as "spot-check-success", so
         * anything matching on rawValue treats it as a spot check screen.
         */
        object EmployeeInteractionSuccess : ScreenView("spot-check-success")

        data class PaymentSuccessData(val mobilePaymentReceipt: MobilePaymentReceipt)
        data class PaymentSuccess(val data: PaymentSuccessData) : ScreenView("payment-success")

        object Invoices : ScreenView("invoices")

        data class InvoiceDetailsData(val mobilePaymentReceipt: MobilePaymentReceipt)
        data class InvoiceDetails(val data: InvoiceDetailsData) : ScreenView("invoice-details")

        object QrCodeScanner : ScreenView("qr-code-scanner")

        object Profile : ScreenView("profile")

        object Stores : ScreenView("stores")

        /**
         * Coupon screens and actions use "voucher" in their raw values, so rawValue strings and
         * class names use different words for the same feature.
         */
        object Coupons : ScreenView("vouchers")

        data class CouponDetails(val coupon: UICoupon) : ScreenView("voucher-details")

        object CouponScanner : ScreenView("voucher-scanner")

        object MoreInformation : ScreenView("more-information")

        /**
         * Each Source enum is nested in its own event, so TermsConditions.Source, Search.Source
         * and the Action ones are unrelated types that must be referenced by their qualified
         * names.
         */
        data class TermsConditions(val source: Source) : ScreenView("terms-conditions") {
            enum class Source {
                MORE,
                LOGIN
            }
        }

        /**
         * Inside ScreenView this nested class hides the imported ui_datamodel DiscountSticker.
         * Action is not nested in ScreenView, so ApplyDiscountSticker there still resolves to the
         * imported type.
         */
        data class DiscountSticker(val product: UIProduct) : ScreenView("discount-sticker")
        data class AddToCartActionInput(val product: UIProduct) : ScreenView("add-to-cart-action-input")

        object WishList : ScreenView("wishlist")

        data class Search(val source: Source) : ScreenView("search") {
            enum class Source {
                REGULAR, NO_BARCODE_SEARCH
            }
        }

        data class CategoryDetails(val categoryName: String, val categoryId: String) : ScreenView("category-details")
    }

    /**
     * User and system actions. Their raw values are dotted names, except OrderConfirmation, which
     * uses the hyphenated "order-confirmation".
     */
    sealed class Action(rawValue: String) : TrackingEvent(rawValue) {

        object SpotCheckFailed : Action("Payment.SpotCheck.Failed")

        object SpotCheckSucceeded : Action("Payment.SpotCheck.Succeeded")

        /**
         * Both deprecated properties are still required constructor arguments. So a caller must
         * supply ean alongside scannedCode and a single product alongside the full products list,
         * even when the code matched several products.
         */
        data class ScanResult(@Deprecated(
                message = "Use `scannedCode` instead of `ean`.",
                replaceWith = ReplaceWith("scannedCode.value"))
                              val ean: String,
                              @Deprecated(message = "Use `products` instead of `product`. The scanned code might resolve to multiple products.")
                              val product: ProductDetail,
                              val scannedCode: ScannedCode,
                              val products: List<ProductDetail>
        ) : Action("Product.Scan.Result")

        data class ProductScanError(
                val scannedCode: ScannedCode,
                val error: ResourceError
        ) : Action("Product.Scan.Error") {
            /**
             * This is a getter over scannedCode rather than a constructor property, so it takes no
             * part in the generated equals, hashCode, copy or toString.
             */
            @Deprecated(
                    message = "Use scannedCode instead of ean",
                    replaceWith = ReplaceWith("scannedCode.value"))
            val ean: String get() = scannedCode.value
        }

        @Deprecated(
                message = "Use ProductScanError instead of ProductScanNotFound.",
                replaceWith = ReplaceWith("ProductScanError")
        )
        /**
         * Still constructible and carrying its own raw value, so events of this type and of
         * ProductScanError can both appear until callers stop using it.
         */
        data class ProductScanNotFound(val ean: String) : Action("Product.Scan.NotFound")
        data class CodeScanned(val scannedCode: ScannedCode) : Action("Code.Scanned")

        /**
         * Records how the product reached the cart, and is shared by the add and remove events.
         */
        enum class ProductSource {
            SCAN,
            SEARCH,
            MANUAL_INPUT,
            DISCOUNT_STICKER
        }

        enum class QuantityChangeType {
            QUANTITY_CHANGE,
            ADDITION,
            REMOVAL
        }

        /**
         * isOffline, ean and scannedCode are all nullable, so consumers must handle events where
         * the code or the offline state is absent. quantityChangeType tells a plain quantity
         * change apart from an addition or a removal.
         */
        data class ProductAddToCart constructor(val productNumber: String,
                                                val product: CartItem.Product,
                                                val source: ProductSource,
                                                val isOffline: Boolean?,
                                                @Deprecated(
                                                        message = "Use `scannedCode` instead of `ean`.",
                                                        replaceWith = ReplaceWith("scannedCode?.value"))
                                                val ean: String?,
                                                val scannedCode: ScannedCode?,
                                                val quantityChangeType: QuantityChangeType) : Action("Product.AddToCart")

        /**
         * The same fields as ProductAddToCart under a separate raw value; the two classes have no
         * common supertype below Action.
         */
        data class ProductRemoveFromCart(val productNumber: String,
                                         val product: CartItem.Product,
                                         val source: ProductSource,
                                         val isOffline: Boolean?,
                                         @Deprecated(
                                             message = "Use `scannedCode` instead of `ean`.",
                                             replaceWith = ReplaceWith("scannedCode?.value"),
                                         )
                                         val ean: String?,
                                         val scannedCode: ScannedCode?,
                                         val quantityChangeType: QuantityChangeType) : Action("Product.RemoveFromCart")

        data class Search(val term: String, val searchResults: List<UIProduct>) : Action("Search")

        data class AgeVerificationVerified(val source: Source) : Action("Payment.AgeVerification.Verified") {
            enum class Source {
                BIOMETRIC,
                EMPLOYEE
            }
        }

        object AgeVerificationBiometricDataStored : Action("Payment.AgeVerification.BiometricDataStored")

        object AgeVerificationDeclined : Action("Payment.AgeVerification.Declined")

        data class PostPaymentQRCodeScan(val qrCode: String) : Action("PostPayment.QRCode.Scan")

        object PostPaymentQRCodeScanInvalid : Action("PostPayment.QRCode.Scan.Invalid")

        object CartAbandoned : Action("Cart.Abandon")

        data class CartRestored(
                val site: Site,
                val restoredProducts: List<CartItem.Product>
        ) : Action("Cart.Restore")

        data class PreferredPaymentMethodChangedData(val paymentMethod: PaymentMethod)
        data class PreferredPaymentMethodChanged(
                val data: PreferredPaymentMethodChangedData
        ) : Action("Payment.PreferredMethod.Changed")

        /**
         * type marks whether the payment is NEW or RECURRING, and paymentInfo captures method,
         * total and product count at that moment.
         */
        data class DoPayment(
                val type: Type,
                val paymentInfo: PaymentInfo
        ) : Action("Payment.Do") {
            enum class Type {
                NEW,
                RECURRING
            }
        }

        /**
         * paymentMethod is a free String here, while PaymentInfo and
         * PreferredPaymentMethodChangedData hold a PaymentMethod object.
         */
        data class PaymentAddMethod(val source: Source,
                                    val result: Result,
                                    val paymentMethod: String) : Action("Payment.AddMethod") {
            enum class Result {
                SUCCESS,
                FAIL,
                CANCEL
            }

            enum class Source {
                PAYMENT,
                PROFILE
            }
        }

        /**
         * An order snapshot built from plain values, so the order events do not hold the network
         * OrderResponse itself.
         */
        data class OrderData(
                val number: String,
                val date: Date,
                val total: Double,
                val positions: List<OrderPosition>
        ) {

            constructor(orderResponse: OrderResponse) : this(
                    orderResponse.orderNr,
                    orderResponse.orderDate,
                    orderResponse.orderTotal,
                    orderResponse.orderPositions.map { positionResponse ->
                        OrderPosition(
                                positionResponse.id, positionResponse.productNumber, positionResponse.basePrice,
                                positionResponse.totalPrice, positionResponse.price, positionResponse.productName,
                                positionResponse.isOffer, positionResponse.sort, positionResponse.taxPercentage.toDouble(),
                                positionResponse.quantity, positionResponse.mainImage?.iconImageUrl,
                                positionResponse.mainImage?.thumbnailImageUrl,
                                positionResponse.mainImage?.detailImageUrl, positionResponse.unityDescription
                        )
                    }
            )
        }

        data class OrderConfirmation(val orderData: OrderData, val paymentInfo: PaymentInfo) : Action("order-confirmation")

        data class TapRedeemCoupon(val coupon: UICoupon) : Action("Tap.Voucher.Redeem")

        data class TapRemoveCoupon(val coupon: UICoupon) : Action("Tap.Voucher.Remove")

        object TapInvoicePDF : Action("Tap.Invoice.PDF")

        /**
         * paymentMethodType is a String, and isNewPaymentMethod flags a method being added during
         * this checkout.
         */
        data class TapPayNow(
                val paymentMethodType: String, val isNewPaymentMethod: Boolean,
                val paymentInfo: PaymentInfo
        ) : Action("Tap.Checkout.PayNow")

        /**
         * Mirrors ProductScanError for vouchers: it pairs the ScannedCode that failed with the
         * ResourceError.
         */
        data class CouponScanError(val scannedCode: ScannedCode, val error: ResourceError) : Action("Voucher.Scan.Error")
        data class CouponScan(val coupon: UICoupon) : Action("Voucher.Scan")

        data class AddToCartActionInputConfirmed(val product: UIProduct,
                                                 val amount: Int) : Action("Product.Add.To.Cart.Action.Input.Confirmed")

        data class AddToCartActionInputDismissed(val product: UIProduct) : Action("Product.Add.To.Cart.Action.Input.Dismissed")

        /**
         * Carries both the original and the discounted product, so a consumer can compare them.
         * selectedDiscountStickerQuantity is taken as given, with no range check.
         */
        data class ApplyDiscountSticker(val discountSticker: DiscountSticker,
                                        val selectedDiscountStickerQuantity: Int,
                                        val discountedProduct: UIProduct,
                                        val originalProduct: UIProduct
        ) : Action("DiscountSticker.Apply.Success")

        /**
         * The failure case has no discounted product, only the original product and an error
         * message String.
         */
        data class ApplyDiscountStickerFailed(val discountSticker: DiscountSticker,
                                              val selectedDiscountStickerQuantity: Int,
                                              val originalProduct: UIProduct,
                                              val errorMessage: String
        ) : Action("DiscountSticker.Apply.Failure")

        data class PaymentError(val error: String, val paymentInfo: PaymentInfo) : Action("Payment.Error")
        /**
         * rating is an unchecked Int, and text is null when no written feedback is given.
         */
        data class UserFeedback(val rating: Int, val text: String?) : Action("UserFeedback")
    }

    /**
     * Not a TrackingEvent; a payment snapshot shared by several payment events. total is a Double
     * and productCount an Int, with no validation of either.
     */
    data class PaymentInfo(
            val paymentMethod: PaymentMethod,
            val total: Double,
            val productCount: Int
    )

    /**
     * Timer objects carry only a name and hold no start or end time, so any timing state must be
     * kept by whatever consumes these events.
     */
    sealed class Timer(rawValue: String) : TrackingEvent(rawValue) {
        object ShoppingTime : Timer("Shopping.Time")

        object SiteDetectionTime : Timer("Site.Detected.Time")

        object PaymentTime : Timer("Payment.Time")

        object PostPaymentQRCodeScanTime : Timer("PostPayment.QRCode.Scan.Time")
    }
}
