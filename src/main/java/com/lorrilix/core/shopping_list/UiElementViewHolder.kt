package com.lorrilix.core.shopping_list

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Plain RecyclerView holder around a view, with no fields or binding logic.
 */
class UiElementViewHolder(
    view: View,
) : RecyclerView.ViewHolder(view)
