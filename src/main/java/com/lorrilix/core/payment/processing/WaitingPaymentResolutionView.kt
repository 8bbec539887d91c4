/*
 * A full-screen-style waiting panel shows a title and message while a payment outcome is pending,
 * and animates its own alpha and translationX to enter and leave. Callers fill the text through
 * setTitle and setMessage, then call showWaitingForPaymentView to slide it into place, and later
 * removeWaitingForPaymentView to slide it onward out of sight.
 */
package com.lorrilix.core.payment.processing

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import at.quaratro.additiveanimations.additive_animator.AnimationEndListener
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutWaitingForPaymentResolutionBinding

internal class WaitingPaymentResolutionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Passing this as the parent attaches the inflated views straight into this LinearLayout.
     */
    private val binding = ScLayoutWaitingForPaymentResolutionBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Although lazy, this is read by setPadding in init, so it resolves during construction.
     */
    private val defaultPadding by lazy { resources.getDimensionPixelSize(R.dimen.sc_default_padding) }
    private val formTranslation by lazy { resources.getDimension(R.dimen.sc_payment_card_form_translation) }

    init {
        gravity = Gravity.CENTER

        orientation = VERTICAL
        // A clickable view consumes touches, keeping taps from reaching views underneath the
        // panel.
        isClickable = true

        setBackgroundResource(R.drawable.sc_drawable_low_contrast_background_on_neutral)

        setPadding(defaultPadding, defaultPadding, defaultPadding, defaultPadding)
    }

    fun setTitle(title: String?) {
        binding.lwprTitleTxt.text = title
    }

    fun setMessage(message: String?) {
        binding.lwprMessageTxt.text = message
    }

    fun showWaitingForPaymentView() {
        // The start state is forced first, so entry always begins offset and transparent, whatever
        // state a previous exit left behind.
        translationX = formTranslation
        alpha = 0f

        AdditiveAnimator()
                .setDuration(300)
                .target(this)
                .alpha(1f)
                .translationX(0f)
                .start()
    }

    /**
     * Exit moves to -formTranslation, continuing the entry direction; the view is only faded, not
     * removed, so detaching belongs in the listener.
     */
    fun removeWaitingForPaymentView(animationEndListener: AnimationEndListener?) {
        AdditiveAnimator
                .animate(this)
                .setDuration(300)
                .alpha(0f)
                .translationX(-formTranslation)
                .addEndAction(animationEndListener)
                .start()
    }
}
