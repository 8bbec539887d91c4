/*
 * Builds one AdditiveAnimator chain that hides the done button and background, then shrinks, tilts
 * and moves the receipt details container towards a target point while fading it out. The target
 * is the on-screen center of receiptTarget when one is given, otherwise the container's own
 * current center. With a target, the chain ends by briefly pulsing that view. The built chain is
 * returned to the caller.
 */
package com.lorrilix.core.payment.success

import android.view.View
import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import com.lorrilix.util.util.ConverterUtils

class DefaultPaymentSuccessViewDisappearanceAnimator(private val receiptTarget: View?) : PaymentSuccessViewDisappearanceAnimator {
    override fun animatePaymentSuccessViewDisappearance(
            doneButton: View,
            receiptDetailsContainer: View,
            backgroundView: View
    ): AdditiveAnimator {
        // Center point the receipt details container moves towards
        val targetPos = IntArray(2)

        // getLocationOnScreen yields the top-left corner, so half the size is added to reach the
        // center, e.g. (100, 400) with size 60x40 gives (130, 420).
        if (receiptTarget != null) {
            receiptTarget.getLocationOnScreen(targetPos)
            targetPos[0] += receiptTarget.width / 2
            targetPos[1] += receiptTarget.height / 2
        } else {
            // The center is taken from the container's own position, so it shrinks where it
            // already is; integer halving of the size and toInt truncate fractions.
            targetPos[0] = (receiptDetailsContainer.x + receiptDetailsContainer.width / 2).toInt()
            targetPos[1] = (receiptDetailsContainer.y + receiptDetailsContainer.height / 2).toInt()
        }

        // The done button slides down 150dp and fades over 500ms; the background fade starts 100ms
        // before that ends, and the container then scales, rotates and moves to the target in
        // staged steps.
        var animator = AdditiveAnimator(500L)
                .target(doneButton)
                .translationY(ConverterUtils.convertDpToPx(150f, doneButton.context))
                .alpha(0f)
                .thenBeforeEnd(100L)
                .target(backgroundView)
                .setDuration(300)
                .alpha(0f)
                .target(receiptDetailsContainer)
                .scale(0.5f)
                .then()
                .setDuration(800)
                .rotation(-5f)
                .scale(0.525f)
                .centerY(targetPos[1])
                .thenWithDelay(300)
                .centerX(targetPos[0])
                .scale(0.01f)
                .thenWithDelay(100)
                .setDuration(400)
                .rotation(0f)
                .switchDuration(800)
                .alpha(0f)

        // The pulse starts 400ms after the last step and scales the target up to 1.2 and back to
        // 1, 150ms each.
        if (receiptTarget != null) {
            animator = animator.thenWithDelay(400L)
                    .target(receiptTarget)
                    .setDuration(150)
                    .scale(1.2f)
                    .then()
                    .scale(1f)
        }

        return animator
    }
}
