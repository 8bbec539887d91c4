package com.lorrilix.core.views.discrete_scrollview.transform

import android.view.View

/**
 * Transforms an item of a DiscreteScrollView by its distance from the centre: position 0 is the
 * centred item, -1 and 1 its direct neighbours (in item widths).
 */
interface DiscreteScrollItemTransformer {
    fun transformItem(item: View?, position: Float)
}
