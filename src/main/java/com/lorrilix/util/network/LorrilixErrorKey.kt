/*
 * Defines the error codes as a closed hierarchy of server-side and client-side keys.
 * ErrorDescriptionProvider uses each key's errorCode string to store and find messages. Because
 * the classes are sealed, a `when` over them can cover every case without an else branch.
 */
package com.lorrilix.util.network

sealed class LorrilixErrorKey(open val errorCode: String) {
    /**
     * Each code string here matches the server's error code, so renaming a string breaks the
     * mapping.
     */
    sealed class ApiError(override val errorCode: String) : LorrilixErrorKey(errorCode) {
        object SiteUnderMaintenance : ApiError("SITE_UNDER_MAINTENANCE")
        object BadRequest : ApiError("BAD_REQUEST")
        object BarcodeNotScannable : ApiError("SCAN_RESPONSE_ERROR_ILLEGAL_BARCODE")
        object BasketEvaluationError : ApiError("EVALUATION_ERROR")
        object InternalServerError : ApiError("INTERNAL_SERVER_ERROR")
        object InvalidVerification : ApiError("INVALID_VERIFICATION")
        object InvalidSession : ApiError("INVALID_SESSION")
        object InvalidStore : ApiError("INVALID_STORE")
        object ScannedProductIsCoupon : ApiError("SCAN_RESPONSE_ERROR_IS_PROMOTION")
        object CouponInvalid : ApiError("VOUCHER_INVALID")
        object CouponExpired : ApiError("VOUCHER_EXPIRED")
        object InvalidProductInBasket : ApiError("INVALID_PRODUCT")
        object InvalidJson : ApiError("INVALID_JSON")
        object AppHasBeenKilled : ApiError("APP_HAS_BEEN_KILLED")
    }

    /**
     * Codes for failures detected by the app itself, such as timeouts, lost connection or leaving
     * the store.
     */
    sealed class InternalError(override val errorCode: String) : LorrilixErrorKey(errorCode) {
        object ProductNotFound : InternalError("PRODUCT_NOT_FOUND")
        /**
         * The code is the generic "NOT_FOUND", not a coupon-specific string.
         */
        object CouponNotFound : InternalError("NOT_FOUND")
        object InvalidCredentials : InternalError("INVALID_CREDENTIALS")
        object Server : InternalError("SERVER")
        object LeftStoreSiteDetectionPossible : InternalError("LEFT_STORE_SITE_DETECTION_POSSIBLE")
        object LeftStoreSiteDetectionNotPossible : InternalError("LEFT_STORE_SITE_DETECTION_NOT_POSSIBLE")
        object Timeout : InternalError("TIMEOUT")
        object Connection : InternalError("CONNECTION")
        /**
         * Unlike the singleton keys, instances compare by errorCode, so Unknown() equals any other
         * Unknown("UNKNOWN"). Passing a custom code changes which entry is looked up.
         */
        data class Unknown(override val errorCode: String = "UNKNOWN") : InternalError(errorCode)
    }
}
