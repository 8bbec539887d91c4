/*
 * Drives the footer's total and savings views from the footer state. Loading and Error fade both
 * views out. ReadyForPayment writes the discounted total and savings, wires a savings tap to
 * request the promotions screen through the listener, and fades the views in. A three-valued flag
 * lets the show and hide animations run only when the kind of state changes, so repeated ready
 * states just refresh the content.
 */
package com.lorrilix.core.cart.footer

import android.view.View
import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import com.lorrilix.core.IntentProvider
import com.lorrilix.core.cart.evaluation.CartEvaluationResult
import com.lorrilix.core.support.ui.helper.PriceFormatter

/**
 * Contains all standard logic how the cart footer behaves depending on the cart evaluation
 */
class DefaultCartFooterBehaviour(
    val payButton: PayButton,
    private val totalPriceView: TotalPriceView,
    private val discountSummaryView: DiscountSummaryView
) {

    var listener: CartFooterListener? = null

    init {
        discountSummaryView.visibility = View.GONE
    }

    /**
     * Null before any state arrives, so the first state of either kind always runs its animation.
     * It is true after showing and false after hiding.
     */
    private var isShowingSuccessState: Boolean? = null

    fun setState(state: CartFooterLayout.State) {
        when (state) {
            CartFooterLayout.State.Loading, CartFooterLayout.State.Error -> {
                hideSuccessViews()
            }
            is CartFooterLayout.State.ReadyForPayment -> {
                showReadyForPaymentState(state.cartEvaluation)
            }
        }
    }

    private fun showReadyForPaymentState(cartEvaluation: CartEvaluationResult.EvaluatedSuccessfully) {
        totalPriceView.setFormattedTotal(PriceFormatter.format(cartEvaluation.price.discountedTotal))
        val savings = cartEvaluation.price.discount
        // The tap handler is always passed, but it requests the promotions screen only when the
        // evaluation lists discounts.
        discountSummaryView.setSavings(savings) {
            if (cartEvaluation.discounts.isNotEmpty()) {
                listener?.cartFooterRequestsActivityPresentation(
                        IntentProvider.cartPromotionsIntentFactory.createIntent(payButton.context, cartEvaluation.discounts)
                )
            }
        }
        // When the views are already showing, only the text and the tap handler are refreshed. The
        // savings row keeps the visibility that the first ready state chose.
        when (isShowingSuccessState) {
            true -> return
            else -> {
                isShowingSuccessState = true
                totalPriceView.visibility = View.VISIBLE
                discountSummaryView.visibility = when (PriceFormatter.isFormattedPriceZero(savings)) {
                    true -> View.GONE
                    false -> View.VISIBLE
                }
                // Visibilities are set first and then passed to fadeVisibility, so both views fade
                // toward them over 200 ms after a 300 ms delay.
                AdditiveAnimator.animate(totalPriceView)
                    .setDuration(200)
                    .setStartDelay(300)
                    .fadeVisibility(totalPriceView.visibility)
                    .target(discountSummaryView)
                    .fadeVisibility(discountSummaryView.visibility)
                    .start()
            }
        }
    }

    private fun hideSuccessViews() {
        when (isShowingSuccessState) {
            false -> return
            else -> {
                isShowingSuccessState = false
                AdditiveAnimator.animate(discountSummaryView, totalPriceView)
                    .setDuration(200)
                    .fadeVisibility(View.GONE)
                    .start()
            }
        }
    }

}
