/*
 * SEPA details parsed from a method's details object, with both values held as nullable strings.
 */
package com.lorrilix.core.networking.payment.methods

import com.google.gson.annotations.SerializedName

data class SepaDetailResponse(
        @SerializedName("maskedIban")
        val maskedIBAN: String?,
        @SerializedName("mandateId")
        val mandateId: String?
) : PaymentMethodDetails()
