/*
 * Turns core and app tracking events into the names and page fields used for reporting. For screen
 * views, name joins a caller-given tag, a section prefix from prefix and the event's rawValue, and
 * type picks a section label. pageObject packs both values into a map under the keys page.name and
 * page.type. reweName maps events to fixed event names and returns null for any event it does not
 * list.
 */
package at.quaratro.rewe.tracking

import com.lorrilix.core.tracking.TrackingEvent

/**
 * Sub-screens get the path of their parent section. Screens with no entry, such as Home, get an
 * empty prefix, so their name is just the tag plus rawValue.
 */
fun TrackingEvent.ScreenView.prefix() = when (this) {
    is TrackingEvent.ScreenView.Invoices,
    is TrackingEvent.ScreenView.PaymentMethods -> "profile:"
    is TrackingEvent.ScreenView.InvoiceDetails -> "profile:invoices:"
    is TrackingEvent.ScreenView.AddPaymentMethod -> "profile:paymentmethods:"
    is TrackingEvent.ScreenView.TermsConditions -> "start:"
    is TrackingEvent.ScreenView.CouponDetails -> "voucher:"
    is TrackingEvent.ScreenView.QrCodeScanner,
    is TrackingEvent.ScreenView.AgeVerification,
    is TrackingEvent.ScreenView.PaymentSuccess -> "checkout:"
    else -> ""
}

/**
 * Login and Manual fall to the else branch, so their names carry no prefix even though type
 * reports them as "start".
 */
fun ReweTrackingEvent.ScreenView.prefix() = when (this) {
    is ReweTrackingEvent.ScreenView.Onboarding -> "start:"
    is ReweTrackingEvent.ScreenView.OrderConfirmation,
    is ReweTrackingEvent.ScreenView.PaymentDone -> "checkout:"
    else -> ""
}

/**
 * The tag is prepended with no separator, so any colon between the tag and the prefix must come
 * from the caller.
 */
fun TrackingEvent.ScreenView.name(tag: String) = "$tag${prefix()}$rawValue"

/**
 * Example: tag "app:" on Onboarding gives "app:" + "start:" + "onboarding" =
 * "app:start:onboarding".
 */
fun ReweTrackingEvent.ScreenView.name(tag: String) = "$tag${prefix()}$rawValue"

/**
 * Core screens that are not listed get an empty type, and that empty string still goes into
 * page.type.
 */
fun TrackingEvent.ScreenView.type(): String {
    return when (this) {
        is TrackingEvent.ScreenView.Home,
        is TrackingEvent.ScreenView.Stores,
        is TrackingEvent.ScreenView.TermsConditions -> "start"
        is TrackingEvent.ScreenView.Profile,
        is TrackingEvent.ScreenView.Invoices,
        is TrackingEvent.ScreenView.InvoiceDetails,
        is TrackingEvent.ScreenView.PaymentMethods,
        is TrackingEvent.ScreenView.AddPaymentMethod,
        is TrackingEvent.ScreenView.MoreInformation -> "profile"
        is TrackingEvent.ScreenView.Scanner,
        is TrackingEvent.ScreenView.Search -> "search"
        is TrackingEvent.ScreenView.ProductDetails -> "product"
        is TrackingEvent.ScreenView.Cart,
        is TrackingEvent.ScreenView.Coupons,
        is TrackingEvent.ScreenView.CouponDetails,
        is TrackingEvent.ScreenView.Checkout,
        is TrackingEvent.ScreenView.QrCodeScanner,
        is TrackingEvent.ScreenView.AgeVerification,
        is TrackingEvent.ScreenView.PaymentSuccess -> "checkout"
        else -> ""
    }
}

fun ReweTrackingEvent.ScreenView.type(): String {
    // There is no else branch because the when covers every subtype of the sealed ScreenView.
    // Adding a new subtype makes this fail to compile until it is given a type.
    return when (this) {
        is ReweTrackingEvent.ScreenView.Onboarding,
        is ReweTrackingEvent.ScreenView.Login,
        is ReweTrackingEvent.ScreenView.Manual -> "start"
        is ReweTrackingEvent.ScreenView.OrderConfirmation,
        is ReweTrackingEvent.ScreenView.PaymentDone -> "checkout"
    }
}

/**
 * Builds a new HashMap on each call, and both values come from the same tag.
 */
fun TrackingEvent.ScreenView.pageObject(tag: String) = hashMapOf(
    "page.name" to name(tag),
    "page.type" to type()
)

fun ReweTrackingEvent.ScreenView.pageObject(tag: String) = hashMapOf(
    "page.name" to name(tag),
    "page.type" to type()
)

/**
 * Only Action subtypes are listed, so screen views and unlisted actions return null. ScanResult
 * and Search share "search", and CouponScan and TapRedeemCoupon share "voucher-activation".
 */
fun TrackingEvent.reweName(): String? = when (this) {
    is TrackingEvent.Action.TapInvoicePDF -> "pdf-invoice"
    is TrackingEvent.Action.ScanResult,
    is TrackingEvent.Action.Search -> "search"
    is TrackingEvent.Action.ProductAddToCart -> "scAdd"
    is TrackingEvent.Action.ProductRemoveFromCart -> "scRemove"
    is TrackingEvent.Action.CouponScan,
    is TrackingEvent.Action.TapRedeemCoupon -> "voucher-activation"
    is TrackingEvent.Action.TapRemoveCoupon -> "voucher-deactivation"
    is TrackingEvent.Action.TapPayNow -> "click-pay-now"
    is TrackingEvent.Action.CartAbandoned -> "cart-abandoned"
    is TrackingEvent.Action.AgeVerificationVerified -> "age-verification"
    is TrackingEvent.Action.AgeVerificationDeclined -> "age-verification-unsuccessful"
    is TrackingEvent.Action.PostPaymentQRCodeScan -> "qr-code-scan"
    is TrackingEvent.Action.PostPaymentQRCodeScanInvalid -> "qr-code-scan-unsuccessful"
    is TrackingEvent.Action.PaymentAddMethod -> "paymentmethod-add"
    is TrackingEvent.Action.PaymentError -> "order-unsuccessful"
    is TrackingEvent.Action.UserFeedback -> "click-tracking"
    else -> null
}

/**
 * Every shown Action subtype has a name, so only screen views return null. LoginSuccessful and
 * LoginFail match on type alone, so the automatic flag does not change the name.
 */
fun ReweTrackingEvent.reweName(): String? = when (this) {
    is ReweTrackingEvent.Action.TapProfile -> "click-profile"
    is ReweTrackingEvent.Action.ScannerOpen -> "scanner-open"
    is ReweTrackingEvent.Action.ScannerClose -> "scanner-close"
    is ReweTrackingEvent.Action.LoginSuccessful -> "login"
    is ReweTrackingEvent.Action.LoginFail -> "login-unsuccessful"
    is ReweTrackingEvent.Action.TapRegister -> "click-registration"
    is ReweTrackingEvent.Action.RegistrationSuccess -> "registration"
    is ReweTrackingEvent.Action.RegistrationCancel -> "registration-unsuccessful"
    is ReweTrackingEvent.Action.Logout -> "logout"
    else -> null
}
