/*
 * Sends payment requests through the shared API caller's payment REST service, using one method
 * per server operation. Most methods enqueue a Retrofit call and pass the result to the caller's
 * callback as a Resource. A success carries the response body, and an error carries the
 * ResourceError with null data. initPayment first builds its request from the cart positions, the
 * Google Pay availability status and the user's email settings. The doPayment call in flight is
 * kept in a field, so cancelPayment can cancel it locally before asking the server to cancel the
 * transaction. fetchTransaction instead suspends until its call answers and returns an Outcome.
 */
package com.lorrilix.core.payment

import com.lorrilix.core.cart.CartItem
import com.lorrilix.core.networking.APICallResult
import com.lorrilix.core.networking.APICallerProvider
import com.lorrilix.core.networking.base.request.PositionRequest
import com.lorrilix.core.networking.base.request.PromotionRequest
import com.lorrilix.core.networking.payment.methods.request.AddPaymentRequest
import com.lorrilix.core.networking.payment.methods.request.PaymentMethodRequest
import com.lorrilix.core.networking.payment.methods.response.PaymentMethodsResponse
import com.lorrilix.core.networking.payment.request.DoPaymentRequest
import com.lorrilix.core.networking.payment.request.InitPaymentRequest
import com.lorrilix.core.networking.payment.request.InvoiceEmailConfig
import com.lorrilix.core.networking.payment.response.DoPaymentResponse
import com.lorrilix.core.networking.payment.response.InitPaymentResponse
import com.lorrilix.core.networking.payment.response.OrderResponse
import com.lorrilix.core.networking.payment.response.PaymentRedirectResponse
import com.lorrilix.core.payment.googlepay.GooglePayUtils
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.core.user.UserProfileRepositoryProvider
import com.lorrilix.util.network.APICallback
import com.lorrilix.util.resource.Resource
import com.lorrilix.util.resource.ResourceError
import com.lorrilix.util.util.Outcome
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import okhttp3.ResponseBody
import retrofit2.Call

class DefaultPaymentProvider : PaymentProvider {

    /**
     * Holds only the most recently started doPayment call. A second doPayment overwrites it, so
     * cancelPayment can reach only the latest one. It stays null until doPayment first runs and is
     * never cleared afterwards.
     */
    private var doPaymentCall: Call<DoPaymentResponse>? = null

    override fun getPaymentMethods(
        paymentMethodRequest: PaymentMethodRequest,
        callback: PaymentProvider.PaymentMethodsCallback
    ) {
        APICallerProvider.apiCaller
            .paymentRestService
            .getPaymentMethods(paymentMethodRequest)
            .enqueue(object : APICallback<PaymentMethodsResponse>() {
                override fun onSuccess(httpCode: Int, response: PaymentMethodsResponse) {
                    callback.onPaymentMethodsComplete(Resource.success(response))
                }

                // The httpCode is dropped here and in every callback-style method, so callers see
                // only the ResourceError.
                override fun onError(httpCode: Int, resourceError: ResourceError) {
                    callback.onPaymentMethodsComplete(Resource.error(resourceError, null))
                }
            })
    }

    override fun addPaymentMethod(
        addPaymentRequest: AddPaymentRequest,
        callback: PaymentProvider.AddPaymentMethodCallback
    ) {
        APICallerProvider.apiCaller
            .paymentRestService
            .addPaymentMethod(addPaymentRequest)
            .enqueue(object : APICallback<PaymentRedirectResponse>() {
                override fun onSuccess(httpCode: Int, response: PaymentRedirectResponse) {
                    callback.onAddPaymentMethodComplete(Resource.success(response))
                }

                override fun onError(httpCode: Int, resourceError: ResourceError) {
                    callback.onAddPaymentMethodComplete(Resource.error(resourceError, null))
                }
            })
    }

    override fun savePrimaryPaymentOption(
        paymentMethodId: String,
        callback: PaymentProvider.PrimaryPaymentMethodCallback
    ) {
        APICallerProvider.apiCaller
            .paymentRestService
            .setPrimaryPaymentMethod(paymentMethodId)
            .enqueue(object : APICallback<ResponseBody>() {
                override fun onSuccess(httpCode: Int, response: ResponseBody) {
                    callback.onPrimaryPaymentMethodComplete(Resource.success(response))
                }

                override fun onError(httpCode: Int, resourceError: ResourceError) {
                    callback.onPrimaryPaymentMethodComplete(Resource.error(resourceError, null))
                }
            })
    }

    override fun deletePaymentOption(
        paymentMethodId: String,
        callback: PaymentProvider.DeletePaymentMethodCallback
    ) {
        APICallerProvider.apiCaller
            .paymentRestService
            .deletePaymentMethod(paymentMethodId)
            .enqueue(object : APICallback<ResponseBody>() {
                override fun onSuccess(httpCode: Int, response: ResponseBody) {
                    callback.onDeletePaymentMethodComplete(Resource.success(response))
                }

                override fun onError(httpCode: Int, resourceError: ResourceError) {
                    callback.onDeletePaymentMethodComplete(Resource.error(resourceError, null))
                }
            })
    }

