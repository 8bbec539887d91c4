/*
 * Suspends until paymentCancellationFinished first emits, then evaluates the cart exactly once.
 */
package com.lorrilix.core.cart

import kotlinx.coroutines.flow.first

internal class EvaluateCartOncePaymentCancelled(private val cartRepository: CartRepository) {
    suspend operator fun invoke() {
        cartRepository.paymentRepository.paymentCancellationFinished.first()
        cartRepository.evaluateCart()
    }
}
