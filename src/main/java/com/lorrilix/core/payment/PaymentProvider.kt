/*
 * Declares the payment backend operations: reading, adding, making primary and deleting saved
 * payment methods; starting, performing and cancelling a payment; and fetching a transaction's
 * order. Every operation but fetchTransaction returns nothing and hands its result to its own
 * callback, wrapped in a Resource.
 */
package com.lorrilix.core.payment

import com.lorrilix.core.cart.CartItem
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
import com.lorrilix.util.resource.Resource
import com.lorrilix.util.resource.ResourceError
import com.lorrilix.util.util.Outcome
import okhttp3.ResponseBody

interface PaymentProvider {
    fun getPaymentMethods(paymentMethodRequest: PaymentMethodRequest, callback: PaymentMethodsCallback)
    /**
     * Unlike the other calls, this one takes the request pieces separately (events, cart products,
     * promotions and site id) rather than a ready-made request object, so building the request is
     * up to the implementation.
     */
    fun initPayment(
        events: List<InitPaymentRequest.Event>,
        cartItems: List<CartItem.Product>,
        promotions: List<PromotionRequest>,
        siteId: String,
        callback: InitPaymentCallback
    )
    fun doPayment(doPaymentRequest: DoPaymentRequest, callback: DoPaymentCallback)
    /**
     * Cancel, primary-method and delete results are passed on as a raw ResponseBody rather than a
     * parsed response type.
     */
    fun cancelPayment(currentTransactionId: String, callback: CancelPaymentCallback)
    fun addPaymentMethod(addPaymentRequest: AddPaymentRequest, callback: AddPaymentMethodCallback)
    fun savePrimaryPaymentOption(paymentMethodId: String, callback: PrimaryPaymentMethodCallback)
    fun deletePaymentOption(paymentMethodId: String, callback: DeletePaymentMethodCallback)
    /**
     * The only suspending call: it returns the order or a ResourceError as an Outcome instead of
     * using a callback.
     */
    suspend fun fetchTransaction(transactionId: String): Outcome<OrderResponse, ResourceError>

    /**
     * Each callback is a fun interface with one method, so callers can pass a lambda.
     */
    fun interface PaymentMethodsCallback {
        fun onPaymentMethodsComplete(paymentMethods: Resource<PaymentMethodsResponse>)
    }

    fun interface InitPaymentCallback {
        fun onInitPaymentComplete(initPaymentInfo: Resource<InitPaymentResponse>)
    }

    fun interface DoPaymentCallback {
        fun onDoPaymentComplete(doPaymentResponse: Resource<DoPaymentResponse>)
    }

    fun interface CancelPaymentCallback {
        fun onCancelPaymentComplete(cancelPaymentResponse: Resource<ResponseBody>)
    }

    fun interface AddPaymentMethodCallback {
        fun onAddPaymentMethodComplete(paymentRedirectResponse: Resource<PaymentRedirectResponse>)
    }

    fun interface PrimaryPaymentMethodCallback {
        fun onPrimaryPaymentMethodComplete(primaryPaymentMethodResponse: Resource<ResponseBody>)
    }

    fun interface DeletePaymentMethodCallback {
        fun onDeletePaymentMethodComplete(response: Resource<ResponseBody>)
    }
}
