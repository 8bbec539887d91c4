/*
 * Callable that clears the shared purchase-to-rate state to null through FeedbackSheetHelpers, so
 * no purchase stays pending after the sheet is dismissed.
 */
package at.quaratro.billa_checkout.home.feedback

import androidx.compose.runtime.MutableState
import com.lorrilix.core.user.feedback.UserFeedbackRepository

internal class ClearRateOnDismiss(
    private val abandonedPurchaseToRate: MutableState<UserFeedbackRepository.AbandonedPurchaseToRate?>,
) : () -> Unit {
    override fun invoke() {
        FeedbackSheetHelpers.setAbandonedPurchaseState(abandonedPurchaseToRate, null)
    }
}
