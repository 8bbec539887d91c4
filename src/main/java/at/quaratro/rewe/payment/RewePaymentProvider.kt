/*
 * Carries out the shared PaymentProvider operations by forwarding each one to
 * rewePaymentRestService and translating the reply. The callback-style methods enqueue a Retrofit
 * call and hand the matching callback either Resource.success with the body or Resource.error with
 * no data. fetchTransaction suspends instead and returns an Outcome. The only state shared between
 * calls is the last doPayment Call, which cancelPayment aborts before asking the backend to cancel
 * the transaction. initPayment builds its request from the cart through getPositions and from the
 * Google Pay availability at the moment of the call.
 */
package at.quaratro.rewe.payment

import at.quaratro.rewe.networking.ReweAPICaller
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
import com.lorrilix.core.networking.payment.response.DoPaymentResponse
import com.lorrilix.core.networking.payment.response.InitPaymentResponse
import com.lorrilix.core.networking.payment.response.OrderResponse
import com.lorrilix.core.networking.payment.response.PaymentRedirectResponse
import com.lorrilix.core.payment.PaymentProvider
import com.lorrilix.core.payment.PaymentProvider.AddPaymentMethodCallback
import com.lorrilix.core.payment.PaymentProvider.CancelPaymentCallback
import com.lorrilix.core.payment.PaymentProvider.DeletePaymentMethodCallback
import com.lorrilix.core.payment.PaymentProvider.DoPaymentCallback
import com.lorrilix.core.payment.PaymentProvider.InitPaymentCallback
import com.lorrilix.core.payment.PaymentProvider.PaymentMethodsCallback
import com.lorrilix.core.payment.PaymentProvider.PrimaryPaymentMethodCallback
import com.lorrilix.core.payment.googlepay.GooglePayUtils
import com.lorrilix.util.network.APICallback
import com.lorrilix.util.resource.Resource
import com.lorrilix.util.resource.ResourceError
import com.lorrilix.util.util.Outcome
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.ResponseBody
import retrofit2.Call

/**
 * Every call casts APICallerProvider.apiCaller to ReweAPICaller, so the provider must hold
 * that type. Any other caller throws ClassCastException before the request is sent.
 */
class RewePaymentProvider : PaymentProvider {

    /**
     * Holds the most recent doPayment request so that cancelPayment can abort it. Each doPayment
     * replaces it, and nothing in this class resets it to null.
     */
    private var doPaymentCall: Call<DoPaymentResponse>? = null

    /**
     * Returns as soon as the request is enqueued, so the callback fires later from an APICallback
     * override. httpCode is ignored on both paths.
     */
    override fun getPaymentMethods(paymentMethodRequest: PaymentMethodRequest, callback: PaymentMethodsCallback) {
        (APICallerProvider.apiCaller as ReweAPICaller).rewePaymentRestService
                .getPaymentMethods(paymentMethodRequest).enqueue(object : APICallback<PaymentMethodsResponse>() {

                    public override fun onSuccess(httpCode: Int, response: PaymentMethodsResponse) {
                        callback.onPaymentMethodsComplete(Resource.success(response))
                    }

                    // An error carries no payload, hence the null data argument, so callers must
                    // check the Resource status rather than the data.
                    public override fun onError(httpCode: Int, resourceError: ResourceError) {
                        callback.onPaymentMethodsComplete(Resource.error(resourceError, null))
                    }
                })
    }

    /**
     * The PaymentRedirectResponse from the backend is passed through unchanged on success.
     */
    override fun addPaymentMethod(addPaymentRequest: AddPaymentRequest, callback: AddPaymentMethodCallback) {
        (APICallerProvider.apiCaller as ReweAPICaller).rewePaymentRestService
                .addPayment(addPaymentRequest).enqueue(object : APICallback<PaymentRedirectResponse>() {

                    public override fun onSuccess(httpCode: Int, response: PaymentRedirectResponse) {
                        callback.onAddPaymentMethodComplete(Resource.success(response))
                    }

                    public override fun onError(httpCode: Int, resourceError: ResourceError) {
                        callback.onAddPaymentMethodComplete(Resource.error(resourceError, null))
                    }
                })
    }

    /**
     * The callback receives the raw ResponseBody exactly as delivered, without it being read or
     * parsed here.
     */
    override fun savePrimaryPaymentOption(paymentMethodId: String, callback: PrimaryPaymentMethodCallback) {
        (APICallerProvider.apiCaller as ReweAPICaller).rewePaymentRestService
                .setPrimaryPaymentMethod(paymentMethodId).enqueue(object : APICallback<ResponseBody>() {

                    public override fun onSuccess(httpCode: Int, response: ResponseBody) {
                        callback.onPrimaryPaymentMethodComplete(Resource.success(response))
                    }

                    public override fun onError(httpCode: Int, resourceError: ResourceError) {
                        callback.onPrimaryPaymentMethodComplete(Resource.error(resourceError, null))
                    }
                })
    }

    /**
     * Follows the same enqueue-and-wrap pattern as savePrimaryPaymentOption, reporting to the
     * delete callback instead.
     */
    override fun deletePaymentOption(paymentMethodId: String, callback: DeletePaymentMethodCallback) {
        (APICallerProvider.apiCaller as ReweAPICaller).rewePaymentRestService
                .deletePaymentMethod(paymentMethodId).enqueue(object : APICallback<ResponseBody>() {

                    public override fun onSuccess(httpCode: Int, response: ResponseBody) {
                        callback.onDeletePaymentMethodComplete(Resource.success(response))
                    }

                    public override fun onError(httpCode: Int, resourceError: ResourceError) {
                        callback.onDeletePaymentMethodComplete(Resource.error(resourceError, null))
                    }
                })
    }

