/*
 * Holds an optional redirect URL and optional callback status URLs (JSON key statusUrls) for a
 * payment, on top of ErrorResponse's fields; both stay null when absent.
 */
package com.lorrilix.core.networking.payment.response

import com.google.gson.annotations.SerializedName
import com.lorrilix.core.networking.payment.CallbackURLs
import com.lorrilix.util.network.response.ErrorResponse
import java.io.Serializable

open class PaymentRedirectResponse(
    @SerializedName("redirectUrl")
    val redirectUrl: String? = null,
    @SerializedName("statusUrls")
    val statusUrl: CallbackURLs? = null
) : ErrorResponse(), Serializable
