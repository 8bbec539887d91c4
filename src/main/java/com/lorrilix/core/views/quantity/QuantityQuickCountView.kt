/*
 * Shows a floating quantity counter beside a source view while an increment or decrement button is
 * held, and changes the quantity through a listener at a fixed interval. The companion's setup
 * attaches touch listeners. A press posts a 200 ms long-press runnable, which sets the shared
 * isLongClicking flag and creates a single counter that is stored in currentCountView. The counter
 * adds itself to the activity's decor view, positions itself in a pre-draw callback, and starts a
 * handler chain in which each tick reschedules the next one. Releasing the button clears the flag,
 * turns a short tap into a click, and fades the counter out, which also frees the shared slot.
 */
package com.lorrilix.core.views.quantity

import android.app.Activity
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import at.quaratro.common.R

import com.lorrilix.core.style.StylesheetProvider
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.util.util.VibrationUtils
import com.lorrilix.util.util.applyStyle
import com.lorrilix.util.view.style.LorrilixColor

open class QuantityQuickCountView @JvmOverloads constructor(
    context: android.content.Context, attrs: android.util.AttributeSet? = null
) : QuantityTextSwitcher(context, attrs) {

    /**
     * Start offset computed in show; hide animates back to it, so the counter retreats the way it
     * came.
     */
    private var initialTranslationX: Float = 0f

    /**
     * Assigned by createView before show, because show and every tick read it.
     */
    private lateinit var listener: UpdateListener
    /**
     * The two labels the switcher alternates between; each one receives the text style.
     */
    private val quantityTextViews: MutableList<AppCompatTextView> = mutableListOf()

    /**
     * Delay in milliseconds between ticks, read from the settings once per counter.
     */
    private val quickCountFrequency: Int by lazy { LorrilixSettings.quickCountFrequency }

    private var countMode = CountMode.INCREMENT
    /**
     * Carries the tick chain; hide clears every callback on it, which stops counting.
     */
    private val quickCountHandler = Handler(Looper.getMainLooper())

    init {
        background = ContextCompat.getDrawable(context, R.drawable.sc_drawable_quick_count_layout_background)
        layoutParams = FrameLayout.LayoutParams(
            resources.getDimensionPixelSize(R.dimen.sc_quick_count_width),
            resources.getDimensionPixelSize(R.dimen.sc_quick_count_height)
        )

        // Clips the sliding labels to the rounded background's outline.
        clipToOutline = true

        // The switcher needs exactly two children to swap between, so labels are inflated until it
        // has two.
        while (childCount < 2) {
            val textView = LayoutInflater.from(context).inflate(
                    R.layout.sc_layout_quick_count_quantity_label,
                    null
            ) as AppCompatTextView

            quantityTextViews += textView
            addView(textView)
        }

        // Runs after the labels exist so that the text style reaches both of them.
        applyQuantityButtonStyle()
    }

    private fun applyQuantityButtonStyle() {
        val style = StylesheetProvider.stylesheet.quickQuantityCounterStyle

        // Every GradientDrawable layer gets a corner radius of half the width set in init, for
        // example 48 px gives 24. Layer 1 also gets the fill colour and the border.
        val background = background
        (background as? LayerDrawable)?.let { layerDrawable ->
            val roundedBackground = layoutParams.width / 2f

            (0 until layerDrawable.numberOfLayers).forEach { index ->
                (layerDrawable.getDrawable(index) as? GradientDrawable)?.let { gradientDrawable ->
                    gradientDrawable.cornerRadius = roundedBackground
                }
            }

            (layerDrawable.getDrawable(1) as? GradientDrawable)?.let { imageViewBackground ->
                imageViewBackground.setColor(style.backgroundColor)
            }

            (layerDrawable.getDrawable(1) as? GradientDrawable)?.let { imageViewBackground ->
                val width = style.border?.width ?: 0
                // With no border defined, the width is 0 and the colour is transparent, so no
                // stroke is visible.
                val color = style.border?.color?.let { LorrilixColor.parse(it) } ?: ContextCompat.getColor(context, android.R.color.transparent)
                imageViewBackground.setStroke(width, color)
            }
        }

        elevation = style.elevation

        quantityTextViews.forEach { textView ->
            style.textStyle?.let { textView.applyStyle(it) }
        }
    }

    private fun show(sourceView: View) {
        // Shows the current quantity at once, without a slide animation.
        setCurrentText(listener.currentQuantity.toString())

        // Without an Activity there is nothing to attach to, so the shared slot is released to let
        // a later long press create a counter.
        val parentViewGroup = (context as? Activity)?.window?.decorView as? ViewGroup ?: run {
            if (currentCountView == this) currentCountView = null
            return
        }

        // set alpha to 0 as the animator below will fade in
        alpha = 0f

        // Attaching to the decor view lets the counter float above the whole layout.
        parentViewGroup.addView(this)
        val marginPixel = resources.getDimensionPixelSize(R.dimen.sc_default_margin)

        // Acquire a reference to the ViewTreeObserver, then register the actual
        // updating code as a callback.
        // We need to use the ViewTreeObserver to have the final x and y coordinates
        // after the View has been drawn
        viewTreeObserver.addOnPreDrawListener(object: ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Don't handle this callback anymore
                viewTreeObserver.removeOnPreDrawListener(this)

                // Determine on which side the QuickCount should be drawn
                val boundingRect = Rect()
                // Returns coordinates relative to the root view, which matches the decor view this
                // counter's x and y refer to.
                sourceView.getGlobalVisibleRect(boundingRect)

                var shouldShowOnLeft = true

                // place left of the source view, or right of it if there is no room
                var positionX = boundingRect.left - width - marginPixel.toFloat()

                // Example: source left 30, counter width 60, margin 16 gives 30 - 60 - 16 = -46,
                // so the counter goes to the right of the source at right + 16.
                if (positionX < 0) {
                    positionX = boundingRect.right + marginPixel.toFloat()
                    shouldShowOnLeft = false
                }

                x = positionX

                // center y on the source view
                y = (boundingRect.centerY() - (height / 2)).toFloat()

                // Ticking begins once the counter is placed; the first change happens one interval
                // later.
                when(countMode) {
                    CountMode.INCREMENT -> startIncrementTimer()
                    CountMode.DECREMENT -> startDecrementTimer()
                }

                val finalTranslationX = translationX

                // The offset equals half the counter's width plus the margin plus half the
                // source's width, toward the source. Example: 30 + 16 + 20 = 66 moves the
                // counter's centre onto the source's centre, so it appears to grow out of the
                // button.
                initialTranslationX = finalTranslationX + (width / 2 + marginPixel + boundingRect.width() / 2) *
                        (if (shouldShowOnLeft) 1 else -1)
                translationX = initialTranslationX
                scaleX = 0.7f
                scaleY = 0.7f

                val DETAILED_ANIM_DURATION: Long = 150

                // Fades in, slides to its laid-out position and scales up from 0.7.
                AdditiveAnimator.animate(this@QuantityQuickCountView, DETAILED_ANIM_DURATION)
                    .alpha(1f)
                    .translationX(finalTranslationX)
                    .scale(1.0f)
                    .start()

                // we did not do any drawing, just start the animator
                return false
            }
        })
    }

    private fun hide(delayInMillis: Long = 0) {
        // Cancelling the ticks first stops counting even while the fade-out waits for its delay.
        quickCountHandler.removeCallbacksAndMessages(null)

        AdditiveAnimator.animate(this@QuantityQuickCountView, 150)
            .translationX(initialTranslationX)
            .setStartDelay(delayInMillis)
            .scale(0.7f)
            .alpha(0f)
            .addStartAction { VibrationUtils.confirmVibrate(context) }
            .addEndAction {
                ((context as? Activity)?.window?.decorView as? ViewGroup)?.let { parent ->
                    parent.removeView(this@QuantityQuickCountView)

                    // A newer counter may already hold the slot, so it is cleared only if it still
                    // points here.
                    if (currentCountView == this@QuantityQuickCountView) {
                        currentCountView = null
                    }
                }
            }.start()
    }

    /**
     * Kept as fields so the same instances are posted and then removed.
     */
    private val incrementQuantityRunnable = Runnable { changeQuantity(true) }
    private val decrementQuantityRunnable = Runnable { changeQuantity(false) }

    private fun changeQuantity(increase: Boolean) {
        // A release clears this flag, so a tick that is already queued does nothing.
        if (!isLongClicking) return

        val previousQuantity = listener.currentQuantity
        val newQuantity = if (increase) listener.onIncrementQuantity() else listener.onDecrementQuantity()

        // An unchanged quantity, for example at a limit, ends the counter.
        if (newQuantity == previousQuantity) {
            hide()
        } else {
            val animation = if (increase) QuantityTextSwitcher.QuantityAnimation.INCREASE
                else QuantityTextSwitcher.QuantityAnimation.DECREASE
            setText(newQuantity.toString(), animation)

            // Each tick posts the next one, which forms the repeat chain.
            if (increase) {
                startIncrementTimer()
            } else {
                startDecrementTimer()
            }
        }
    }

    private fun startIncrementTimer() {
        quickCountHandler.postDelayed(incrementQuantityRunnable, quickCountFrequency.toLong())
    }

    private fun startDecrementTimer() {
        quickCountHandler.postDelayed(decrementQuantityRunnable, quickCountFrequency.toLong())
    }

    /**
     * Both quantity callbacks return the new quantity. The allowed flag is read on every touch
     * event.
     */
    interface UpdateListener {
        val currentQuantity: Int
        val isIncrementingQuantityAllowed: Boolean
        fun onIncrementQuantity(): Int
        fun onDecrementQuantity(): Int
    }

    enum class CountMode {
        INCREMENT, DECREMENT
    }

    companion object {
        /**
         * Holds at most one counter, shared by every button wired through setup. While it is set,
         * no new long press is scheduled.
         */
        private var currentCountView: QuantityQuickCountView? = null

        /**
         * True from the moment a long press fires until the release.
         */
        private var isLongClicking: Boolean = false
        /**
         * Shared by every button, so a release cancels any pending long press, not only its own.
         */
        private val longPressHandler = Handler(Looper.getMainLooper())

        fun setup(sourceView: View, incrementingView: View, decrementingView: View, listener: UpdateListener) {
            incrementingView.setOnTouchListener(createTouchListener(sourceView, listener, CountMode.INCREMENT))
            decrementingView.setOnTouchListener(createTouchListener(sourceView, listener, CountMode.DECREMENT))
        }

        private fun createTouchListener(sourceView: View, listener: UpdateListener, countMode: CountMode): View.OnTouchListener {
            // Always returns true and so consumes every event; clicks come only from performClick
            // on release.
            return View.OnTouchListener { view, event ->

                val noIncrementAllowed = countMode == CountMode.INCREMENT && !listener.isIncrementingQuantityAllowed

                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        view.isPressed = true

                        // don't let ScrollView intercept touch events
                        view.parent.requestDisallowInterceptTouchEvent(true)

                        // simulate long click
                        if (!noIncrementAllowed && currentCountView == null) {
                            // A hold of 200 ms counts as a long press.
                            longPressHandler.postDelayed(
                                    createLongPressRunnable(sourceView, listener, countMode),
                                    200L)
                        }
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {

                        view.isPressed = false

                        // When incrementing is not allowed, no counter appears and a release is
                        // passed to onIncrementQuantity instead of a click. A cancel does nothing.
                        if (noIncrementAllowed && !isLongClicking) {
                            if (event.actionMasked == MotionEvent.ACTION_UP) listener.onIncrementQuantity()
                        } else {
                            // Gives back the touch interception blocked on the press.
                            view.parent.requestDisallowInterceptTouchEvent(false)
                            longPressHandler.removeCallbacksAndMessages(null)

                            // A release before the long press fired counts as a normal click.
                            if (!isLongClicking && event.actionMasked == MotionEvent.ACTION_UP) {
                                view.performClick()
                            }

                            isLongClicking = false
                            // The counter fades out after 500 ms; it has already stopped ticking
                            // because the flag is now false.
                            currentCountView?.hide(500)
                        }
                    }
                }

                return@OnTouchListener true
            }
        }

        private fun createLongPressRunnable(sourceView: View, listener: UpdateListener, countMode: CountMode): Runnable {
            return Runnable {
                // Guards against the runnable running twice for the same hold.
                if (isLongClicking) return@Runnable
                isLongClicking = true

                // setup the count view
                createView(sourceView, countMode, listener)
            }
        }

        private fun createView(sourceView: View, countMode: CountMode, listener: UpdateListener) {
            // If a counter still exists, it is sent away and no new one is created for this press.
            if (currentCountView != null) {
                currentCountView?.hide()
            } else {
                val countView = QuantityQuickCountView(sourceView.context)
                currentCountView = countView

                countView.listener = listener
                countView.countMode = countMode
                // The listener and mode are assigned first because show reads both.
                countView.show(sourceView)
            }
        }
    }
}
