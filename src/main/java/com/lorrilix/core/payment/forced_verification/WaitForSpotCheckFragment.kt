/*
 * Backs the spot check wait screen: a view model scoped to this fragment reads payment info from
 * the shared paymentViewModel, and onTrackScreen turns it into a screen-view event.
 */
package com.lorrilix.core.payment.forced_verification

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.lorrilix.core.payment.PaymentFragment
import com.lorrilix.core.support.ScreenBrightnessLifecycleObserver
import com.lorrilix.core.tracking.Track
import com.lorrilix.core.tracking.TrackingEvent
import java.lang.ref.WeakReference

abstract class WaitForSpotCheckFragment : PaymentFragment() {
    private val viewModel: WaitForSpotCheckViewModel by viewModels {
        WaitForSpotCheckViewModel.WaitForSpotCheckViewModelFactory(paymentViewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to the view lifecycle, so each recreated view gets a new observer; the activity is
        // held weakly.
        viewLifecycleOwner.lifecycle.addObserver(ScreenBrightnessLifecycleObserver(WeakReference(activity)))
    }

    override fun onTrackScreen() {
        val trackingInfo = viewModel.trackingInfo
        // With no payment info, no screen view is tracked.
        if (trackingInfo != null) {
            Track.screenView(TrackingEvent.ScreenView.SpotCheck(TrackingEvent.ScreenView.SpotCheckData(trackingInfo)))
        }
    }
}
