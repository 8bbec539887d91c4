/*
 * Request body for validateAddress, which Gson serializes, private fields included, into a JSON
 * object with these four string keys.
 */
package com.lorrilix.core.networking.address

import com.google.gson.annotations.SerializedName

data class AddressValidationRequest (
    @SerializedName("countryCode")
    private val countryCode: String,

    @SerializedName("city")
    private val city: String,

    @SerializedName("zip")
    private val zip: String,

    @SerializedName("street")
    private val street: String
)
