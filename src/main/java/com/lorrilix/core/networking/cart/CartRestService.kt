/*
 * Declares the Retrofit call that posts an evaluation request as JSON and returns an unexecuted
 * Call; a null session id omits that header.
 */
package com.lorrilix.core.networking.cart

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface CartRestService {

    @Headers(
        "Content-Type: application/json",
        "Accept: application/json",
        "X-Timeout: 30"
    )
    @POST("basket/evaluate")
    fun evaluate(
        @Body request: CartEvaluationRequest,
        @Header("X-LORRILIX-SHOPPINGSESSIONID") shoppingSessionId: String?
    ): Call<CartEvaluationResponse>

}
