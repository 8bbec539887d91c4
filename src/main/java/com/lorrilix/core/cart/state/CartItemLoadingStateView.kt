/*
 * Shows a cart item's loading state; it only inflates its layout and has no binding or setters.
 */
package com.lorrilix.core.cart.state

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import at.quaratro.common.R

class CartItemLoadingStateView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // Passing true for attachToRoot adds the inflated views as children of this view.
        LayoutInflater.from(context)
                .inflate(R.layout.sc_layout_cart_item_loading_state, this, true)
    }
}
