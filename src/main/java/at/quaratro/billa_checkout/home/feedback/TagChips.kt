/*
 * Emits one chip for each FeedbackTag entry in the flow row. A chip shows as selected when its tag
 * is in selectedTags, and clicking it toggles that tag's membership.
 */
package at.quaratro.billa_checkout.home.feedback

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList

@Composable
@OptIn(ExperimentalLayoutApi::class)
internal fun FlowRowScope.TagChips(selectedTags: SnapshotStateList<FeedbackTag>) {
    // The mapped list is unused; the loop only emits chips, and reading selectedTags here makes
    // them recompose when the selection changes.
    FeedbackTag.entries.map { tag ->
        val contains = selectedTags.contains(tag)
        // keep one toggle action per tag across recompositions
        val onClick = remember(tag) { ToggleTagAction(selectedTags, tag) }
        FeedbackTag(tag = tag, isSelected = contains, onSelect = onClick)
    }
}
