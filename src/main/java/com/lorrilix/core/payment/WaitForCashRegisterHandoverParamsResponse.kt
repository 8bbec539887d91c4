/*
 * Gson maps the handover parameters: the code content string and whether it is shown as a QR code.
 */
package com.lorrilix.core.payment

import com.google.gson.annotations.SerializedName

data class WaitForCashRegisterHandoverParamsResponse(
    @SerializedName("codeContent")
    val codeContent: String,
    @SerializedName("useQRCode")
    val useQRCode: Boolean
) : PaymentActionAdditionalParamsResponse()
