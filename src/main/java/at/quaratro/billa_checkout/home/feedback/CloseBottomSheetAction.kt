/*
 * Callable used as a close action for the feedback bottom sheet. It passes the keyboard
 * controller, coroutine scope, sheet state and shared purchase-to-rate state unchanged to
 * FeedbackSheetHelpers.closeBottomSheet. It has no logic of its own, so what closing actually does
 * is decided entirely inside that helper.
 */
package at.quaratro.billa_checkout.home.feedback

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.lorrilix.core.user.feedback.UserFeedbackRepository
import kotlinx.coroutines.CoroutineScope

internal class CloseBottomSheetAction(
    private val keyboardController: SoftwareKeyboardController,
    private val coroutineScope: CoroutineScope,
    private val sheetState: SheetState,
    private val abandonedPurchaseToRate: MutableState<UserFeedbackRepository.AbandonedPurchaseToRate?>,
) : () -> Unit {
    override fun invoke() {
        FeedbackSheetHelpers.closeBottomSheet(
            keyboardController,
            coroutineScope,
            sheetState,
            abandonedPurchaseToRate
        )
    }
}
