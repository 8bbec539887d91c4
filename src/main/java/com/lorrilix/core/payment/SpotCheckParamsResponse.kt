/*
 * Spot-check parameters from JSON: the code content and a useQRCode flag.
 */
package com.lorrilix.core.payment

import com.google.gson.annotations.SerializedName

data class SpotCheckParamsResponse(
    @SerializedName("codeContent") val codeContent: String,
    @SerializedName("useQRCode") val useQRCode: Boolean
) : PaymentActionAdditionalParamsResponse()
