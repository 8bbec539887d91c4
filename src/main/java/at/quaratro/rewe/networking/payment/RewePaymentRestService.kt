/*
 * Retrofit endpoints for listing, adding, deleting and choosing the primary stored payment method,
 * and for starting, executing, querying and cancelling a payment transaction. Each method returns
 * an unexecuted Call, so nothing is sent until the caller executes or enqueues it. Calls that take
 * an ID put it into the URL path, where Retrofit URL-encodes it. The other calls send their
 * request object as a JSON body.
 */
package at.quaratro.rewe.networking.payment

import com.lorrilix.core.networking.payment.methods.request.AddPaymentRequest
import com.lorrilix.core.networking.payment.methods.request.PaymentMethodRequest
import com.lorrilix.core.networking.payment.methods.response.PaymentMethodsResponse
import com.lorrilix.core.networking.payment.request.DoPaymentRequest
import com.lorrilix.core.networking.payment.request.InitPaymentRequest
import com.lorrilix.core.networking.payment.response.DoPaymentResponse
import com.lorrilix.core.networking.payment.response.InitPaymentResponse
import com.lorrilix.core.networking.payment.response.OrderResponse
import com.lorrilix.core.networking.payment.response.PaymentRedirectResponse
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface RewePaymentRestService {

    /**
     * Answers with a PaymentRedirectResponse rather than the updated list of payment methods.
     */
    @POST("rewe/payment-methods/add")
    @Headers("Content-Type: application/json")
    fun addPayment(@Body addPaymentRequest: AddPaymentRequest): Call<PaymentRedirectResponse>

    /**
     * Returns the raw ResponseBody, so no response model is parsed.
     */
    @DELETE("rewe/payment-methods/delete/{id}")
    @Headers("Content-Type: application/json")
    fun deletePaymentMethod(@Path("id") paymentMethodId: String): Call<ResponseBody>

    /**
     * Sends X-Timeout 30, twice the value the login calls use.
     */
    @POST("rewe/payment/init")
    @Headers("X-Timeout: 30", "Content-Type: application/json")
    fun initPayment(@Body initPaymentRequest: InitPaymentRequest): Call<InitPaymentResponse>

    /**
     * The only call here with no extra headers; it sends no body.
     */
    @GET("rewe/payment/status/{transactionId}")
    fun loadOrderDetails(@Path("transactionId") transactionId: String): Call<OrderResponse>

    @POST("rewe/payment/do")
    @Headers("X-Timeout: 30", "Content-Type: application/json")
    fun doPayment(@Body doPaymentRequest: DoPaymentRequest): Call<DoPaymentResponse>

    /**
     * Takes the transaction ID from the path and returns the raw, unparsed body.
     */
    @GET("rewe/payment/cancel/{transactionId}")
    @Headers("Content-Type: application/json")
    fun cancelPayment(@Path("transactionId") transactionId: String): Call<ResponseBody>

    /**
     * Posts a PaymentMethodRequest body and parses the reply into PaymentMethodsResponse.
     */
    @POST("rewe/payment-methods/list")
    @Headers("Content-Type: application/json")
    fun getPaymentMethods(@Body paymentMethodRequest: PaymentMethodRequest): Call<PaymentMethodsResponse>

    @POST("rewe/payment-methods/set-primary/{id}")
    @Headers("Content-Type: application/json")
    fun setPrimaryPaymentMethod(@Path("id") paymentMethodId: String): Call<ResponseBody>
}
