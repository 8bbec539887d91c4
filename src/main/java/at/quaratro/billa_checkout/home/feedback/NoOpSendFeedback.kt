/*
 * Send-feedback callback with the same three-argument shape as the one ReviewSheetContent takes;
 * it ignores the purchase, text and tags.
 */
package at.quaratro.billa_checkout.home.feedback

import com.lorrilix.core.user.feedback.UserFeedbackRepository

internal object NoOpSendFeedback : (UserFeedbackRepository.AbandonedPurchaseToRate, String, List<String>) -> Unit {
    override fun invoke(
        p1: UserFeedbackRepository.AbandonedPurchaseToRate,
        p2: String,
        p3: List<String>,
    ) {
    }
}
