/*
 * Retrofit definition of one call: POSTs the request as JSON to validate/address, relative to the
 * base URL, and expects JSON back.
 */
package com.lorrilix.core.networking.address

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface AddressValidationRestService {

    @POST("validate/address")
    @Headers(
            "Content-Type: application/json",
            "Accept: application/json"
    )
    fun validateAddress(@Body validationRequest: AddressValidationRequest): Call<AddressValidationResponse>
}
