/*
 * Action that copies the purchase to rate out of the feedback view model state into the shared
 * mutable state.
 */
package at.quaratro.billa_checkout.home.feedback

import androidx.compose.runtime.MutableState
import com.lorrilix.core.user.feedback.UserFeedbackRepository

internal class SetRateFromState(
    private val state: FeedbackViewModel.State,
    private val abandonedPurchaseToRate: MutableState<UserFeedbackRepository.AbandonedPurchaseToRate?>,
) : () -> Unit {
    override fun invoke() {
        // Precondition: state must be WhatHappened when this runs, otherwise the cast throws
        // ClassCastException.
        FeedbackSheetHelpers.setAbandonedPurchaseState(
            abandonedPurchaseToRate,
            (state as FeedbackViewModel.State.WhatHappened).abandonedPurchaseToRate
        )
    }
}
