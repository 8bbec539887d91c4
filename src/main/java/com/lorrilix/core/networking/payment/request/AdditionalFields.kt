/*
 * Carries a loyalty id and an email, serialized under the loyaltyId and email keys.
 */
package com.lorrilix.core.networking.payment.request

import com.google.gson.annotations.SerializedName

data class AdditionalFields(

    @SerializedName("loyaltyId")
    val loyaltyId: String,

    @SerializedName("email")
    val email: String

)
