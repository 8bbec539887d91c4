/*
 * Shows a cart item that needs manual evaluation: the layout is inflated into this view and one
 * fixed icon is set, leaving nothing for callers to configure afterwards.
 */
package com.lorrilix.core.cart.state

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import at.quaratro.common.databinding.ScLayoutCartItemManualEvaluationStateBinding
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage

class CartItemManualEvaluationStateView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ScLayoutCartItemManualEvaluationStateBinding
        .inflate(LayoutInflater.from(context), this)

    /**
     * This runs after the binding initializer above, so the icon view already exists.
     */
    init {
        binding.manualCartEvaluationIcon.setLorrilixImage(LorrilixImage.MANUAL_CART_EVALUATION)
    }
}
