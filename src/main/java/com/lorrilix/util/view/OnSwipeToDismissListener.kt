/*
 * Lets the user drag a view along one axis, then either animates it off screen and calls onDismiss
 * or springs it back, and calls onClick for a plain tap. ACTION_DOWN records the start point and
 * presses the view. Each ACTION_MOVE adds the finger's delta since the previous event to the
 * view's translation through AdditiveAnimator, optionally fades it with distance, and rules out a
 * tap once the finger has moved too far. ACTION_UP uses the tap flag, the last delta and the
 * target translation to choose click, dismiss or spring-back. The delta fields persist across
 * events and are reset on UP and CANCEL.
 */
package com.lorrilix.util.view

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import at.quaratro.common.util.R
import com.lorrilix.util.animation.AnimationUtils
import com.lorrilix.util.animation.interpolator.SpringInterpolator
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * clickInsets trims each edge of the view by that many pixels to form the area in which a release
 * can count as a tap; the default zero rect uses the whole view.
 */
abstract class OnSwipeToDismissListener(
    val view: View,
    val direction: SwipeDirection = SwipeDirection.HORIZONTAL,
    val fadeOutConfig: FadeOutConfig,
    private val clickInsets: Rect = Rect(0, 0, 0, 0)
) : View.OnTouchListener {

    /**
     * HORIZONTAL can move and dismiss either way; UP and DOWN are clamped so the view never passes
     * its origin in the other direction.
     */
    enum class SwipeDirection {
        HORIZONTAL,
        UP,
        DOWN
    }

    /**
     * Raw screen position at ACTION_DOWN, used only for the tap tolerance check.
     */
    private var mStartX = 0f
    private var mStartY = 0f
    /**
     * Position of the previous event, so each move applies only its own delta.
     */
    private var mLastX = 0f
    private var mLastY = 0f
    /**
     * Delta of the most recent move; ACTION_UP reads its sign as the direction the finger was last
     * travelling.
     */
    private var mDiffX = 0f
    private var mDiffY = 0f
    private var mIsTapPossible = false

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                mStartX = event.rawX
                mStartY = event.rawY
                mLastX = mStartX
                mLastY = mStartY
                mIsTapPossible = true
                view.isPressed = true
                // The ripple hotspot takes view-local coordinates, hence x/y here and raw
                // coordinates elsewhere.
                view.drawableHotspotChanged(event.x, event.y)
            }
            MotionEvent.ACTION_MOVE -> {
                // rawX is in screen coordinates, so the delta is not skewed by the view's own
                // translation.
                mDiffX = event.rawX - mLastX
                // Vertical swipes may not move the view past its origin in the opposite direction
                mDiffY = when (direction) {
                    // Example: target translation -40 and the finger moves +60 gives min(40, 60) =
                    // 40, stopping the view at 0.
                    SwipeDirection.UP -> min(
                        -AdditiveAnimator.getTargetPropertyValue(View.TRANSLATION_Y, view),
                        event.rawY - mLastY
                    )
                    SwipeDirection.DOWN -> max(
                        -AdditiveAnimator.getTargetPropertyValue(View.TRANSLATION_Y, view),
                        event.rawY - mLastY
                    )
                    else -> 0f
                }
                mLastX = event.rawX
                mLastY = event.rawY

                // translationXBy/translationYBy add the delta to the current target, so successive
                // moves accumulate.
                val anim: AdditiveAnimator = AdditiveAnimator.animate(view)
                val offset = when (direction) {
                    SwipeDirection.UP, SwipeDirection.DOWN -> {
                        anim.translationYBy(mDiffY)
                        abs(AdditiveAnimator.getTargetPropertyValue(View.TRANSLATION_Y, view))
                    }
                    SwipeDirection.HORIZONTAL -> {
                        anim.translationXBy(mDiffX)
                        abs(AdditiveAnimator.getTargetPropertyValue(View.TRANSLATION_X, view))
                    }
                }

                if (fadeOutConfig.fadeOutEnabled) {
                    val fadeOutDistance =
                        fadeOutConfig.customFadeOutThreshold ?: if (direction == SwipeDirection.HORIZONTAL) {
                            view.measuredWidth.toFloat()
                        } else {
                            view.measuredHeight.toFloat()
                        }

                    // Example: fadeOutDistance 400 and offset 100 give 0.25, so the view is drawn
                    // at alpha 0.75; at 400 or more it is fully transparent.
                    val alpha = if (offset < 0) 0f else AnimationUtils.clamp(0f, 1f, offset / fadeOutDistance)
                    anim.alpha(1 - alpha)
                }

                anim.setDuration(100)
                anim.start()

                view.drawableHotspotChanged(event.x, event.y)

                // Once either axis strays past the tolerance, the tap stays impossible until the
                // next ACTION_DOWN.
                if (abs(mStartX - event.rawX) > view.resources
                        .getDimension(R.dimen.sc_click_move_tolerance) ||
                    abs(mStartY - event.rawY) > view.resources
                        .getDimension(R.dimen.sc_click_move_tolerance)
                ) {
                    mIsTapPossible = false
                }
            }
            MotionEvent.ACTION_UP -> {
                var dismiss = false
                // One animator collects either the dismiss or the spring-back targets and is
                // started once below.
                val mAnim = AdditiveAnimator.animate(view).setDuration(300)
                // View-local rectangle, matching event.x/event.y.
                val contentRect = Rect(
                    clickInsets.left,
                    clickInsets.top,
                    view.width - clickInsets.right,
                    view.height - clickInsets.bottom
                )
                // After a tap dismiss stays false, so the view also springs back.
                if (mIsTapPossible && contentRect.contains(event.x.toInt(), event.y.toInt())) {
                    onClick()
                } else {
                    val movementDirection = if (direction == SwipeDirection.HORIZONTAL) mDiffX else mDiffY
                    val movementOffset = if (direction == SwipeDirection.HORIZONTAL)
                        AdditiveAnimator.getTargetPropertyValue(View.TRANSLATION_X, view)
                    else
                        AdditiveAnimator.getTargetPropertyValue(View.TRANSLATION_Y, view)
                    // A dismiss needs the target translation past sc_required_swipe_amount and the
                    // last delta pointing the same way; e.g. offset +200 with a last delta of -5
                    // springs back.
                    if (abs(movementOffset) >= view.resources.getDimension(R.dimen.sc_required_swipe_amount)) {
                        if (movementDirection >= 0 && movementOffset > 0) {
                            when (direction) {
                                SwipeDirection.DOWN -> {
                                    // Moving by a full height or width, measured from zero, puts
                                    // the view one size away.
                                    mAnim.translationY(view.height.toFloat())
                                    dismiss = true
                                }
                                SwipeDirection.HORIZONTAL -> {
                                    mAnim.translationX(view.width.toFloat())
                                    dismiss = true
                                }
                                else -> {}
                            }
                        } else if (movementDirection < 0 && movementOffset < 0) {
                            when (direction) {
                                SwipeDirection.DOWN, SwipeDirection.UP -> mAnim.translationY(-view.height.toFloat())
                                SwipeDirection.HORIZONTAL -> mAnim.translationX(-view.width.toFloat())
                                else -> {}
                            }
                            dismiss = true
                        }
                        if (dismiss) {
                            if (fadeOutConfig.fadeOutEnabled) {
                                mAnim.alpha(0f)
                            }

                            // onDismiss runs only after the 300 ms exit animation ends.
                            mAnim.addEndAction {
                                onDismiss()
                            }
                        }
                    }
                }

                // Spring back to the resting position
                if (!dismiss) {
                    // Both axes return to 0 over 800 ms with a spring curve, whatever the
                    // direction.
                    mAnim.setDuration(800)
                        .setInterpolator(SpringInterpolator())
                        .translationX(0f)
                        .translationY(0f)

                    if (fadeOutConfig.fadeOutEnabled) {
                        mAnim.alpha(1f)
                    }
                }
                mAnim.start()
                mDiffX = 0f
                mDiffY = 0f
                view.isPressed = false
            }
            MotionEvent.ACTION_CANCEL -> {
                mDiffX = 0f
                mDiffY = 0f
                view.isPressed = false
            }
        }
        // Consuming every event keeps the MOVE and UP events of the gesture coming to this
        // listener.
        return true
    }

    abstract fun onClick()
    abstract fun onDismiss()
}
