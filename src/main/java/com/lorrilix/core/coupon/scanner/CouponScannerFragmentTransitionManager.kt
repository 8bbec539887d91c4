/*
 * Fades the coupon scanner's root view in when it is added and out when it is removed, without
 * touching the previous fragment's view. prepareAddAnimation hides the view first, so the delayed
 * fade-in starts from fully transparent.
 */
package com.lorrilix.core.coupon.scanner

import androidx.fragment.app.Fragment
import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import at.quaratro.additiveanimations.additive_animator.SubclassableAdditiveViewAnimator
import com.lorrilix.core.support.transitions.BaseFragmentTransitionManager

class CouponScannerFragmentTransitionManager(
    from: Fragment?,
    to: CouponScannerFragment
) : BaseFragmentTransitionManager<Fragment, CouponScannerFragment>(from, to) {

    override fun prepareAddAnimation() {
        mTo.getRootView().alpha = 0f
    }

    /**
     * This runs for 200 ms after a 70 ms delay, so the view stays transparent briefly before it
     * fades to opaque.
     */
    override fun createAddAnimation(): SubclassableAdditiveViewAnimator<*> {
        return AdditiveAnimator(ANIMATION_DURATION)
            .setStartDelay(FADE_START_DELAY)
            .target(mTo.getRootView())
            .alpha(1f)
    }

    override fun createRemoveAnimation(): AdditiveAnimator {
        return AdditiveAnimator(ANIMATION_DURATION)
            .target(mTo.getRootView())
            .alpha(0f)
    }

    override fun prepareRemovalAnimation() {
    }

    override fun resetFromView() {
    }

    companion object {
        private const val ANIMATION_DURATION = 200L
        private const val FADE_START_DELAY = 70L
    }
}
