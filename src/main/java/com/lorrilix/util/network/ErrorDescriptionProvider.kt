/*
 * Keeps a table from error code strings to user-facing messages and lets callers replace entries
 * or look them up. The table starts with the built-in LorrilixErrorKey codes, with text loaded
 * from Android string resources. Callers can override or add entries by raw code, by ApiError key
 * or in bulk. Each lookup reads the current table.
 */
package com.lorrilix.util.network

import at.quaratro.common.util.R
import com.lorrilix.util.network.LorrilixErrorKey.ApiError
import com.lorrilix.util.network.LorrilixErrorKey.InternalError
import com.lorrilix.util.util.ContextProvider

/**
 * The table is built on first access to this object, so ContextProvider.context must be usable by
 * then. Each message is resolved once at that point, and later resource or locale changes are not
 * picked up.
 */
object ErrorDescriptionProvider {

    /**
     * Keys are plain codes, so an ApiError and an InternalError with the same code would share one
     * entry. Some messages are reused: BadRequest and Server both map to the server message.
     * SiteUnderMaintenance has no entry, so its lookup yields null.
     */
    private val errorCodeToDescriptionMapping: MutableMap<String, String> = mutableMapOf(
            ApiError.BarcodeNotScannable.errorCode to ContextProvider.context.getString(R.string.sc_error_illegal_barcode_message),
            ApiError.InvalidSession.errorCode to ContextProvider.context.getString(R.string.sc_error_invalid_session_message),
            ApiError.InvalidStore.errorCode to ContextProvider.context.getString(R.string.sc_error_invalid_store_message),
            ApiError.BasketEvaluationError.errorCode to ContextProvider.context.getString(R.string.sc_error_basket_evaluation),
            ApiError.InternalServerError.errorCode to ContextProvider.context.getString(R.string.sc_error_internal_server_error),
            ApiError.InvalidVerification.errorCode to ContextProvider.context.getString(R.string.sc_error_invalid_verification),
            ApiError.AppHasBeenKilled.errorCode to ContextProvider.context.getString(R.string.sc_error_old_version_general),
            ApiError.ScannedProductIsCoupon.errorCode to ContextProvider.context.getString(R.string.sc_error_unknown_message),
            ApiError.CouponInvalid.errorCode to ContextProvider.context.getString(R.string.sc_error_coupon_invalid_message),
            ApiError.CouponExpired.errorCode to ContextProvider.context.getString(R.string.sc_error_coupon_expired_message),
            ApiError.InvalidProductInBasket.errorCode to ContextProvider.context.getString(R.string.sc_cart_unknown_info_message),
            ApiError.InvalidJson.errorCode to ContextProvider.context.getString(R.string.sc_error_json_parse),
            ApiError.BadRequest.errorCode to ContextProvider.context.getString(R.string.sc_error_server_message),
            InternalError.ProductNotFound.errorCode to ContextProvider.context.getString(R.string.sc_error_product_scan_message),
            InternalError.CouponNotFound.errorCode to ContextProvider.context.getString(R.string.sc_error_coupon_scan_message),
            InternalError.InvalidCredentials.errorCode to ContextProvider.context.getString(R.string.sc_error_invalid_credentials_message),
            InternalError.Server.errorCode to ContextProvider.context.getString(R.string.sc_error_server_message),
            InternalError.LeftStoreSiteDetectionPossible.errorCode to ContextProvider.context.getString(R.string.sc_error_lost_store_connection_message),
            InternalError.LeftStoreSiteDetectionNotPossible.errorCode to ContextProvider.context.getString(R.string.sc_error_left_store_message),
            InternalError.Timeout.errorCode to ContextProvider.context.getString(R.string.sc_error_timeout_message),
            InternalError.Connection.errorCode to ContextProvider.context.getString(R.string.sc_error_connection_message),
            InternalError.Unknown().errorCode to ContextProvider.context.getString(R.string.sc_error_unknown_message)
    )


    /**
     * The lambda runs at once and its result is stored, replacing any message already held for
     * that code. The code does not need to belong to a LorrilixErrorKey.
     */
    fun setDescription(errorCode: String, description: () -> String) {
        errorCodeToDescriptionMapping[errorCode] = description()
    }

    /**
     * Entries whose codes are already present are overwritten, and new codes are added. Codes that
     * are absent from the map keep their current message.
     */
    fun setDescriptions(descriptions: Map<String, String>) {
        errorCodeToDescriptionMapping.putAll(descriptions)
    }

    /**
     * Writes the same entry as the string overload with key.errorCode. A later call with that raw
     * string replaces it again.
     */
    fun setDescription(key: ApiError, description: () -> String) {
        errorCodeToDescriptionMapping[key.errorCode] = description()
    }

    /**
     * Returns null for codes never registered. For example, InternalError.Unknown("X") has code
     * "X", which has no entry.
     */
    fun getDescription(errorCode: String): String? = errorCodeToDescriptionMapping[errorCode]

    /**
     * Only takes ApiError keys, so InternalError descriptions must be read through the string
     * overload.
     */
    fun getDescription(errorKey: ApiError): String? = errorCodeToDescriptionMapping[errorKey.errorCode]


}
