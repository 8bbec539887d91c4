/*
 * Carries the Google Pay payload string under the googlePayPayload key.
 */
package com.lorrilix.core.networking.payment.request

import com.google.gson.annotations.SerializedName

data class GooglePayConfirmationRequest(

    @SerializedName("googlePayPayload")
    val googlePayPayload: String

)
