/*
 * Keeps the cart repository in step with connectivity and product loading. A child coroutine
 * retries cart evaluation each time the connection turns functional again, while the calling
 * coroutine folds each product update event into the cart through updateCartContent. Invoking it
 * suspends for as long as the product update flow keeps emitting.
 */
package com.lorrilix.core.cart

import com.lorrilix.core.cart.CartRepository.CartEvaluationTrigger
import com.lorrilix.core.cart.evaluation.CartEvaluation
import com.lorrilix.core.networking.network.ConnectionStatus
import com.lorrilix.core.networking.network.ConnectivityRepository
import com.lorrilix.core.product.ProductRepository.ProductStateUpdate
import com.lorrilix.core.ui_datamodel.ResolutionState
import com.lorrilix.core.ui_datamodel.UIProduct
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

internal class ProductUpdateObserver(private val repository: CartRepository) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {

        val scope = coroutineScope

        // Launched as a child so the connectivity watch runs alongside the product collection
        // below instead of waiting behind it.
        scope.launch {
            // distinctUntilChanged means only a change into Functional passes: Functional,
            // Functional emits once, while Functional, Poor, Functional emits twice.
            ConnectivityRepository.getInstance().connectionStatus
                .map { it.connectionQuality }
                .distinctUntilChanged()
                .filter { it == ConnectionStatus.ConnectionQuality.Functional }
                .collectLatest {
                    // A good evaluation is not redone on reconnect; only an Error or
                    // NeedsEvaluation state is retried.
                    if (repository.evaluation is CartEvaluation.Error ||
                        repository.evaluation is CartEvaluation.NeedsEvaluation
                    ) {
                        repository.evaluateCart()
                    }
                }
        }

        repository.productRepository.productUpdateFlow.collect {

            // A null cart from withProductResolutionError skips the event and leaves the cart
            // unchanged; a failed product never triggers evaluation.
            if (it is ProductStateUpdate.Error) {
                //when there is a product that could not be loaded, we need to update the cart content
                val cartWithProductResolutionError: Cart =
                    repository._cart.value.withProductResolutionError(
                        it.productId,
                        it.resolutionState
                    ) ?: return@collect

                repository.updateCartContent(
                    cartWithProductResolutionError,
                    CartEvaluationTrigger.DoNotTriggerEvaluation
                )

            } else if (it is ProductStateUpdate.Loaded) {

                //when we have a product update, we reflect it in the cart, and if we detect that
                //product loading is done we evaluate the cart again
                val newProduct: UIProduct = it.product
                val currentCart: Cart = repository._cart.value
                val cartWithProductUpdate: Cart =
                    currentCart.withProductUpdated(
                        newProduct
                    ) ?: return@collect

                // Example: one product still unresolved before this update and resolved after
                // gives old false, new true, so evaluation fires; an empty product list counts as
                // fully resolved.
                val newCartIsDoneResolving: Boolean = !cartWithProductUpdate.products
                    .any { prod -> prod.uiProduct.resolutionState != ResolutionState.RESOLVED }

                val oldCartWasDoneResolving: Boolean = !currentCart.products
                    .any { prod -> prod.uiProduct.resolutionState != ResolutionState.RESOLVED }

                // Evaluation fires only on the change to fully resolved, not on later updates to
                // an already resolved cart.
                val evaluationTrigger: CartEvaluationTrigger =
                    if (newCartIsDoneResolving && !oldCartWasDoneResolving) CartEvaluationTrigger.TriggerEvaluation(true) else CartEvaluationTrigger.DoNotTriggerEvaluation

                repository.updateCartContent(
                    cartWithProductUpdate,
                    evaluationTrigger
                )
            }
        }
    }
}
