/*
 * Holds the menu items, which are empty in the base class, and adds extra tracking when an item is
 * chosen.
 */
package com.lorrilix.core.more

import androidx.lifecycle.ViewModel
import at.quaratro.common.R
import com.lorrilix.core.tracking.Track
import com.lorrilix.core.tracking.TrackingEvent
import com.lorrilix.util.util.ContextProvider

open class MoreViewModel : ViewModel() {

    open val moreItems: List<MoreItem> = emptyList()

    fun onSelected(item: MoreItem) {
        // Items are matched by their localized title text, so changing that string or an item's
        // title stops this tracking.
        if (item.title == ContextProvider.getContext().resources.getString(R.string.sc_more_terms_and_conditions)) {
            Track.screenView(TrackingEvent.ScreenView.TermsConditions(TrackingEvent.ScreenView.TermsConditions.Source.MORE))
        }
    }
}
