/*
 * Shows an image full screen in an overlay that grows from the screen position and size of a
 * source image view, lets the user pinch or drag it, and shrinks it back to those source bounds to
 * close. setImage must be called before doAppearanceTransition, because it records the start
 * bounds that both transitions use. While the image is unzoomed, dragging moves and shrinks it and
 * fades the shade behind it with distance. On release it either closes or snaps back. Zooming past
 * 1 makes the shade fully opaque.
 */
package com.lorrilix.core.product.detail.image

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import at.quaratro.additiveanimations.additive_animator.AnimationEndListener
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutProductImageBinding
import com.lorrilix.util.animation.AnimationUtils
import com.lorrilix.util.util.ConverterUtils
import kotlin.math.sqrt

internal class FullScreenImageView @JvmOverloads constructor(context: Context,
                                                           attrs: AttributeSet? = null,
                                                           defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), TouchFrameLayout.OnFrameTouchListener {

    private val binding: ScLayoutProductImageBinding = ScLayoutProductImageBinding.inflate(LayoutInflater.from(context), this)

    /**
     * addEndAction takes the listener held when doDisappearanceTransition runs, so a listener set
     * later is not called.
     */
    private var mAnimationEndListener = DEFAULT_ANIMATION_END_LISTENER
    /**
     * Screen x and y of the source image, filled by setImage.
     */
    private val mStartPosition = IntArray(2)
    private val mEndPosition = IntArray(2)
    private var mStartWidth = 0
    private var mStartHeight = 0
    /**
     * Zoom seen at the previous scale callback, used to detect crossing 1 in either direction.
     */
    private var mPreviousScale = 0f
    /**
     * Set when closing starts and never reset, so zooming out during the close does not bring the
     * shade back to 0.5.
     */
    private var mClosing = false

    init {
        if (context !is AppCompatActivity) throw IllegalArgumentException("Context must be AppCompatActivity")

        // Both start invisible; doAppearanceTransition makes the image visible and fades the shade
        // to 0.5.
        binding.lpiShadeView.alpha = 0f
        binding.lpiProductImg.alpha = 0f

        binding.lpiProductImg.setOnPhotoTapListener { view, x, y -> doDisappearanceTransition() }
        // Each zoom change also animates the view's own scale back to 1, for example undoing the
        // 0.85 set while dragging.
        binding.lpiProductImg.setOnScaleChangeListener { scaleFactor, focusX, focusY ->
            AdditiveAnimator.animate(binding.lpiProductImg)
                    .scale(1f)
                    .start()
            if (mPreviousScale <= 1f && binding.lpiProductImg.scale > 1f) {
                AdditiveAnimator()
                        .setDuration(200)
                        .target(binding.lpiShadeView)
                        .alpha(1f)
                        .start()
            } else if (mPreviousScale > 1f && binding.lpiProductImg.scale <= 1f && !mClosing) {
                AdditiveAnimator()
                        .setDuration(200)
                        .target(binding.lpiShadeView)
                        .alpha(0.5f)
                        .start()
            }
            mPreviousScale = binding.lpiProductImg.scale
        }
        binding.lpiFrameLyt.setOnFrameTouchListener(this)
    }

    fun setOnDisappearanceAnimationEndListener(animationEndListener: AnimationEndListener) {
        mAnimationEndListener = animationEndListener
    }

    override fun onActionUp() {
        // A drag beyond the threshold dimension closes the overlay; otherwise, only at zoom 1, the
        // image animates back to the centre at full size. At any other zoom, nothing happens.
        if (currentPhotoViewSwipeDistance > resources.getDimensionPixelSize(R.dimen.sc_detail_image_translation)) {
            doDisappearanceTransition()
        } else if (binding.lpiProductImg.scale == 1f) {
            AdditiveAnimator()
                    .setDuration(300)
                    .target(binding.lpiShadeView)
                    .alpha(0.5f)
                    .target(binding.lpiProductImg)
                    .scale(1f)
                    .translationX(0f)
                    .translationY(0f)
                    .start()
        }
    }

    /**
     * Only acts when unzoomed. Subtracting the scroll deltas makes the image follow the finger,
     * and it shrinks to 0.85 while dragged.
     */
    override fun onScroll(x: Float, y: Float) {
        if (binding.lpiProductImg.scale == 1f) {
            binding.lpiShadeView.alpha = frameAlpha
            binding.lpiProductImg.translationY = binding.lpiProductImg.translationY - y
            binding.lpiProductImg.translationX = binding.lpiProductImg.translationX - x
            AdditiveAnimator.animate(binding.lpiProductImg)
                    .scale(0.85f)
                    .start()
        }
    }

    private val frameAlpha: Float
        get() {
            // Alpha falls linearly from 0.5 at no drag to 0 at 100dp or more; a 50dp drag gives
            // 0.25.
            val swipeDistance = ConverterUtils.convertDpToPx(100f, context)
            return (1 - AnimationUtils.clamp(0f, 1f, currentPhotoViewSwipeDistance.toFloat() / swipeDistance)) * 0.5f
        }

    /**
     * Straight-line distance of the image from its resting position, for example translations of
     * 30 and 40 px give 50 px.
     */
    private val currentPhotoViewSwipeDistance: Double
        get() = sqrt((binding.lpiProductImg.translationY * binding.lpiProductImg.translationY + binding.lpiProductImg.translationX * binding.lpiProductImg.translationX).toDouble())

    /**
     * Captures the source view's size and screen position before copying its drawable.
     */
    fun setImage(imageView: AppCompatImageView) {
        mStartHeight = imageView.height
        mStartWidth = imageView.width
        imageView.getLocationOnScreen(mStartPosition)
        binding.lpiProductImg.setImageDrawable(imageView.drawable)
    }

    fun doAppearanceTransition() {
        // The final laid-out bounds are read before the layout params are replaced with the start
        // size. The image then animates from the source bounds to the origin and to that final
        // size.
        binding.lpiProductImg.getLocationOnScreen(mEndPosition)
        val endWidth = binding.lpiProductImg.width
        val endHeight = binding.lpiProductImg.height
        binding.lpiProductImg.x = mStartPosition[0].toFloat()
        binding.lpiProductImg.y = mStartPosition[1].toFloat()
        binding.lpiProductImg.layoutParams = LayoutParams(mStartWidth, mStartHeight)
        binding.lpiProductImg.alpha = 1f
        AdditiveAnimator()
                .setDuration(300)
                .target(binding.lpiShadeView)
                .alpha(0.5f)
                .target(binding.lpiProductImg)
                .x(0f)
                .y(0f)
                .width(endWidth)
                .height(endHeight)
                .start()
    }

    /**
     * Marks the view as closing, shrinks the image back to the source bounds while the shade fades
     * to 0, and calls the listener when done.
     */
    fun doDisappearanceTransition() {
        mClosing = true
        AdditiveAnimator()
                .setDuration(300)
                .target(binding.lpiShadeView)
                .alpha(0f)
                .target(binding.lpiProductImg)
                .scale(1f)
                .x(mStartPosition[0].toFloat())
                .y(mStartPosition[1].toFloat())
                .width(mStartWidth)
                .height(mStartHeight)
                .addEndAction(mAnimationEndListener)
                .start()
    }

    companion object {
        /**
         * A listener that does nothing, used until one is set.
         */
        val DEFAULT_ANIMATION_END_LISTENER = AnimationEndListener { }
    }
}
