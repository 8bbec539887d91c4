/*
 * Gson-mapped additional params holding code content and a flag for showing it as a QR code.
 */
package com.lorrilix.core.payment

import com.google.gson.annotations.SerializedName

data class ExitGateCheckoutParamsResponse(
    @SerializedName("codeContent")
    val codeContent: String,

    @SerializedName("useQRCode")
    val useQRCode: Boolean
) : PaymentActionAdditionalParamsResponse()
