/*
 * Fills a column with ReviewSheet and gives it two callbacks built here. Both callbacks share the
 * same keyboard controller, coroutine scope, sheet state and purchase-to-rate state, so sending
 * and closing act on one sheet.
 */
package at.quaratro.billa_checkout.home.feedback

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.Dp
import com.lorrilix.core.user.feedback.UserFeedbackRepository
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun ColumnScope.ReviewSheetContent(
    radius: Dp,
    onSendFeedback: (UserFeedbackRepository.AbandonedPurchaseToRate, String, List<String>) -> Unit,
    abandonedPurchase: UserFeedbackRepository.AbandonedPurchaseToRate,
    keyboardController: SoftwareKeyboardController,
    coroutineScope: CoroutineScope,
    sheetState: SheetState,
    abandonedPurchaseToRate: MutableState<UserFeedbackRepository.AbandonedPurchaseToRate?>,
) {
    // Both callbacks end by calling closeBottomSheet. Sending first passes abandonedPurchase, with
    // the text and tags, to onSendFeedback, while closing skips that step. The purchase is
    // captured here as a plain non-null value, apart from the mutable state that may later be
    // cleared.
    ReviewSheet(
        cornerRadius = radius,
        onSendFeedback = SendFeedbackAndClose(
            onSendFeedback,
            abandonedPurchase,
            keyboardController,
            coroutineScope,
            sheetState,
            abandonedPurchaseToRate
        ),
        onClose = CloseBottomSheetAction(
            keyboardController,
            coroutineScope,
            sheetState,
            abandonedPurchaseToRate
        )
    )
}
