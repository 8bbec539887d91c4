/*
 * Turns the app's tracking events into analytics calls on MobileCore: screen views go to
 * trackState and actions go to trackAction, each with a sorted map of context data. The init block
 * sets up the SDK, and the Tracker callbacks then drive everything else. screenView stores the
 * latest screen in currentScreenView, so each later action is sent with that screen's context data
 * plus its own. Search, pay and payment-timer events store state in fields that later product,
 * checkout and order-confirmation data read back. Shared pieces are rebuilt on every read: meta,
 * store and user data from the repositories and preferences, and the product strings from
 * TrackingProductDetails.
 */
package at.quaratro.rewe.tracking

import at.quaratro.rewe.R
import at.quaratro.rewe.ReweCheckoutApplication

import com.adobe.marketing.mobile.Analytics
import com.adobe.marketing.mobile.Assurance
import com.adobe.marketing.mobile.Identity
import com.adobe.marketing.mobile.Lifecycle
import com.adobe.marketing.mobile.LoggingMode
import com.adobe.marketing.mobile.MobileCore
import com.adobe.marketing.mobile.MobilePrivacyStatus
import com.adobe.marketing.mobile.Signal
import com.adobe.marketing.mobile.UserProfile
import com.lorrilix.core.cart.CartItem
import com.lorrilix.core.cart.CartRepositoryProvider
import com.lorrilix.core.coupon.CouponSource
import com.lorrilix.core.coupon.UICoupon
import com.lorrilix.core.site.SiteRepositoryProvider
import com.lorrilix.core.tracking.Tracker
import com.lorrilix.core.tracking.TrackingEvent
import com.lorrilix.core.ui_datamodel.UIProduct
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.Either
import com.lorrilix.util.util.PreferencesUtil
import com.lorrilix.util.util.RuntimeUtils

import java.text.NumberFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.abs

import timber.log.Timber

