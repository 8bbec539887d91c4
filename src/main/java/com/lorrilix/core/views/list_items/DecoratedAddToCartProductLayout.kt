/*
 * Builds a card that wraps an add-to-cart product layout, with an optional decorator view stacked
 * above it. Both views go into a vertical, full-width LinearLayout inside a rounded CardView, and
 * create returns that card without attaching it, leaving layout to the caller.
 */
package com.lorrilix.core.views.list_items

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.cardview.widget.CardView

import at.quaratro.common.R

import com.lorrilix.util.util.ContextProvider

class DecoratedAddToCartProductLayout {
    companion object {
        @JvmStatic
        fun create(
            context: Context,
            addToCartLayout: AddToCartProductLayout,
            addToCartLayoutDecoratorLayout: AddToCartLayoutDecoratorLayout?
        ): View {
            // Views are created with ContextProvider.context; the passed context is used only to
            // resolve the theme attribute below.
            val metaLayout = LinearLayout(ContextProvider.context)
            metaLayout.id = View.generateViewId()
            metaLayout.orientation = LinearLayout.VERTICAL
            metaLayout.layoutParams =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

            addToCartLayoutDecoratorLayout?.let {
                // The decorator is added before the product layout, so in this vertical layout it
                // sits on top.
                metaLayout.addView(it.view)

                // When a decorator is present, the product layout gets the theme's selectable
                // background, giving it touch feedback of its own.
                val typedValue = TypedValue()
                context.theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)
                addToCartLayout.view.setBackgroundResource(typedValue.resourceId)
            }

            metaLayout.addView(addToCartLayout.view)

            val cardView = CardView(ContextProvider.context)
            cardView.id = View.generateViewId()

            cardView.radius = ContextProvider.context.resources.getDimension(R.dimen.sc_big_radius)
            // Compat padding reserves inner space for the card shadow.
            cardView.useCompatPadding = true
            cardView.clipToPadding = false

            cardView.layoutParams =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

            cardView.addView(metaLayout)

            return cardView
        }
    }
}
