/*
 * Models one cart item's evaluation state: finished with data, failed with an error, or still
 * loading.
 */
package com.lorrilix.core.cart.evaluation

import com.lorrilix.util.resource.ResourceError

sealed interface CartItemEvaluationResult {

    data class Evaluated(
        val itemEvaluation: CartItemEvaluation
    ) : CartItemEvaluationResult

    data class Error(
        val error: ResourceError
    ) : CartItemEvaluationResult

    data object Loading : CartItemEvaluationResult
}
