/*
 * Customer record that getCustomerInfo in ReweCustomerRestService returns.
 */
package at.quaratro.rewe.networking.customer

import com.google.gson.annotations.SerializedName

/**
 * Maps the JSON keys firstname and surname onto firstName and lastName; loyaltyInfo is null when
 * the reply has no loyalty block.
 */
data class ReweUserResponse(
    @SerializedName("customerId")
        val customerId: String,
    @SerializedName("firstname")
        val firstName: String,
    @SerializedName("surname")
        val lastName: String,
    @SerializedName("loyaltyMemberInformation")
        val loyaltyInfo: ReweUserLoyaltyMemberInformation? = null
)
