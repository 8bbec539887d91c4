package com.lorrilix.core.views.list_items

import android.view.View

interface AddToCartLayoutDecoratorLayout {

    val view: View

    /**
     * Defaults to the whole decorator view; override to anchor tooltips on a child view.
     */
    val tooltipAnchor: View get() = view

    val tapHandler: TapHandler?

    fun setTapHandler(tapHandler: TapHandler?)

    fun interface TapHandler {
        fun onTapped(view: AddToCartLayoutDecoratorLayout)
    }

    val type: AddToCartLayoutDecoratorLayoutType?
}
