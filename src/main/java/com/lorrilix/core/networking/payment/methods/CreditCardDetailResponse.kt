/*
 * Saved-card details read by Gson as a PaymentMethodDetails subtype; only the institution is
 * declared non-null, while the masked PAN, the holder name and the expiry date may be absent.
 */
package com.lorrilix.core.networking.payment.methods

import com.google.gson.annotations.SerializedName
import java.util.Date

data class CreditCardDetailResponse(
        @SerializedName("financialInstitution")
        val financialInstitution: String,
        @SerializedName("maskedPan")
        val maskedPan: String?,
        @SerializedName("cardHolderName")
        val cardHolderName: String?,
        @SerializedName("validUntil")
        val validUntil: Date?
) : PaymentMethodDetails()
