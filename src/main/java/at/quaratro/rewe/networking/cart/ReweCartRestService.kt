/*
 * Binds the shared cart service's evaluate call to a Retrofit POST. The call sends the cart
 * request as a JSON body and parses the reply into a CartEvaluationResponse.
 */
package at.quaratro.rewe.networking.cart

import com.lorrilix.core.networking.cart.CartEvaluationRequest
import com.lorrilix.core.networking.cart.CartEvaluationResponse
import com.lorrilix.core.networking.cart.CartRestService
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface ReweCartRestService : CartRestService {

    /**
     * When sessionId is null, Retrofit leaves out the shopping session header rather than sending
     * an empty one.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("rewe/basket/evaluate")
    override fun evaluate(
        @Body cartEvaluationRequest: CartEvaluationRequest,
        @Header("X-LORRILIX-SHOPPINGSESSIONID") sessionId: String?): Call<CartEvaluationResponse>

}
