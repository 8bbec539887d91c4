/*
 * Gson-mapped extra parameters for an age-verification action: the code content, whether to show
 * it as a QR code, and two optional flags that stay null when the JSON omits them.
 */
package com.lorrilix.core.payment

import com.google.gson.annotations.SerializedName

data class AgeVerificationParamsResponse(
    @SerializedName("codeContent")
    val codeContent: String,

    @SerializedName("useQRCode")
    val useQRCode: Boolean,

    @SerializedName("storingVerificationAfterSuccessfulCheckAllowed")
    val storingVerificationAfterSuccessfulCheckAllowed: Boolean?,

    @SerializedName("selfVerificationAvailableViaBiometricAuthentication")
    val selfVerificationAvailableViaBiometricAuthentication: Boolean?,
) : PaymentActionAdditionalParamsResponse()
