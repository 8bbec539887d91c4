/*
 * Reply from validateAddress that Gson fills from JSON: a list of warnings and optional suggested
 * values for each address part.
 */
package com.lorrilix.core.networking.address

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lorrilix.util.network.response.ErrorResponse

data class AddressValidationResponse(
    @SerializedName("validationWarnings")
    @Expose
    var validationWarnings: List<ValidationWarning>,

    @SerializedName("suggestedAddress")
    @Expose
    val suggestedAddress: String?,

    @SerializedName("suggestedCity")
    @Expose
    val suggestedCity: String?,

    @SerializedName("suggestedZipCode")
    @Expose
    val suggestedZipCode: String?,

    @SerializedName("suggestedCountry")
    @Expose
    val suggestedCountry: String?
) : ErrorResponse()
