/*
 * Builds chained view animations on top of the library's subclassable additive animator. Each
 * helper sets targets or queues property changes and returns the same animator so calls can be
 * chained. Steps joined by then() run one after another, and switchDuration changes how long the
 * steps that follow it take. The companion factories preset the duration and, optionally, the
 * target. The color helpers move tint, text color or background channels through custom float
 * properties.
 */
package com.lorrilix.util.animation

import android.content.res.ColorStateList
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.ImageViewCompat
import at.quaratro.additiveanimations.additive_animator.SubclassableAdditiveViewAnimator
import at.quaratro.additiveanimations.helper.FloatProperty
import at.quaratro.additiveanimations.helper.evaluators.ColorEvaluator
import at.quaratro.common.util.R
import com.lorrilix.util.util.ColorChannel
import com.lorrilix.util.util.ConverterUtils
import com.lorrilix.util.util.createBackgroundColorChannelAnimationProperty

class CommonAnimator: SubclassableAdditiveViewAnimator<CommonAnimator> {

    companion object {

        @JvmStatic
        fun animate(v: View, duration: Long): CommonAnimator {
            return CommonAnimator(v, duration)
        }

        @JvmStatic
        fun withDuration(duration: Long): CommonAnimator {
            return CommonAnimator(duration)
        }

    }

    constructor(): super()

    constructor(duration: Long) {
        setDuration(duration)
    }

    constructor(target: View, duration: Long) {
        target(target)
        setDuration(duration)
    }

    /**
     * Clears the inherited skip flag so layout is requested again for this animation.
     */
    fun forceRequestLayout(): CommonAnimator {
        super.mSkipRequestLayout = false
        return this
    }

    /**
     * Lets the base class create further animators of this subclass when it builds chained steps.
     */
    override fun newInstance() = CommonAnimator()

    /**
     * Scales to the given factor, for example 1.2, then returns to 1 in a second step.
     */
    fun bounce(intensity: Float): CommonAnimator {
        return scale(intensity).then()
            .scale(1f)
    }

    fun hideViews(vararg visibleViews: View): CommonAnimator {
        return targets(*visibleViews).state(CommonAnimationStates.invisible())
    }

    fun hideViews(gone: Boolean, vararg visibleViews: View): CommonAnimator {
        val endState = if (gone) CommonAnimationStates.gone() else CommonAnimationStates.invisible()
        return targets(*visibleViews).state(endState)
    }

    fun hideViews(gone: Boolean, visibleViews: List<View>): CommonAnimator {
        val endState = if (gone) CommonAnimationStates.gone() else CommonAnimationStates.invisible()
        return targets(visibleViews).state(endState)
    }

    fun showViews(vararg invisibleViews: View): CommonAnimator {
        return targets(*invisibleViews).state(CommonAnimationStates.visible())
    }

    fun showViews(invisibleViews: List<View>): CommonAnimator {
        return targets(invisibleViews).state(CommonAnimationStates.visible())
    }

    @JvmOverloads
    fun failureShake(
        vararg viewsToShake: View,
        translationX: Float = ConverterUtils.convertDpToPx(7F)
    ): CommonAnimator {
        // Four 60 ms steps swing right, left, right and back to rest; with the default of 7 dp
        // that is a swing of ±7 dp around the start.
        return targets(*viewsToShake).switchDuration(60)
            .translationX(translationX).then()
            .translationX(-translationX).then()
            .translationX(translationX) .then()
            .translationX(0F)
    }

    fun emphasisShake(vararg viewsToShake: View): CommonAnimator {
        // The views grow to 1.1 while wobbling ±2 degrees in 100 ms steps, then the last step of
        // 200 ms returns rotation and scale together.
        return targets(*viewsToShake).scale(1.1f).switchDuration(100)
            .rotation(2f).then()
            .rotation(-2f).then()
            .rotation(2f).then()
            .rotation(0f).switchDuration(200).scale(1.0f)
    }

    fun buttonImageTint(color: Int): CommonAnimator {
        // Reads the current default tint as the start color, using 0 when no tint is set. Targets
        // must be AppCompatImageButton, or the cast throws.
        val imageTintProperty = FloatProperty.create<View>(
            "imageTintProperty",
            {
                button ->
                ImageViewCompat.getImageTintList(button as AppCompatImageButton)?.defaultColor?.toFloat() ?: 0F
            },
            {
                button, value ->
                ImageViewCompat.setImageTintList(button as AppCompatImageButton, ColorStateList.valueOf(value.toInt()))
            }
        )

        // ColorEvaluator blends the start and end values as colors rather than as plain floats.
        return super.property(color.toFloat(), ColorEvaluator(), imageTintProperty)
    }

    fun textViewTextColor(color: Int): CommonAnimator {
        // Targets must be AppCompatTextView, or the cast throws.
        val textColorProperty = FloatProperty.create<View>(
            "textColorProperty",
            { textView -> (textView as AppCompatTextView).currentTextColor.toFloat() },
            { textView, value -> (textView as AppCompatTextView).setTextColor(value.toInt()) }
        )

        return super.property(color.toFloat(), ColorEvaluator(), textColorProperty)
    }

    fun styleableDrawableBackgroundColor(color: Int): CommonAnimator {
        // Each color channel is animated as its own property on the layer tagged with
        // R.id.styleableLayer, and the channels together form the final color.
        for (channel in ColorChannel.entries) {
            val channelProperty = createBackgroundColorChannelAnimationProperty(R.id.styleableLayer, channel, color)
            super.property(ColorChannel.valueOf(channel, color), channelProperty)
        }

        return this
    }

    inline fun <T : Any> ifNotNull(any: T?, block: (CommonAnimator, T) -> CommonAnimator): CommonAnimator {
        // Runs the block only when the value is non-null; otherwise the chain continues unchanged.
        return any?.let { block(this, it) } ?: this
    }
}
