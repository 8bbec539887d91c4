package com.lorrilix.core.views.discrete_scrollview

import androidx.recyclerview.widget.RecyclerView

/**
 * The direction in which a [DiscreteScrollView] lays out and scrolls its items.
 */
enum class DSVOrientation(internal val recyclerViewOrientation: Int) {
    HORIZONTAL(RecyclerView.HORIZONTAL)
}
