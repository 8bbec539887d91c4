/*
 * Predicate on a sheet value that returns true when the sheet is Expanded or when a purchase to
 * rate is still stored.
 */
package at.quaratro.billa_checkout.home.feedback

import androidx.compose.material3.SheetValue
import androidx.compose.runtime.MutableState
import com.lorrilix.core.user.feedback.UserFeedbackRepository

internal class IsSheetExpandedOrHasRate(
    private val abandonedPurchaseToRate: MutableState<UserFeedbackRepository.AbandonedPurchaseToRate?>,
) : (SheetValue) -> Boolean {
    override fun invoke(it: SheetValue): Boolean {
        // Example: a non-expanded value with a stored purchase still gives true; only a
        // non-expanded value with null state gives false.
        return it == SheetValue.Expanded ||
            FeedbackSheetHelpers.getAbandonedPurchaseState(abandonedPurchaseToRate) != null
    }
}
