/*
 * Starts a payment by sending the events, cart products, promotions and site id to the provider.
 * It hands the returned resource to onPaymentInitialized and only then signals completion.
 */
package com.lorrilix.core.payment.operations

import com.lorrilix.core.cart.CartItem
import com.lorrilix.core.networking.base.request.PromotionRequest
import com.lorrilix.core.networking.payment.request.InitPaymentRequest
import com.lorrilix.core.networking.payment.response.InitPaymentResponse
import com.lorrilix.core.payment.PaymentProvider
import com.lorrilix.util.resource.Resource

internal class InitOperation(
    private val paymentProvider: PaymentProvider,
    private val events: List<InitPaymentRequest.Event>,
    private val cartItems: List<CartItem.Product>,
    private val promotions: List<PromotionRequest>,
    private val siteId: String,
    private val onPaymentInitialized: (resource: Resource<InitPaymentResponse>) -> Unit
) : PaymentOperation {
    override fun execute(completion: PaymentOperation.Completion) {
        paymentProvider.initPayment(
            events,
            cartItems,
            promotions,
            siteId,
        ) { data ->
            onPaymentInitialized.invoke(data)
            // Completion is signalled whether the resource holds success or an error, and always
            // after onPaymentInitialized has handled it.
            completion.onComplete()
        }
    }
}
