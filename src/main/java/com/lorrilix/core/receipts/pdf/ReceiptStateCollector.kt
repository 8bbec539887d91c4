/*
 * Renders each state emitted by the view model into the activity's content container. It gets the
 * new view from createView, adds it fully transparent, and fades it in while fading out the
 * earlier children. Those children are removed when the fade ends, and the options menu is then
 * rebuilt.
 */
package com.lorrilix.core.receipts.pdf

import androidx.core.view.children
import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import com.lorrilix.core.receipts.pdf.ReceiptPdfViewModel.State
import kotlinx.coroutines.flow.FlowCollector

// Cross-fades the content from the previous state's views to the view of the new state
internal class ReceiptStateCollector(
    private val activity: ReceiptPdfActivity
): FlowCollector<State> {
    override suspend fun emit(value: State) {
        val newView = activity.createView(value)
        val wrapper = activity.binding.content
        // This snapshot is taken before the new view is added, so the new view is never faded out
        // or removed.
        val oldViews = wrapper.children.toList()

        newView.alpha = 0f
        wrapper.addView(newView)

        AdditiveAnimator.animate(newView)
            .alpha(1f)
            .whenNotNull(oldViews.takeIf { it.isNotEmpty() }) { animator ->
                animator
                    .targets(oldViews)
                    .alpha(0f)
                    .addEndAction {
                        // Removal waits for the fade to end, so during quick emissions several
                        // views can be present at once.
                        oldViews.forEach { wrapper.removeView(it) }
                    }
            }
            .start()
        activity.invalidateOptionsMenu()
    }
}
