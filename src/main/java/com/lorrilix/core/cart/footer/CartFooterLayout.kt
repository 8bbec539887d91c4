/*
 * Defines the cart footer contract: a view with a pay button, a listener for activity requests,
 * and a state that moves between loading, error and ready.
 */
package com.lorrilix.core.cart.footer

import android.view.View
import com.lorrilix.core.cart.evaluation.CartEvaluationResult

interface CartFooterLayout {

    sealed class State {
        object Loading : State()
        object Error : State()
        data class ReadyForPayment(val cartEvaluation: CartEvaluationResult.EvaluatedSuccessfully) : State()
    }

    fun setListener(cartFooterListener: CartFooterListener)

    val view: View
    val payButton: PayButton

    fun setState(state: State)

}
