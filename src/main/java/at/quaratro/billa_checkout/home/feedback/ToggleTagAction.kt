/*
 * Click action that adds its tag to selectedTags when absent and removes it when present, so two
 * clicks restore the selection.
 */
package at.quaratro.billa_checkout.home.feedback

import androidx.compose.runtime.snapshots.SnapshotStateList

internal class ToggleTagAction(
    private val selectedTags: SnapshotStateList<FeedbackTag>,
    private val tag: FeedbackTag,
) : () -> Unit {
    override fun invoke() {
        if (selectedTags.contains(tag)) {
            selectedTags.remove(tag)
        } else {
            selectedTags.add(tag)
        }
    }
}
