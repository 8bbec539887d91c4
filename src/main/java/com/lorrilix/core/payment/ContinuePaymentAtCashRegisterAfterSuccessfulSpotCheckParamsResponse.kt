/*
 * Gson-mapped parameters that give the code content to show and whether to render it as a QR code.
 */
package com.lorrilix.core.payment

import com.google.gson.annotations.SerializedName

data class ContinuePaymentAtCashRegisterAfterSuccessfulSpotCheckParamsResponse(
    @SerializedName("codeContent")
    val codeContent: String,

    @SerializedName("useQRCode")
    val useQRCode: Boolean,
) : PaymentActionAdditionalParamsResponse()
