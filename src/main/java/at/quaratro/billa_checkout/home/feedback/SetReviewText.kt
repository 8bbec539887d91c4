/*
 * Text change callback that stores each new string in the review text state through
 * ReviewSheetHelpers.
 */
package at.quaratro.billa_checkout.home.feedback

import androidx.compose.runtime.MutableState

internal class SetReviewText(
    private val textState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        ReviewSheetHelpers.setTextState(textState, it)
    }
}
