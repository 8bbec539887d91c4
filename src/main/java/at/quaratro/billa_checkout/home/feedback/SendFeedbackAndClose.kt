/*
 * Callable given to ReviewSheet as its send callback. It forwards the entered text and tags,
 * together with the purchase captured at construction, to onSendFeedback. It then closes the sheet
 * through the same helper that CloseBottomSheetAction calls.
 */
package at.quaratro.billa_checkout.home.feedback

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.lorrilix.core.user.feedback.UserFeedbackRepository
import kotlinx.coroutines.CoroutineScope

internal class SendFeedbackAndClose(
    private val onSendFeedback: (UserFeedbackRepository.AbandonedPurchaseToRate, String, List<String>) -> Unit,
    private val abandonedPurchase: UserFeedbackRepository.AbandonedPurchaseToRate,
    private val keyboardController: SoftwareKeyboardController,
    private val coroutineScope: CoroutineScope,
    private val sheetState: SheetState,
    private val abandonedPurchaseToRate: MutableState<UserFeedbackRepository.AbandonedPurchaseToRate?>,
) : (String, List<String>) -> Unit {
    override fun invoke(text: String, tags: List<String>) {
        // The feedback call runs first; if it throws, closeBottomSheet is not reached and the
        // sheet stays open.
        onSendFeedback(abandonedPurchase, text, tags)
        FeedbackSheetHelpers.closeBottomSheet(
            keyboardController,
            coroutineScope,
            sheetState,
            abandonedPurchaseToRate
        )
    }
}
