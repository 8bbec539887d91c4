/*
 * Base screen for paying at the cash register, built on PaymentFragment. It reports a screen view
 * carrying the spot-check flag, gets its view model through a factory given the shared
 * paymentViewModel, and binds a screen brightness observer to the view lifecycle. It also hands
 * the root's children to the staggered appearance animation.
 */
package com.lorrilix.core.payment.pay_at_cash_register

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.lorrilix.core.payment.PaymentFragment
import com.lorrilix.core.support.ScreenBrightnessLifecycleObserver
import com.lorrilix.core.support.extensions.childrenOfFirstViewWithMultipleChildren
import com.lorrilix.core.tracking.Track
import com.lorrilix.core.tracking.TrackingEvent
import java.lang.ref.WeakReference

abstract class PayAtCashRegisterFragment : PaymentFragment() {
    override fun onTrackScreen() {
        Track.screenView(
            TrackingEvent.ScreenView.WaitingForCashRegisterHandover(
                isReturningToCashRegisterAfterSuccessfulSpotCheck
            )
        )
    }

    protected val viewModel: PayAtCashRegisterViewModel by viewModels {
        PayAtCashRegisterViewModel.PayAtCashRegisterViewModelFactory(paymentViewModel)
    }
    /**
     * onTrackScreen reads this flag, so it must be set before the screen is tracked.
     */
    var isReturningToCashRegisterAfterSuccessfulSpotCheck: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Attached to the view lifecycle rather than the fragment's, so it follows the view's
        // creation and teardown.
        viewLifecycleOwner.lifecycle.addObserver(ScreenBrightnessLifecycleObserver(WeakReference(activity)))
    }

    /**
     * Yields an empty list when rootView is not a ViewGroup or the extension returns null.
     */
    override fun getViewsParticipatingInStaggeredAppearanceAnimation(): List<View>
        = (rootView as? ViewGroup)?.let { it.childrenOfFirstViewWithMultipleChildren() } ?: listOf()

}
