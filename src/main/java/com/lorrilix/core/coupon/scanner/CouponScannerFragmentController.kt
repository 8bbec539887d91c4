/*
 * Shows the coupon scanner fragment and keeps isShowingScanner in step with it. showScanner builds
 * the fragment through the provider's factory, routes its close callback to onBackPressed and sets
 * the flag, while onBackPressed later sets the flag from the superclass result.
 */
package com.lorrilix.core.coupon.scanner

import androidx.fragment.app.Fragment
import com.lorrilix.core.main.ScreenViewTracker
import com.lorrilix.core.support.BaseFragment
import com.lorrilix.core.support.BaseFragmentController
import com.lorrilix.core.support.FragmentBackStackManager
import com.lorrilix.core.support.transitions.BaseFragmentTransitionManager

class CouponScannerFragmentController(
        manager: FragmentBackStackManager,
        inserter: BaseFragmentController.BaseFragmentInserter,
        screenViewTracker: ScreenViewTracker?
) : BaseFragmentController(manager, inserter, screenViewTracker) {

    private var _scannerFragment: CouponScannerFragment? = null

    var isShowingScanner: Boolean = false

    fun showScanner() {
        if (isShowingScanner) {
            return
        }
        // The insert helper may return null, and in that case no close callback is set and the
        // flag stays false.
        _scannerFragment = addFragmentIfNoAnimationInProgress {
            CouponScannerFragmentFactoryProvider.factory.getFragment()
        }
        _scannerFragment?.onClose = {
            onBackPressed()
        }

        isShowingScanner = _scannerFragment != null
    }

    override fun getFragment(): BaseFragment? = _scannerFragment

    override fun createTransitionManager(from: Fragment?, to: BaseFragment): BaseFragmentTransitionManager<*, *> {
        return CouponScannerFragmentTransitionManager(from, to as CouponScannerFragment)
    }

    override fun onBackPressed(): Boolean {
        val hasInterceptedBackPress = super.onBackPressed()
        // When the superclass intercepts the press and returns true, the flag becomes false, so
        // the next showScanner call adds a new fragment.
        isShowingScanner = !hasInterceptedBackPress
        return hasInterceptedBackPress
    }
}