class ReweTracker(
        private val application: ReweCheckoutApplication,
        private val appNameTag: String
) : Tracker {
    /**
     * Set by the PaymentTime timerStart and cleared by timerEnd; null means no payment timer is
     * running.
     */
    private var currentPaymentStartDate: Date? = null
    /**
     * Payment duration in whole seconds, reported as order.timeToOrder on the order confirmation
     * screen.
     */
    private var currentPaymentTime: Long = 0
    /**
     * Set by each Search action and reused as search.term when a product added or removed outside
     * a scan is tracked.
     */
    private var currentSearchTerm: String = ""
    private var currentSearchNrOfResults: Int = 0
    /**
     * The last screen view sent, kept so the next action can carry its context data; Left holds
     * core screens and Right holds screens from this module.
     */
    private var currentScreenView: Either<TrackingEvent.ScreenView, ReweTrackingEvent.ScreenView>? = null
    /**
     * Replaced on each TapPayNow and read back by PaymentAddMethod, PaymentError and order
     * confirmation, so those report the payment method and vouchers of the last pay tap.
     */
    private var lastCheckoutObject: Map<String, String> = mutableMapOf()

    /**
     * One entry of the "&&products" value; several entries are joined with commas by
     * getTrackingProductsDetails.
     */
    data class TrackingProductDetails(
            private val number: String,
            private val name: String,
            private val price: Double?,
            private val basePrice: Double,
            private val units: Int
    ) {

        // Builds ";number;units;total;;eVars". Example: number 123, name "Milk, 1L", price 1.5,
        // basePrice 2.0, units 2 gives ";123;2;3.00;;eVar44=1.00|eVar83=Milk_ 1L|eVar84=1.50".
        override fun toString(): String {
            var finalPrice = "0.00"
            var savings = "0.00"
            var caluclatedPrice: String = "0.00"
            // A null, zero or negative price leaves total, savings and unit price at "0.00";
            // savings also stay "0.00" when basePrice is not positive.
            if (price != null && price > 0) {
                finalPrice = formatPrice(units * price)
                caluclatedPrice = formatPrice(price)
                if (basePrice > 0) {
                    // Savings are the whole line's base total minus its paid total, so they go
                    // negative when price exceeds basePrice.
                    savings = formatPrice(units * basePrice - units * price)
                }
            }
            // Pipes, commas and semicolons act as separators inside the products string, so they
            // become underscores to keep the name from splitting fields.
            val editedName = name.replace(Regex("(\\|)|(,)|(;)"), "_")
            return ";$number;$units;$finalPrice;;eVar44=$savings|eVar83=$editedName|eVar84=$caluclatedPrice"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TrackingProductDetails) return false

            if (number != other.number) return false
            if (name != other.name) return false
            if (price != other.price) return false
            // The Double compareTo is used here, so NaN equals NaN and 0.0 differs from -0.0,
            // which matches how Double.hashCode treats basePrice.
            if (basePrice.compareTo(other.basePrice) != 0) return false
            if (units != other.units) return false

            return true
        }

        override fun hashCode(): Int {
            var result = number.hashCode()
            result = 31 * result + name.hashCode()
            result = 31 * result + (price?.hashCode() ?: 0)
            result = 31 * result + basePrice.hashCode()
            result = 31 * result + units
            return result
        }

        companion object {
            fun formatPrice(price: Double): String {
                // Locale.UK gives a dot as the decimal separator, and grouping is off, so 1234.5
                // becomes "1234.50" rather than "1,234.50"; extra digits are rounded by
                // NumberFormat's default HALF_EVEN mode.
                val decimalFormat = NumberFormat.getInstance(Locale.UK)
                decimalFormat.minimumFractionDigits = 2
                decimalFormat.maximumFractionDigits = 2
                decimalFormat.minimumIntegerDigits = 1
                decimalFormat.isGroupingUsed = false
                return decimalFormat.format(price)
            }
        }
    }

    init {
        // The application must be set before the SDK is configured or extensions are registered.
        MobileCore.setApplication(application)
        MobileCore.configureWithAppID(application.getString(R.string.sc_adobe_environment_file_id))
        // Only errors from the SDK itself are logged.
        MobileCore.setLogLevel(LoggingMode.ERROR)
        val extensions = listOf(
            Assurance.EXTENSION,
            Analytics.EXTENSION,
            UserProfile.EXTENSION,
            Identity.EXTENSION,
            Lifecycle.EXTENSION,
            Signal.EXTENSION
        )
        try {
            // The callback runs after the extensions are registered and configures again with the
            // environment file ID.
            MobileCore.registerExtensions(extensions) {
                MobileCore.configureWithAppID(application.getString(R.string.sc_adobe_environment_file_id))
            }
        } catch (e: Exception) {
            // A registration failure is only logged, and the tracker is still built.
            Timber.e(e)
        }
    }

    fun setPrivacyStatus(status: MobilePrivacyStatus) {
        // Passes straight to the SDK; logInConsole also checks this status before it writes to the
        // log.
        MobileCore.setPrivacyStatus(status)
    }

    // region TrackingEvent actions
    override fun action(action: TrackingEvent.Action) {
        // Some actions update state first, so the context data sent below already includes the new
        // search, checkout or confirmation screen.
        when (action) {
            is TrackingEvent.Action.Search -> {
                currentSearchTerm = action.term
                // Stores the result count that getProductContextData reports for later non-scan
                // cart changes.
                currentSearchNrOfResults = action.searchResults.size
            }
            is TrackingEvent.Action.TapPayNow -> {
                lastCheckoutObject = checkoutObject(action)
            }
            is TrackingEvent.Action.OrderConfirmation -> {
                // Sends the confirmation screen and makes it currentScreenView, so the action sent
                // next carries the order data.
                screenView(ReweTrackingEvent.ScreenView.OrderConfirmation(action.orderData))
            }
            else -> {
            }
        }
        // A null reweName means the action is not sent at all.
        sendScreenViewAndActionData(action.reweName(), action)
    }

    // endregion

    // region ReweTrackingEvent actions
    fun action(action: ReweTrackingEvent.Action) {
        // Actions of this module carry only the current screen's data and no event data of their
        // own.
        sendScreenViewAndActionData(action.reweName())
    }

    // endregion

    // region action & screenview processing
    private fun sendScreenViewAndActionData(reweName: String?, coreSdkAction: TrackingEvent.Action? = null) {
        if (reweName != null) {
            // send both screen view and action in the same dict
            var contextData: Map<String, String>? = null
            // currentScreenView holds only one side, so at most one of these two lines sets
            // contextData.
            currentScreenView?.ifLeft { contextData = contextData(it) }
            currentScreenView?.ifRight { contextData = contextData(it) }

            // in case there was no screen view until now, use the meta & store data
            if (contextData == null) {
                // This fallback has no user or page data, unlike the maps built by the screen view
                // contextData methods.
                contextData = (metaObject + storeObject)
            }

            // append action's context data if present
            if (coreSdkAction != null) {
                // Keys from the action replace keys of the same name from the screen, such as
                // &&products and search.*.
                contextData = contextData?.plus(contextData(coreSdkAction))
            }

            // Sorted by key, so the logged output and the data sent share a stable alphabetical
            // order.
            contextData = contextData?.toSortedMap()
            logInConsole("Tracking Action: $reweName with context data: \n${formatContextData(contextData!!)}")
            MobileCore.trackAction(reweName, contextData)
        }
    }

    override fun state(state: TrackingEvent.State) {
        // nothing we will do here
    }

    /**
     * Starting again resets any earlier duration, so only the latest start counts.
     */
    override fun timerStart(timer: TrackingEvent.Timer) {
        when (timer) {
            is TrackingEvent.Timer.PaymentTime -> {
                currentPaymentTime = 0
                currentPaymentStartDate = Date()
            }
            else -> {}
        }
    }

    override fun timerEnd(timer: TrackingEvent.Timer) {
        when (timer) {
            is TrackingEvent.Timer.PaymentTime -> {
                currentPaymentStartDate?.let {
                    // The duration is cut down to whole seconds: 12,900 ms gives 12.
                    currentPaymentTime = TimeUnit.MILLISECONDS.toSeconds(Date().time - it.time)
                    // Clearing the start makes a second timerEnd do nothing, so the measured time
                    // stays as it was.
                    currentPaymentStartDate = null
                }
            }
            else -> {}
        }
    }

    override fun screenView(screenView: TrackingEvent.ScreenView) {
        // ScannerClose is sent only when the previous screen view was the Scanner and the new one
        // is not. ScannerOpen is sent below when the new one is Scanner. Both actions carry the
        // previous screen's context data, because currentScreenView is replaced only at the end.
        currentScreenView?.ifLeft {
            // Scanner close
            if (it is TrackingEvent.ScreenView.Scanner && screenView !is TrackingEvent.ScreenView.Scanner) {
                action(ReweTrackingEvent.Action.ScannerClose)
            }
        }

        // Scanner open
        if (screenView is TrackingEvent.ScreenView.Scanner) {
            action(ReweTrackingEvent.Action.ScannerOpen)
        }

        // Payment done
        if (screenView is TrackingEvent.ScreenView.PaymentSuccess) {
            // The payment success screen is sent as this module's PaymentDone screen instead, and
            // that call updates currentScreenView.
            screenView(ReweTrackingEvent.ScreenView.PaymentDone)
            return
        }
        var contextData = contextData(screenView)
        contextData = contextData.toSortedMap()
        // The screen name comes from the event and appNameTag.
        sendScreenViewData(screenView.name(appNameTag), contextData)
        // kept so it can be sent together with the next action
        currentScreenView = Either.left(screenView)
    }

    fun screenView(screenView: ReweTrackingEvent.ScreenView) {
        val contextData = contextData(screenView).toSortedMap()
        sendScreenViewData(screenView.name(appNameTag), contextData)
        currentScreenView = Either.right(screenView)
    }
    /**
     * Messages are written only when the privacy status reported by the SDK is OPT_IN.
     */
    private fun logInConsole(message: String) {
        MobileCore.getPrivacyStatus { status: MobilePrivacyStatus ->
            if (status == MobilePrivacyStatus.OPT_IN) {
                Timber.i(message)
            }
        }
    }
    private fun sendScreenViewData(screenName: String, contextData: Map<String, String>) {
        logInConsole("Tracking ScreenView: $screenName with context data: \n${formatContextData(contextData)}")
        // trackState records a screen view, while trackAction in sendScreenViewAndActionData
        // records an interaction.
        MobileCore.trackState(screenName, contextData)
    }

    private fun contextData(screenView: TrackingEvent.ScreenView): Map<String, String> {
        // Each screen starts from meta, store, user and page data; with +, later maps replace
        // earlier keys that have the same name.
        var contextData: Map<String, String> = metaObject + storeObject + userObject + screenView.pageObject(appNameTag)
        // screen views context data
        when (screenView) {
            // Main menu (cart screen)
            is TrackingEvent.ScreenView.Cart -> {
                // Reads the cart's current products at the moment the screen is tracked.
                val products = CartRepositoryProvider.repository.cartStateFlow.value.products.map { toTrackingData(it) }
                contextData += getTrackingProductsDetails(products)
            }

            // Voucher details
            is TrackingEvent.ScreenView.CouponDetails -> {
                contextData += "voucher.id" to screenView.coupon.id
            }

            // Product details
            is TrackingEvent.ScreenView.ProductDetails -> {
                val product = screenView.product
                val trackingProductDetails = listOf(
                        TrackingProductDetails(
                                product.productNumber, product.productName,
                                product.price ?: 0.0, product.basePrice ?: 0.0, 1
                        )
                )
                // The order is reversed here, so the existing screen data wins over the product
                // entry when a key exists in both.
                contextData = getTrackingProductsDetails(trackingProductDetails) + contextData
            }

            // Age verification product details
            is TrackingEvent.ScreenView.AgeVerification -> {
                val products = CartRepositoryProvider.repository.cartStateFlow.value.products.map { toTrackingData(it) }
                contextData += getTrackingProductsDetails(products)
                // Adds the payment-method-free checkout data: only the active voucher ids, because
                // this event is not a payment action.
                contextData += checkoutObject(screenView)
            }

            // Checkout
            is TrackingEvent.ScreenView.Checkout -> {
                contextData += checkoutObject(screenView)
            }

            // Payment successful
            is TrackingEvent.ScreenView.PaymentSuccess -> {
                // Uses the data saved by the last TapPayNow.
                contextData += lastCheckoutObject
            }
            else -> {
            }
        }
        return contextData
    }

    /**
     * Unlike the product screen, the price stays nullable here, and the quantity comes from the
     * cart.
     */
    private fun toTrackingData(product: CartItem.Product) = TrackingProductDetails(
            product.uiProduct.productNumber,
            product.uiProduct.productName,
            product.uiProduct.price,
            product.uiProduct.basePrice ?: 0.0,
            product.uiProduct.quantityInCart
    )

    private fun contextData(screenView: ReweTrackingEvent.ScreenView): Map<String, String> {
        // Same base data as the core screen version, for screens defined in this module.
        var contextData: Map<String, String> = metaObject + storeObject + userObject + screenView.pageObject(appNameTag)
        // screen views context data
        when (screenView) {
            // Order confirmation
            is ReweTrackingEvent.ScreenView.OrderConfirmation -> {
                val additionalContextData = mutableMapOf<String, String>()
                // Seconds from the last completed payment timer, or 0 if none has finished since
                // the tracker started.
                additionalContextData.put("order.timeToOrder", currentPaymentTime.toString())
                var savings = 0.0
                // Sums each position's base total minus its paid total. Example: quantity 2,
                // basePrice 1.99 and price 1.49 add 1.00.
                screenView.orderData.positions.forEach { position -> savings += position.quantity * position.basePrice - position.quantity * position.price }
                // abs makes the reported amount non-negative even when prices above basePrice
                // outweigh the savings.
                additionalContextData.put("order.savingsAmount", TrackingProductDetails.formatPrice(abs(savings)))
                additionalContextData.put("order.totalValue", TrackingProductDetails.formatPrice(screenView.orderData.total))
                val products = screenView.orderData.positions.map { position ->
                    TrackingProductDetails(
                            position.productNumber, position.title,
                            position.price, position.basePrice, position.quantity
                    )
                }
                // Later maps win, so the order's own values replace any checkout key of the same
                // name.
                contextData += getTrackingProductsDetails(products) + lastCheckoutObject + additionalContextData
            }
            else -> {
            }
        }
        return contextData
    }
    // endregion

    // region action data
    private fun contextData(event: TrackingEvent): Map<String, String> {
        // action context data
        return when (event) {
            // Scan result
            is TrackingEvent.Action.ScanResult -> {
                // Only the first scanned product is reported; first() throws if the list is empty.
                val firstProduct = event.products.first()
                val trackingProductDetails = TrackingProductDetails(
                        firstProduct.productNumber, firstProduct.productName,
                        firstProduct.price ?: 0.0, firstProduct.basePrice ?: 0.0, 1
                )
                // The scan marker goes after the product's eVars in the same pipe-separated list.
                mapOf("&&products" to ("$trackingProductDetails|eVar10=scan")) +
                        mapOf(
                                "search.method" to "scan",
                                "search.term" to event.scannedCode.value,
                                "search.nrOfResults" to "1"
                        )
            }

            // Add product to cart
            is TrackingEvent.Action.ProductAddToCart ->
                getProductContextData(event.product.uiProduct, event.source, event.scannedCode?.value)

            // Delete product from cart
            is TrackingEvent.Action.ProductRemoveFromCart ->
                getProductContextData(event.product.uiProduct, event.source, event.scannedCode?.value)

            // Search
            is TrackingEvent.Action.Search -> {
                val result = mutableMapOf<String, String>()
                val searchResults = event.searchResults.map {
                    TrackingProductDetails(
                            it.productNumber, it.productName,
                            it.price ?: 0.0, it.basePrice ?: 0.0, 1
                    )
                }
                // Every search result becomes one comma-separated entry of &&products, each with
                // quantity 1.
                result.putAll(getTrackingProductsDetails(searchResults))
                val nrOfResults = searchResults.size
                // + returns a new map that includes the products and is the value of this branch.
                result + mapOf(
                        "search.method" to "manually",
                        "search.term" to event.term,
                        "search.nrOfResults" to nrOfResults.toString()
                )
            }

            // Open voucher
            is TrackingEvent.Action.CouponScan ->
                getVoucherContextData(event.coupon)

            // Voucher activate button
            is TrackingEvent.Action.TapRedeemCoupon ->
                getVoucherContextData(event.coupon)

            // Voucher remove button
            is TrackingEvent.Action.TapRemoveCoupon ->
                getVoucherContextData(event.coupon)

            // Post-payment QR code scan
            is TrackingEvent.Action.PostPaymentQRCodeScan ->
                mapOf("store.qrCode" to event.qrCode)

            // Invalid post-payment QR code scan
            is TrackingEvent.Action.PostPaymentQRCodeScanInvalid ->
                mapOf("store.qrCode" to "error")

            // Pay button
            is TrackingEvent.Action.TapPayNow -> checkoutObject(event)

            // Add new payment method
            is TrackingEvent.Action.PaymentAddMethod -> lastCheckoutObject

            // Payment error
            is TrackingEvent.Action.PaymentError -> lastCheckoutObject + mapOf("checkout.error" to event.error)

            // User rating
            is TrackingEvent.Action.UserFeedback -> {
                val additionalContextData = mutableMapOf<String, String>()
                // Written text comes before the rating: the rating is sent only when there is no
                // text.
                if (event.text != null) {
                    additionalContextData.put("event.action", "Text")
                    additionalContextData.put("event.label", event.text!!)
                } else {
                    additionalContextData.put("event.action", "Smiley")
                    additionalContextData.put("event.label", event.rating.toString())
                }
                mapOf("event.category" to "Feedback after purchase") + additionalContextData
            }
            else -> {
                mapOf()
            }
        }
    }

    /**
     * Cart changes are always reported as quantity 1, whatever the quantity in the cart.
     */
    private fun getProductContextData(product: UIProduct, source: TrackingEvent.Action.ProductSource, ean: String?): Map<String, String> {
        val productDetails = TrackingProductDetails(
                product.productNumber,
                product.productName,
                product.price ?: 0.0,
                product.basePrice ?: 0.0,
                1
        )
        var productsContextData = productDetails.toString()
        var searchMethod = "manually"
        // Without a scan, the term and count come from the last Search action, or "" and 0 if none
        // has been tracked.
        var searchTerm = currentSearchTerm
        var nrOfResults = currentSearchNrOfResults
        if (source == TrackingEvent.Action.ProductSource.SCAN) {
            searchMethod = "scan"
            // A scan reports the scanned code as the term when one is given, and always reports
            // one result.
            searchTerm = ean ?: searchTerm
            // Adds the source's string form as the eVar10 value.
            productsContextData += "|eVar10=$source"
            nrOfResults = 1
        } else if (source == TrackingEvent.Action.ProductSource.SEARCH) {
            searchMethod = "browsing"
            productsContextData += "|eVar10=browsing"
        }
        return mapOf("&&products" to productsContextData) +
                mapOf(
                        "search.method" to searchMethod,
                        "search.term" to searchTerm,
                        "search.nrOfResults" to nrOfResults.toString()
                )
    }

    private fun getVoucherContextData(voucher: UICoupon): Map<String, String> {
        // The when has no else branch, so each CouponSource value needs a mapping here.
        val activationMethod =
                when (voucher.source) {
                    CouponSource.PRODUCT_SCANNER -> "product-scanner"
                    CouponSource.COUPON_LIST -> "voucher-list"
                    CouponSource.COUPON_SCANNER -> "voucher-scanner"
                    CouponSource.MANUAL_ENTRY -> "manual-entry "
                }
        return mapOf(
                "voucher.id" to voucher.id,
                "voucher.activationMethod" to activationMethod
        )
    }
    // endregion

    private val metaObject: Map<String, String>
        get() = mapOf(
                "meta.buildnr" to RuntimeUtils.versionCodeString(application),
                "meta.bluetooth" to SiteRepositoryProvider.repository.isBluetoothTurnedOn.toString(),
                "meta.gps" to SiteRepositoryProvider.repository.isGPSTurnedOn.toString()
        )

    /**
     * Empty when no site has been detected, so no store keys are sent.
     */
    private val storeObject: Map<String, String>
        get() {
            val detectedSite = SiteRepositoryProvider.repository.detectedSite
            return detectedSite?.let {
                mapOf(
                        "store.id" to it.id,
                        "store.name" to it.name,
                        "store.address" to it.address,
                        "store.selfCheckout" to it.isSelfCheckoutEnabled.toString()
                )
            } ?: mapOf()
        }

    private val userObject: Map<String, String>
        get() {
            // The tracking id is read from preferences on each access; an empty value leaves
            // user.id out.
            val trackingId = PreferencesUtil.of(ContextProvider.context).getString(R.string.prefs_tracking_id_key, "")
            return if (!trackingId.isNullOrEmpty()) mapOf("user.id" to trackingId) else mapOf()
        }

    /**
     * A null list and an empty list both give an empty &&products value.
     */
    private fun getTrackingProductsDetails(products: List<TrackingProductDetails>?) =
            mapOf("&&products" to (products?.joinToString(separator = ",") { it.toString() } ?: ""))

    private fun checkoutObject(event: TrackingEvent): Map<String, String> {
        // Payment fields are added only for pay and add-method actions; other events get just the
        // voucher entry.
        val contextData: MutableMap<String, String> = HashMap()
        when (event) {
            is TrackingEvent.Action.TapPayNow -> {
                contextData += "checkout.paymentMethod" to event.paymentMethodType
                contextData += "checkout.newPaymentMethod" to event.isNewPaymentMethod.toString()
            }
            is TrackingEvent.Action.PaymentAddMethod -> {
                contextData += "checkout.paymentMethod" to event.paymentMethod
            }
            else -> {
                // nothing to add here
            }
        }
        val coupons = CartRepositoryProvider.repository.redeemedCoupons.value
        // Redeemed voucher ids are joined with pipes, for example "A|B", or sent as "none" when
        // the list is null or empty.
        val couponIds = if (coupons.isNullOrEmpty()) "none" else coupons.joinToString(separator = "|") { it.id }
        contextData += "checkout.activeVoucher" to couponIds
        return contextData
    }

    private fun formatContextData(contextData: Map<String, String>): String {
        // Each entry is written as key=value on its own line, for the log only.
        return contextData.entries.joinToString(separator = "\n")
    }
}
