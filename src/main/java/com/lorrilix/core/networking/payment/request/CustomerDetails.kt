/*
 * Groups the customer id, extra fields and addresses for a payment request; any of them may be
 * null, and Gson's default settings leave null fields out.
 */
package com.lorrilix.core.networking.payment.request

import com.google.gson.annotations.SerializedName

data class CustomerDetails(

    @SerializedName("id")
    val id: String?,

    @SerializedName("additionalFields")
    val additionalFields: AdditionalFields?,

    @SerializedName("shippingAddress")
    val shippingAddress: AddressRequest?,

    @SerializedName("billingAddress")
    val billingAddress: AddressRequest?

)
