/*
 * Action that reads the current review text and the names of the selected tags, then passes both
 * to onSendFeedback.
 */
package at.quaratro.billa_checkout.home.feedback

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

internal class SendReviewAction(
    private val onSendFeedback: (String, List<String>) -> Unit,
    private val selectedTags: SnapshotStateList<FeedbackTag>,
    private val textState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        val text = ReviewSheetHelpers.getTextState(textState)
        // Names keep the list's order, which is the order tags were added; an empty selection
        // sends an empty list.
        val tags = selectedTags.map { it.name }
        onSendFeedback(text, tags)
    }
}
