/*
 * Animates the change from one payment fragment to another. The outgoing fragment's views fade and
 * drop 50dp in reverse staggered order, then a caller-supplied background animation runs, then the
 * incoming fragment's views fade in and rise into place. Each fragment animates its
 * staggered-appearance views, or only its root view when that list is empty. prepareAddAnimation
 * hides and lowers the incoming views to give the add animation its starting state.
 */
package com.lorrilix.core.payment

import android.view.View
import androidx.fragment.app.commit

import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import at.quaratro.additiveanimations.additive_animator.SubclassableAdditiveViewAnimator

import com.lorrilix.core.support.transitions.BaseFragmentTransitionManager
import com.lorrilix.util.animation.CommonAnimator
import com.lorrilix.util.util.ConverterUtils

open class PaymentFragmentTransitionManager(
    val runBackgroundViewAnimation: ((additiveAnimator: CommonAnimator) -> CommonAnimator),
    val from: PaymentFragment,
    to: PaymentFragment
) :
    BaseFragmentTransitionManager<PaymentFragment, PaymentFragment>(from, to) {

    private fun animatedViews(fragment: PaymentFragment): List<View> =
        fragment.getViewsParticipatingInStaggeredAppearanceAnimation().ifEmpty {
            listOf(fragment.rootView)
        }

    override fun prepareAddAnimation() {
        animatedViews(mTo).forEach {
            it.alpha = 0f
            it.translationY = ConverterUtils.convertDpToPx(50f, from.requireContext())
        }
    }

    override fun createAddAnimation(): SubclassableAdditiveViewAnimator<*> {
        val staggerDuration = 50L
        val headStartTime = 150L

        // Example: with 4 outgoing views, 3 * 50 - 75 = 75ms; with 1 view, 0 - 75 = -75, raised to
        // 50ms.
        val staggerPrelaunchTime = ((animatedViews(from).size - 1) * staggerDuration - headStartTime / 2)
            .coerceAtLeast(staggerDuration) // make sure it is never negative

        return CommonAnimator()
            .targets(animatedViews(from).reversed(), staggerDuration)
            .alpha(0f)
            .translationY(ConverterUtils.convertDpToPx(50f, from.requireContext()))
            .thenWithDelay(staggerPrelaunchTime)
            .let { runBackgroundViewAnimation.invoke(it) }
            .thenWithDelay(headStartTime)
            .targets(animatedViews(mTo), staggerDuration)
            .alpha(1f)
            .translationY(0f)
    }

    /**
     * Fades the incoming views out in reverse order, 50ms apart.
     */
    override fun createRemoveAnimation(): AdditiveAnimator {
        return AdditiveAnimator()
            .targets(
                animatedViews(mTo).reversed(), 50
            )
            .alpha(0f)
    }

    /**
     * Adds [to] to the container of [from], without fragment transition animations, and runs this
     * manager's add animation from the one to the other.
     */
    fun replaceFragment(from: PaymentFragment, to: PaymentFragment) {
        // The animations use the fragments given to the constructor; these parameters only decide
        // what is committed.
        from.parentFragmentManager.commit {
            setCustomAnimations(0, 0)
            add(from.id, to)
        }
        animateAdd(null)
    }

    override fun prepareRemovalAnimation() {}

    override fun resetFromView() {}

}
