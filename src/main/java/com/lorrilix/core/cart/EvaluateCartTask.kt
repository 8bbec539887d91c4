/*
 * Runs one debounced cart evaluation for a shopping session and site. After waiting, it sends the
 * current products, coupons and recorded modification events to CartEvaluator and handles each
 * result it reports. Successful results are merged into the repository's cart; errors go to
 * onError.
 */
package com.lorrilix.core.cart

import com.lorrilix.core.networking.base.request.PromotionRequest
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.util.resource.ResourceError
import com.lorrilix.util.resource.ResourceStatus

import kotlinx.coroutines.delay

internal class EvaluateCartTask(
        private val shoppingSessionId: String,
        private val cartRepository: CartRepository,
        private val siteId: String
) {
    suspend fun run() {
        // Debounce so that rapid cart changes trigger a single evaluation
        delay(LorrilixSettings.cartReevaluationDebounceDelayMs)

        // Products and coupons are read after the delay, so changes made while waiting are
        // included.
        CartEvaluator.computeTotal(
                shoppingSessionId,
                cartRepository._cartModificationEvents,
                cartRepository.cartStateFlow.value.products,
                cartRepository.cartStateFlow.value.coupons.map { PromotionRequest(it.coupon.id) },
                siteId
        ) { resource ->
            val evaluationResult = resource.value
            // A success with a null value, or any other status, is ignored.
            if (resource.status == ResourceStatus.SUCCESS && evaluationResult != null) {
                // Merges into _cart's value at callback time and passes DoNotTriggerEvaluation as
                // the trigger.
                cartRepository.updateCartContent(
                        cartRepository._cart.value.withEvaluationResult(evaluationResult),
                        CartRepository.CartEvaluationTrigger.DoNotTriggerEvaluation
                )
                cartRepository.startPollingForIngredientsByEvaluationIfNeeded(5000)
            } else if (resource.status == ResourceStatus.ERROR) {
                // Falls back to a generic ResourceError when the resource carries none.
                cartRepository.onError(resource.error ?: ResourceError.getError())
            }
        }
    }
}
