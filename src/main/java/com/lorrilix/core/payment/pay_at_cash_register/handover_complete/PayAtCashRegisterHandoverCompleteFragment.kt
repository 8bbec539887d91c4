/*
 * Base for the handover-complete screen: it builds its view model from the shared
 * paymentViewModel, records a screen-view tracking event, and passes the children of the first
 * multi-child view under getRootView to the staggered appearance animation.
 */
package com.lorrilix.core.payment.pay_at_cash_register.handover_complete

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.lorrilix.core.payment.PaymentFragment
import com.lorrilix.core.support.extensions.childrenOfFirstViewWithMultipleChildren
import com.lorrilix.core.tracking.Track
import com.lorrilix.core.tracking.TrackingEvent

abstract class PayAtCashRegisterHandoverCompleteFragment : PaymentFragment() {

    protected val viewModel by viewModels<PayAtCashRegisterHandoverCompleteViewModel> {
        PayAtCashRegisterHandoverCompleteViewModel.PayAtCashRegisterHandoverCompleteViewModelFactory(paymentViewModel)
    }

    override fun onTrackScreen() {
        Track.screenView(TrackingEvent.ScreenView.CashRegisterHandoverComplete)
    }

    /**
     * Falls back to an empty list when the root is not a ViewGroup or the helper finds nothing, so
     * no view is animated.
     */
    override fun getViewsParticipatingInStaggeredAppearanceAnimation(): List<View> =
        (getRootView() as? ViewGroup)?.childrenOfFirstViewWithMultipleChildren() ?: emptyList()
}
