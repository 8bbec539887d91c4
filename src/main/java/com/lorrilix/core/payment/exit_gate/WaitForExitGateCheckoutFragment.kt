/*
 * Base screen for checkout while waiting at the exit gate. It gets its view model from a factory
 * over the shared paymentViewModel and attaches a screen-brightness observer to the view
 * lifecycle. It sends a screen-view event when tracking info is present.
 */
package com.lorrilix.core.payment.exit_gate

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

abstract class WaitForExitGateCheckoutFragment : PaymentFragment() {

	private val viewModel: WaitForExitGateCheckoutViewModel by viewModels {
		WaitForExitGateCheckoutViewModel.WaitForExitGateCheckoutViewModelFactory(paymentViewModel)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		viewLifecycleOwner.lifecycle.addObserver(ScreenBrightnessLifecycleObserver(WeakReference(activity)))
	}

	override fun onTrackScreen() {
		// When trackingInfo is null, no screen-view event is sent.
		viewModel.trackingInfo?.let { TrackingEvent.ScreenView.ExitGateCheckoutData(it) }?.also {
			Track.screenView(TrackingEvent.ScreenView.ExitGateCheckout(it))
		}
	}

	override fun getViewsParticipatingInStaggeredAppearanceAnimation(): List<View> {
		// Falls back to the root view alone when it is not a ViewGroup or no child list is found.
		return (rootView as? ViewGroup)?.childrenOfFirstViewWithMultipleChildren()
				?: listOf(rootView)
	}
}
