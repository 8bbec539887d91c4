/*
 * Shows a notification card that the user can drag sideways, and reports its dismissal once
 * through a NotificationCallback. The touch listener moves the view with additive translation
 * animations while dragging. On release it either flings the card out by its own width or springs
 * it back to zero. The close button, a completed swipe-out and the progress-bar timer started by
 * postDelayDismiss all end in dismiss(). dismiss() notifies the callback and then clears it, so
 * onDismissed fires at most once for each callback that is set.
 */
package com.lorrilix.core.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutNotificationItemBinding
import com.lorrilix.util.animation.interpolator.SpringInterpolator
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage
import kotlin.math.abs

class NotificationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Start delay, in milliseconds, before the progress bar begins its slide in
         * postDelayDismiss.
         */
        const val DELAY_MILLIS = 5000L
    }

    /**
     * The two-argument ViewBinding inflate attaches the layout's children directly to this
     * ConstraintLayout.
     */
    private val binding = ScLayoutNotificationItemBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Cleared by dismiss() right after it notifies, so later dismiss paths find it null and stay
     * silent.
     */
    private var mCallback: NotificationCallback? = null
    /**
     * True from ACTION_DOWN to ACTION_UP or ACTION_CANCEL. dismiss() does nothing while it is set, so a timer that
     * ends mid-drag reports nothing.
     */
    private var mIsUserInteracting = false

    /**
     * Pixel distance the finger may stray on either axis from the ACTION_DOWN point before the
     * gesture stops counting as a tap.
     */
    private val clickMoveTolerance by lazy {
        resources.getDimensionPixelSize(R.dimen.sc_click_move_tolerance).toFloat()
    }

    /**
     * Minimum absolute target translationX, in pixels, that a release must reach before a
     * swipe-out is considered.
     */
    private val requiredSwipeAmount by lazy {
        resources.getDimensionPixelSize(R.dimen.sc_required_swipe_amount).toFloat()
    }

    /**
     * Holds per-gesture state; mDiff keeps the horizontal step of the latest move, which ACTION_UP
     * uses as the swipe direction.
     */
    private val mOnTouchListener = object : View.OnTouchListener {
        var mStartX = 0f
        var mStartY = 0f
        var mLastX = 0f
        var mDiff = 0
        var mIsTapPossible = false

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View, event: MotionEvent): Boolean {

            when (event.actionMasked) {

                // Setting the pressed state and the hotspot lets the ripple background show
                // feedback at the finger.
                MotionEvent.ACTION_DOWN -> {
                    mIsUserInteracting = true

                    mStartX = event.rawX
                    mStartY = event.rawY
                    mLastX = event.rawX
                    mIsTapPossible = true

                    isPressed = true
                    drawableHotspotChanged(event.x, event.y)
                }
                MotionEvent.ACTION_MOVE -> {
                    // Example: mLastX 200 and rawX 215.7 give mDiff 15, truncated to Int, and a
                    // +15 translation over 100 ms; additive animations from quick successive moves
                    // add up.
                    mDiff = (event.rawX - mLastX).toInt()
                    mLastX = event.rawX

                    AdditiveAnimator.animate(this@NotificationView)
                        .translationXBy(mDiff.toFloat()).setDuration(100).start()

                    drawableHotspotChanged(event.x, event.y)

                    // Once false, this stays false until the next ACTION_DOWN.
                    if (abs(mStartX - event.rawX) > clickMoveTolerance || abs(mStartY - event.rawY) > clickMoveTolerance) {
                        // moved beyond the click tolerance, no longer a tap
                        mIsTapPossible = false
                    }
                }
                MotionEvent.ACTION_CANCEL -> {
                    mIsUserInteracting = false

                    // A cancelled gesture always springs back to zero over 800 ms and never
                    // dismisses.
                    AdditiveAnimator.animate(this@NotificationView).setDuration(800)
                        .setInterpolator(SpringInterpolator())
                        .translationX(0f).start()

                    mDiff = 0
                    isPressed = false
                }
                MotionEvent.ACTION_UP -> {
                    mIsUserInteracting = false

                    AdditiveAnimator.animate(this@NotificationView).setDuration(300).apply {

                        // A tap skips the swipe check and falls through to the spring-back below.
                        if (!mIsTapPossible) {
                            val xPropertyValue =
                                AdditiveAnimator.getTargetPropertyValue(View.TRANSLATION_X, this@NotificationView)

                            if (abs(xPropertyValue) >= requiredSwipeAmount) {

                                // swiped out only when the last move points the same way as the offset
                                val isSwipedOut = if (mDiff >= 0 && xPropertyValue > 0) {
                                    translationX(width.toFloat())
                                    true
                                } else if (mDiff < 0 && xPropertyValue < 0) {
                                    translationX(-width.toFloat())
                                    true
                                } else false

                                if (isSwipedOut) {
                                    // mIsUserInteracting was already cleared above, so the dismiss
                                    // goes through unless a new touch has begun before the fling
                                    // ends.
                                    addEndAction {
                                        dismiss()
                                    }
                                    // Leaving apply here skips the spring-back, so only the fling
                                    // to ±width is started.
                                    return@apply
                                }
                            }
                        }

                        // Used for taps and for short or reversed swipes; it replaces the 300 ms
                        // duration with 800 ms.
                        setDuration(800)
                            .setInterpolator(SpringInterpolator())
                            .translationX(0f)
                    }.start()

                    mDiff = 0
                    isPressed = false
                }
            }
            // Returning true consumes every event, so the view's own touch handling does not run
            // and the whole gesture stays with this listener.
            return true
        }
    }

    init {
        binding.lniCloseBtn.setLorrilixImage(LorrilixImage.CLOSE_DARK)

        setBackgroundResource(R.drawable.sc_drawable_notification_background_with_ripple)

        // The card starts moved upward by the notification translation dimension.
        translationY = -resources.getDimensionPixelSize(R.dimen.sc_notification_translation)
            .toFloat()

        setOnTouchListener(mOnTouchListener)

        binding.lniCloseBtn.setOnClickListener { dismiss() }
    }

    fun setNotificationCallback(callback: NotificationCallback?) {
        mCallback = callback
    }

    /**
     * Only the first successful call notifies; calls made while a finger is down are dropped, not
     * deferred.
     */
    private fun dismiss() {
        if (mCallback != null && !mIsUserInteracting) {
            mCallback?.onDismissed()
            mCallback = null
        }
    }

    fun postDelayDismiss() {
        // The bar starts one current view width to the left and slides linearly to 0 after
        // DELAY_MILLIS, then calls dismiss(). If a swipe or the close button got there first, the
        // callback is already null and nothing is reported twice.
        binding.lniProgressView.translationX = -width.toFloat()
        binding.lniProgressView.alpha = 1f

        AdditiveAnimator().setStartDelay(DELAY_MILLIS)
            .setInterpolator(LinearInterpolator())
            .target(binding.lniProgressView)
            .translationX(0f)
            .addEndAction {
                dismiss()
            }.start()
    }

    fun setMessageText(message: CharSequence?) {
        binding.lniMessageTxt.text = message
    }

    interface NotificationCallback {
        fun onDismissed()
    }
}