    /**
     * Sends the cart positions, events, promotions and site together with the payment options this
     * device can offer, and reports the backend's InitPaymentResponse through the callback.
     */
    override fun initPayment(events: List<InitPaymentRequest.Event>, cartItems: List<CartItem.Product>, promotions: List<PromotionRequest>, siteId: String, callback: InitPaymentCallback) {
        // Paying at the cash register is offered on every call and always comes first in the list.
        val paymentOptions = mutableListOf("PAY_AT_CASH_REGISTER")

        // GOOGLEPAY is added only when the status is AVAILABLE at this moment. Any other status
        // sends ["PAY_AT_CASH_REGISTER"], and AVAILABLE sends ["PAY_AT_CASH_REGISTER",
        // "GOOGLEPAY"].
        if (GooglePayUtils.googlePayAvailabilityStatus == GooglePayUtils.GooglePayAvailability.AVAILABLE) {
            paymentOptions.add("GOOGLEPAY")
        }

        (APICallerProvider.apiCaller as ReweAPICaller).rewePaymentRestService
                .initPayment(InitPaymentRequest(events, promotions, siteId, getPositions(cartItems),
                        paymentOptions, null))
                .enqueue(object : APICallback<InitPaymentResponse>() {

                    public override fun onSuccess(httpCode: Int, response: InitPaymentResponse) {
                        callback.onInitPaymentComplete(Resource.success(response))
                    }

                    public override fun onError(httpCode: Int, resourceError: ResourceError) {
                        callback.onInitPaymentComplete(Resource.error(resourceError, null))
                    }
                })
    }

    override fun doPayment(doPaymentRequest: DoPaymentRequest, callback: DoPaymentCallback) {
        // The Call is stored before it is enqueued, so a cancelPayment arriving while the request
        // is in flight can reach it.
        doPaymentCall = (APICallerProvider.apiCaller as ReweAPICaller).rewePaymentRestService
                .doPayment(doPaymentRequest)
        // The ?. only satisfies the field's nullable type, since the field was assigned just
        // above.
        doPaymentCall?.enqueue(object : APICallback<DoPaymentResponse>() {

            public override fun onSuccess(httpCode: Int, response: DoPaymentResponse) {
                callback.onDoPaymentComplete(Resource.success(response))
            }

            public override fun onError(httpCode: Int, resourceError: ResourceError) {
                callback.onDoPaymentComplete(Resource.error(resourceError, null))
            }
        })
    }

    override fun cancelPayment(currentTransactionId: String, callback: CancelPaymentCallback) {
        // Aborts the pending doPayment request, if any, before the backend cancel is sent. If
        // doPayment has never run, the field is null and this step is skipped.
        doPaymentCall?.cancel()

        (APICallerProvider.apiCaller as ReweAPICaller).rewePaymentRestService
                .cancelPayment(currentTransactionId).enqueue(object : APICallback<ResponseBody>() {

                    public override fun onSuccess(httpCode: Int, response: ResponseBody) {
                        callback.onCancelPaymentComplete(Resource.success(response))
                    }

                    public override fun onError(httpCode: Int, resourceError: ResourceError) {
                        callback.onCancelPaymentComplete(Resource.error(resourceError, null))
                    }
                })
    }

    /**
     * Builds the Call outside the IO context, then bridges its callback API into a single
     * suspending result.
     */
    override suspend fun fetchTransaction(transactionId: String): Outcome<OrderResponse, ResourceError> {
        val call = (APICallerProvider.apiCaller as ReweAPICaller).rewePaymentRestService
            .loadOrderDetails(transactionId)

        // Runs the request on the IO dispatcher and cancels it when the coroutine is cancelled
        val result = withContext(Dispatchers.IO) {
            // The continuation resumes once, from whichever APICallback method runs first. Both
            // paths resume normally, so a failed request is returned as a value instead of thrown.
            suspendCancellableCoroutine<APICallResult<OrderResponse>> { continuation ->
                call.enqueue(object : APICallback<OrderResponse>() {

                    public override fun onSuccess(httpCode: Int, response: OrderResponse) {
                        continuation.resume(APICallResult.Success(response))
                    }

                    public override fun onError(httpCode: Int, resourceError: ResourceError) {
                        continuation.resume(APICallResult.Failure(httpCode, resourceError))
                    }
                })
                // Registering this hook ties the HTTP call to the coroutine, so cancelling the
                // caller's coroutine also cancels the network request.
                continuation.invokeOnCancellation { call.cancel() }
            }
        }

        // The when is exhaustive over APICallResult, so it needs no else branch. The httpCode kept
        // in Failure is dropped here, and only the ResourceError reaches the caller.
        return when (result) {
            is APICallResult.Success -> Outcome.Success(result.data)
            is APICallResult.Failure -> Outcome.Failure(result.error)
        }
    }

    /**
     * Produces one PositionRequest per cart product in cart order, so an empty cart yields an
     * empty list.
     */
    private fun getPositions(cartItems: List<CartItem.Product>): List<PositionRequest> {
        return cartItems.map { cartItem ->
            val quantity = cartItem.uiProduct.quantityInCart
            val productId = cartItem.uiProduct.productId
            // When a product has no scanned code, both productCode and productCodeType are null.
            // The origin type is read without null checks, so every position carries one.
            val productCode = cartItem.uiProduct.scannedCode?.value
            val productCodeType = cartItem.uiProduct.scannedCode?.type?.backendIdentifier
            val originType = cartItem.uiProduct.origin.type.backendIdentifier

            PositionRequest(quantity, productId, productCode, productCodeType, originType)
        }
    }
}
