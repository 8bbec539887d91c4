/*
 * Contract for building the exit animation from the done button, receipt details container and
 * background views.
 */
package com.lorrilix.core.payment.success

import android.view.View
import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator

interface PaymentSuccessViewDisappearanceAnimator {
    fun animatePaymentSuccessViewDisappearance(
            doneButton: View,
            receiptDetailsContainer: View,
            backgroundView: View
    ): AdditiveAnimator
}
