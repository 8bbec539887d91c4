/*
 * Base class for fragments shown inside the payment activity. Each subclass shares one
 * activity-scoped PaymentViewModel. Subclasses override the open members to set the bottom sheet
 * style, whether a click outside cancels the payment, and how long style changes animate. They can
 * also override the transition hooks, which report completion through a LifecycleAwareCallback.
 */
package com.lorrilix.core.payment

import android.view.View
import androidx.fragment.app.activityViewModels
import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import com.lorrilix.core.support.BaseFragment
import com.lorrilix.util.util.ConverterUtils
import com.lorrilix.util.util.LifecycleAwareCallback
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

abstract class PaymentFragment : BaseFragment() {
    /**
     * activityViewModels means every payment fragment in the same activity gets the same instance.
     */
    internal val paymentViewModel: PaymentViewModel by activityViewModels()

    /**
     * Lazy, so the open initialBottomSheetStyle is not read during construction, before
     * subclass state is set up.
     */
    val mutableBottomSheetStyle: MutableStateFlow<PaymentActivity.BottomSheetStyle> by lazy {
        MutableStateFlow(initialBottomSheetStyle)
    }
    /**
     * Gives read-only access to the same flow, so only the fragment can change the style.
     */
    val bottomSheetStyle: StateFlow<PaymentActivity.BottomSheetStyle> by lazy {
        mutableBottomSheetStyle
    }

    open val initialBottomSheetStyle: PaymentActivity.BottomSheetStyle get() = PaymentActivity.BottomSheetStyle()

    open val cancelPaymentOnClickOutsideIfAllowed: Boolean = false

    /**
     * Duration of the bottom sheet animation when this fragment's style changes; null uses the
     * animator's default duration.
     */
    open val styleUpdateAnimationTime: Long? = null

    open fun doPaymentActivityDisappearanceTransition(
        fragmentBackgroundView: View,
        completion: LifecycleAwareCallback<Unit>,
    ) {
        // Fades the root view out and moves it down by 50dp converted to pixels. The completion
        // callback runs only when the animation ends.
        AdditiveAnimator.animate(rootView)
            .alpha(0f)
            .translationY(ConverterUtils.convertDpToPx(50f, requireContext()))
            .addEndAction {
                completion.onStateUpdate(Unit)
            }
            .start()
    }

    /**
     * The default animates only the root view. Subclasses can return several views so they appear
     * one after another.
     */
    open fun getViewsParticipatingInStaggeredAppearanceAnimation(): List<View> = listOf(rootView)

    /**
     * The default has no transition pending, so it reports completion right away.
     */
    open fun finishPendingTransitions(completion: LifecycleAwareCallback<Unit>) {
        completion.onStateUpdate(Unit)
    }
}
