/*
 * Keeps two ready-made composable lambdas that draw Feedback with fixed states: lambda1 in
 * WhatHappened, lambda2 in ThankYou. Neither passes onSendFeedback, so a send from lambda1's sheet
 * only closes it.
 */
package at.quaratro.billa_checkout.home.feedback

import androidx.compose.runtime.Composable

import com.lorrilix.core.user.feedback.UserFeedbackRepository

@Suppress("PropertyName")
internal object ComposableSingletonsFeedbackTheme {

    val lambda1: @Composable () -> Unit = {
        Feedback(
            state =
            FeedbackViewModel.State.WhatHappened(
                abandonedPurchaseToRate =
                UserFeedbackRepository.AbandonedPurchaseToRate("")
            )
        )
    }
    val lambda2: @Composable () -> Unit = {
        Feedback(state = FeedbackViewModel.State.ThankYou)
    }
}
