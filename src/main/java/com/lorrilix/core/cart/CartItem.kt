/*
 * Models a cart entry as either a product with a quantity or a coupon, each keyed by a typed
 * identifier. A product works out its evaluation state from the repository's cart evaluation. It
 * looks up its own result there, and if none is found it falls back on the cart's loading state or
 * the configured evaluation strategy. currentEvaluationState applies that mapping to the current
 * cart snapshot, while evaluationState applies it to every cart emission. Both read
 * CartRepositoryProvider.repository, and evaluationState is built during construction, so the
 * repository must already be available before any Product is created.
 */
package com.lorrilix.core.cart

import com.lorrilix.core.cart.evaluation.CartEvaluation
import com.lorrilix.core.cart.evaluation.CartItemEvaluation
import com.lorrilix.core.cart.evaluation.CartItemEvaluationResult
import com.lorrilix.core.coupon.UICoupon
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.core.ui_datamodel.UIProduct
import com.lorrilix.util.resource.ResourceError
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

sealed interface CartItem {

    /**
     * Product and coupon IDs are distinct data classes, so a ProductId and a CouponId with the
     * same string are never equal.
     */
    sealed interface Identifier {

        data class CouponId(override val value: String) : Identifier

        data class ProductId(override val value: String) : Identifier

        val value: String
    }

    var lastReorderingTimestamp: Long

    val identifier: Identifier

    data class Product(
        val uiProduct: UIProduct,
        val quantity: Int,
        override var lastReorderingTimestamp: Long,
    ): CartItem {

        /**
         * Declared in the body, so it is left out of the data class's equals and copy parameters
         * and is derived from uiProduct.productId.
         */
        override val identifier = Identifier.ProductId(uiProduct.productId)

        sealed interface EvaluationState {

            data object Loading : EvaluationState
            data object NeedsEvaluation : EvaluationState
            data object NeedsManualEvaluation : EvaluationState

            data class Evaluated(val itemEvaluation: CartItemEvaluation) : EvaluationState

            data class Error(val error: ResourceError) : EvaluationState
        }

        private fun evaluationResultForId(
            evaluation: CartEvaluation,
            id: Identifier.ProductId,
        ): CartItemEvaluationResult? {
            // Linear scan matching on ProductId equality; returns null if items is null or no key
            // matches.
            return evaluation.items?.entries?.firstOrNull { it.key == id }?.value
        }

        internal fun evaluationStateFromCartEvaluation(evaluation: CartEvaluation): EvaluationState {
            val result = evaluationResultForId(evaluation, identifier)

            return when (result) {
                is CartItemEvaluationResult.Error -> EvaluationState.Error(result.error)
                is CartItemEvaluationResult.Evaluated -> EvaluationState.Evaluated(result.itemEvaluation)
                is CartItemEvaluationResult.Loading -> EvaluationState.Loading
                // No per-item result: a loading cart reports Loading, otherwise the global
                // strategy chooses between manual and automatic evaluation.
                null -> when {
                    evaluation is CartEvaluation.Loading -> EvaluationState.Loading
                    LorrilixSettings.cartEvaluationStrategy == CartRepository.CartEvaluationStrategy.MANUAL -> EvaluationState.NeedsManualEvaluation
                    else -> EvaluationState.NeedsEvaluation
                }
            }
        }

        /**
         * Recomputed on every read from the repository's latest cart value, so repeated reads can
         * differ.
         */
        val currentEvaluationState: EvaluationState
            get() = evaluationStateFromCartEvaluation(
                CartRepositoryProvider.repository.cartStateFlow.value.evaluation
            )

        /**
         * Collects in the repository scope only while it has subscribers, for each instance
         * including copies made with copy(). It stops when the last subscriber leaves. The first
         * value comes from currentEvaluationState, so readers never wait for an emission.
         */
        val evaluationState: StateFlow<EvaluationState> = ProductEvaluationStateFlow(
            flow = CartRepositoryProvider.repository.cartStateFlow,
            product = this
        ).stateIn(
            scope = CartRepositoryProvider.repository.cartRepositoryCoroutineScope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = currentEvaluationState
        )
    }

    data class Coupon(
        val coupon: UICoupon,
        override var lastReorderingTimestamp: Long,
    ): CartItem {

        override val identifier = Identifier.CouponId(coupon.id)
    }
}
