/*
 * A TextSwitcher that picks the slide direction for each text change. An increase slides the new
 * text in from the top and the old text out at the bottom. A decrease does the reverse, and NONE
 * swaps the text without animation.
 */
package com.lorrilix.core.views.quantity

import android.view.animation.AnimationUtils
import android.widget.TextSwitcher

import at.quaratro.common.R

open class QuantityTextSwitcher @JvmOverloads constructor(
        context: android.content.Context, attrs: android.util.AttributeSet? = null
) : TextSwitcher(context, attrs) {
    enum class QuantityAnimation {
        INCREASE, DECREASE, NONE
    }

    /**
     * Loaded once per instance and reused on every change.
     */
    private val slideInTopAnimation = AnimationUtils.loadAnimation(context, R.anim.sc_slide_in_top)
    private val slideOutTopAnimation = AnimationUtils.loadAnimation(context, R.anim.sc_slide_out_top)
    private val slideInBottomAnimation = AnimationUtils.loadAnimation(context, R.anim.sc_slide_in_bottom)
    private val slideOutBottomAnimation = AnimationUtils.loadAnimation(context, R.anim.sc_slide_out_bottom)

    /**
     * The initializer writes the field without running the setter, so no animations are set until
     * the first setText call.
     */
    private var quantityAnimation: QuantityAnimation = QuantityAnimation.INCREASE
        set(value) {
            field = value

            inAnimation = when (value) {
                QuantityAnimation.INCREASE -> slideInTopAnimation
                QuantityAnimation.DECREASE -> slideInBottomAnimation
                QuantityAnimation.NONE -> null
            }

            outAnimation = when (value) {
                QuantityAnimation.INCREASE -> slideOutBottomAnimation
                QuantityAnimation.DECREASE -> slideOutTopAnimation
                QuantityAnimation.NONE -> null
            }
        }

    fun setText(text: CharSequence?, quantityAnimation: QuantityAnimation) {
        // Must run before super.setText so that the swap uses the chosen animations.
        this.quantityAnimation = quantityAnimation
        super.setText(text)
    }
}