    override fun initPayment(
        events: List<InitPaymentRequest.Event>,
        cartItems: List<CartItem.Product>,
        promotions: List<PromotionRequest>,
        siteId: String,
        callback: PaymentProvider.InitPaymentCallback
    ) {
        // Pay at the cash register is always offered. Google Pay is appended only when its
        // availability status is AVAILABLE. For example, a device without Google Pay sends just
        // ["PAY_AT_CASH_REGISTER"].
        val paymentMethod = mutableListOf("PAY_AT_CASH_REGISTER")
        if (GooglePayUtils.googlePayAvailabilityStatus == GooglePayUtils.GooglePayAvailability.AVAILABLE) {
            paymentMethod.add("GOOGLEPAY")
        }
        val email = UserProfileRepositoryProvider.repository.user.let { it.email }
        // Invoice settings are sent only for a non-blank email. A null, empty or whitespace-only
        // email sends null, so the send-after-payment setting is not sent either.
        val invoiceEmailSettings = if (!email.isNullOrBlank()) {
            InvoiceEmailConfig(email, LorrilixSettings.sendEmailAfterPayment)
        } else null

        // Arguments are positional, so this order must match the InitPaymentRequest constructor.
        // Positions are rebuilt from the cart on every call.
        val initPaymentRequest = InitPaymentRequest(
            events,
            promotions,
            siteId,
            getPositions(cartItems),
            paymentMethod,
            invoiceEmailSettings
        )

        APICallerProvider.apiCaller
            .paymentRestService
            .initPayment(initPaymentRequest)
            .enqueue(object : APICallback<InitPaymentResponse>() {
                override fun onSuccess(httpCode: Int, response: InitPaymentResponse) {
                    callback.onInitPaymentComplete(Resource.success(response))
                }

                override fun onError(httpCode: Int, resourceError: ResourceError) {
                    callback.onInitPaymentComplete(Resource.error(resourceError, null))
                }
            })
    }

    override fun doPayment(
        doPaymentRequest: DoPaymentRequest,
        callback: PaymentProvider.DoPaymentCallback
    ) {
        // The call is stored before it is enqueued, so a cancelPayment that arrives while the
        // request is still pending can cancel it.
        doPaymentCall = APICallerProvider.apiCaller
            .paymentRestService
            .doPayment(doPaymentRequest)

        doPaymentCall?.enqueue(object : APICallback<DoPaymentResponse>() {
            override fun onSuccess(httpCode: Int, response: DoPaymentResponse) {
                callback.onDoPaymentComplete(Resource.success(response))
            }

            override fun onError(httpCode: Int, resourceError: ResourceError) {
                callback.onDoPaymentComplete(Resource.error(resourceError, null))
            }
        })
    }

    override fun cancelPayment(
        currentTransactionId: String,
        callback: PaymentProvider.CancelPaymentCallback
    ) {
        // Cancels the pending local doPayment request before the server-side cancel is sent. If
        // doPayment has never run, the call is null and this step is skipped. Because the field is
        // not cleared, a repeated cancel targets the same, already cancelled call.
        doPaymentCall?.cancel()
        APICallerProvider.apiCaller
            .paymentRestService
            .cancelPayment(currentTransactionId)
            .enqueue(object : APICallback<ResponseBody>() {
                override fun onSuccess(httpCode: Int, response: ResponseBody) {
                    callback.onCancelPaymentComplete(Resource.success(response))
                }

                override fun onError(httpCode: Int, resourceError: ResourceError) {
                    callback.onCancelPaymentComplete(Resource.error(resourceError, null))
                }
            })
    }

    /**
     * Bridges the callback-based API call into a suspend function, so it must be called from a
     * coroutine.
     */
    override suspend fun fetchTransaction(transactionId: String): Outcome<OrderResponse, ResourceError> {
        val call = APICallerProvider.apiCaller
            .paymentRestService
            .loadOrderDetails(transactionId)
        return when (
            val result = withContext(Dispatchers.IO) {
                suspendCancellableCoroutine<APICallResult<OrderResponse>> { continuation ->
                    call.enqueue(object : APICallback<OrderResponse>() {
                        override fun onSuccess(httpCode: Int, response: OrderResponse) {
                            continuation.resume(APICallResult.Success(response))
                        }

                        override fun onError(httpCode: Int, resourceError: ResourceError) {
                            // Failure keeps the httpCode, but the when below copies only the error
                            // into Outcome.Failure, so the code is lost to callers.
                            continuation.resume(APICallResult.Failure(httpCode, resourceError))
                        }
                    })
                    // Registered right after enqueue. Cancelling the waiting coroutine also
                    // cancels the HTTP call, so the request does not keep running for a caller
                    // that has gone away.
                    continuation.invokeOnCancellation { call.cancel() }
                }
            }
        ) {
            is APICallResult.Success -> Outcome.Success(result.data)
            is APICallResult.Failure -> Outcome.Failure(result.error)
        }
    }

    /**
     * Maps each cart product to one PositionRequest, keeping cart order. An empty cart yields an
     * empty list.
     */
    private fun getPositions(cartItems: List<CartItem.Product>): List<PositionRequest> {
        val list = mutableListOf<PositionRequest>()

        for (cartItem in cartItems) {
            // create Position
            val quantity = cartItem.quantity
            val productId = cartItem.uiProduct.productId
            // Code and codeType are null when the product has no scanned code, while originType is
            // always set. For example, an unscanned product with quantity 2 becomes
            // PositionRequest(2, productId, null, null, its origin's backend identifier).
            val code: String? = cartItem.uiProduct.scannedCode?.value
            val codeType: String? = cartItem.uiProduct.scannedCode?.type?.backendIdentifier
            val originType = cartItem.uiProduct.origin.type.backendIdentifier
            val position = PositionRequest(quantity, productId, code, codeType, originType)
            list.add(position)
        }

        return list
    }
}
