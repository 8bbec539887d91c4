/*
 * Declares the HTTP calls for payments, payment methods, orders, invoices, receipts and age
 * verification as a Retrofit interface. Relative paths resolve against the base URL of the
 * Retrofit instance that builds it. Most calls return a Call that the caller must execute or
 * enqueue, while getInvoicePdf suspends and returns the body directly. Several endpoints take a
 * prefix path segment that is inserted verbatim ahead of the fixed path.
 */
package com.lorrilix.core.networking.payment

import com.lorrilix.core.networking.payment.methods.request.AddPaymentRequest
import com.lorrilix.core.networking.payment.methods.request.PaymentMethodRequest
import com.lorrilix.core.networking.payment.methods.response.PaymentMethodsResponse
import com.lorrilix.core.networking.payment.request.DoPaymentRequest
import com.lorrilix.core.networking.payment.request.GooglePayConfirmationRequest
import com.lorrilix.core.networking.payment.request.InitPaymentRequest
import com.lorrilix.core.networking.payment.request.VerifyAgeRequestBody
import com.lorrilix.core.networking.payment.response.DoPaymentResponse
import com.lorrilix.core.networking.payment.response.InitPaymentResponse
import com.lorrilix.core.networking.payment.response.OrderListResponse
import com.lorrilix.core.networking.payment.response.OrderResponse
import com.lorrilix.core.networking.payment.response.OrderValidationResponse
import com.lorrilix.core.networking.payment.response.PaymentActionResponse
import com.lorrilix.core.networking.payment.response.PaymentRedirectResponse
import com.lorrilix.core.networking.payment.response.ReceiptsResponse
import com.lorrilix.core.networking.site.ScanExitCodeCheckoutRequest
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

internal interface PaymentRestService {

    @POST
    @Headers("X-Timeout: 30")
    fun confirmGooglePayAuthorization(
        @Url url: String,
        @Body body: GooglePayConfirmationRequest
    ): Call<ResponseBody>

    /**
     * Because prefix is encoded = true, its slashes stay literal and it must end with a slash. For
     * example, "shop/" with id "42" gives "shop/invoice/exists/42".
     */
    @GET("{prefix}invoice/exists/{transactionId}")
    @Headers("Content-Type: application/pdf", "Accept: application/pdf")
    fun checkInvoiceAvailable(
        @Path(value = "prefix", encoded = true) prefix: String,
        @Path("transactionId") transactionId: String
    ): Call<ResponseBody>

    @GET("{prefix}invoice/{transactionId}")
    @Headers("Content-Type: application/pdf", "Accept: application/pdf")
    fun getInvoice(
        @Path(value = "prefix", encoded = true) prefix: String,
        @Path("transactionId") transactionId: String
    ): Call<ResponseBody>

    @Streaming
    @GET("{prefix}invoice/{transactionId}")
    @Headers("Content-Type: application/pdf", "Accept: application/pdf")
    suspend fun getInvoicePdf(
        @Path(value = "prefix", encoded = true) prefix: String,
        @Path("transactionId") transactionId: String
    ): ResponseBody

    @GET("{prefix}payment/order/validation/{transactionId}")
    @Headers("Content-Type: application/json", "Accept: application/json")
    fun getOrderValidation(
        @Path(value = "prefix", encoded = true) prefix: String,
        @Path("transactionId") transactionId: String
    ): Call<OrderValidationResponse>

    @GET("{prefix}payment/orders")
    @Headers("Content-Type: application/json", "Accept: application/json")
    fun getOrders(
        @Path(value = "prefix", encoded = true) prefix: String,
        @Query("from") from: Int,
        @Query("to") to: Int
    ): Call<OrderListResponse>

    /**
     * There is no prefix here, so the path resolves directly against the base URL, unlike
     * getOrderValidation and getOrders.
     */
    @GET("payment/status/{transactionId}")
    fun loadOrderDetails(
        @Path("transactionId") transactionId: String
    ): Call<OrderResponse>

    /**
     * Query values marked encoded = true are sent without percent-encoding, so callers must escape
     * characters such as & or spaces themselves.
     */
    @GET("{prefix}payment/action")
    @Headers("Content-Type: application/json")
    fun getPaymentAction(
        @Path(value = "prefix", encoded = true) prefix: String,
        @Query(value = "transactionId", encoded = true) orderId: String,
        @Query(value = "paymentMethodId", encoded = true) instrumentId: String,
        @Query(value = "paymentMethodType", encoded = true) instrumentType: String
    ): Call<PaymentActionResponse>

    @Headers("Content-Type: application/json")
    @POST("{prefix}payment/exitcodescan")
    fun validateExitCodeScanCheckout(
        @Path(value = "prefix", encoded = true) prefix: String, @Body request: ScanExitCodeCheckoutRequest
    ): Call<PaymentActionResponse>

    @GET("payment/cancel/{transactionId}")
    @Headers("Content-Type: application/json")
    fun cancelPayment(
        @Path(value = "transactionId") transactionId: String
    ): Call<ResponseBody>

    /**
     * Path values without encoded = true are percent-encoded, so an id containing "/" stays a
     * single segment.
     */
    @DELETE("payment-methods/delete/{id}")
    @Headers("Content-Type: application/json")
    fun deletePaymentMethod(
        @Path(value = "id") paymentMethodId: String
    ): Call<ResponseBody>

    @POST("payment-methods/set-primary/{id}")
    @Headers("Content-Type: application/json")
    fun setPrimaryPaymentMethod(
        @Path(value = "id") paymentMethodId: String
    ): Call<ResponseBody>

    /**
     * Request bodies are serialized, and DoPaymentResponse parsed, by whichever converter the
     * Retrofit instance was built with.
     */
    @Headers("X-Timeout: 30", "Content-Type: application/json")
    @POST("payment/do")
    fun doPayment(
        @Body body: DoPaymentRequest
    ): Call<DoPaymentResponse>

    @Headers("X-Timeout: 30", "Content-Type: application/json")
    @POST("payment/init")
    fun initPayment(
        @Body body: InitPaymentRequest
    ): Call<InitPaymentResponse>

    @Headers("Content-Type: application/json")
    @POST("payment-methods/add")
    fun addPaymentMethod(
        @Body body: AddPaymentRequest
    ): Call<PaymentRedirectResponse>

    @Headers("Content-Type: application/json")
    @POST("payment-methods/list")
    fun getPaymentMethods(
        @Body body: PaymentMethodRequest
    ): Call<PaymentMethodsResponse>

    /**
     * Like getOrders this pages with from and to, but it takes no prefix.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @GET("receipt/list")
    fun getReceipts(
        @Query("from") from: Int,
        @Query("to") to: Int
    ): Call<ReceiptsResponse>

    /**
     * There is no body, so both values travel as query parameters, with the Boolean rendered as
     * "true" or "false".
     */
    @Headers("Content-Type: application/json")
    @POST("payment/confirm-pos-card-payment-tokenization")
    fun confirmPosCardPaymentTokenization(
        @Query(value = "consentTokenization", encoded = true) permitted: Boolean,
        @Query(value = "transactionId", encoded = true) transactionId: String
    ): Call<ResponseBody>

    @Headers("Content-Type: application/json")
    @POST("ageverification/verify")
    fun verifyAge(@Body body: VerifyAgeRequestBody): Call<ResponseBody>
}
