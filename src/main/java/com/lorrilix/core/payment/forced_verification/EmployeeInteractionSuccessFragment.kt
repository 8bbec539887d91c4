package com.lorrilix.core.payment.forced_verification

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import com.lorrilix.core.payment.NextPaymentActionButton
import com.lorrilix.core.payment.PaymentActivity
import com.lorrilix.core.payment.PaymentFragment
import com.lorrilix.core.tracking.Track
import com.lorrilix.core.tracking.TrackingEvent

/**
 * API for rendering the UI shown after the employee interaction has succeeded.
 * Subclasses provide the container that receives the next payment action button.
 */
abstract class EmployeeInteractionSuccessFragment : PaymentFragment() {

  /**
   * Scoped to this fragment. The factory hands it the shared paymentViewModel so the button params
   * come from the payment flow's state.
   */
  protected val viewModel: EmployeeInteractionSuccessViewModel by viewModels {
    EmployeeInteractionSuccessViewModel.EmployeeInteractionSuccessViewModelFactory(
      paymentViewModel
    )
  }

  override val initialBottomSheetStyle get() = PaymentActivity.BottomSheetStyle(
    PaymentActivity.BottomSheetStyle.ContentSize.wrapHeight
  )

  override fun onTrackScreen() {
    Track.screenView(TrackingEvent.ScreenView.EmployeeInteractionSuccess)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Read the abstract property once, so a subclass getter that builds a new layout each call
    // can't yield different instances for the check and addView.
    val nextPaymentActionButtonContainer = nextPaymentActionButtonContainer
    // A null parent means the container isn't in the hierarchy, so fail fast here.
    check(nextPaymentActionButtonContainer.parent != null) {
      "`getNextPaymentActionButtonContainer` must return a `FrameLayout` that's already been added to your UI hierarchy!"
    }
    val context = requireContext()
    val actionButton = NextPaymentActionButton(context).apply {
      id = View.generateViewId()
      // A null value skips updateState and leaves the button in its initial state.
      viewModel.nextPaymentActionButtonParamsOrRestartPayment?.let { updateState(it) }
    }
    nextPaymentActionButtonContainer.addView(
      actionButton,
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT,
    )
  }

  /**
   * [FrameLayout] which will hold the next payment action button. It must already be part of the
   * view hierarchy when [onViewCreated] runs; the button fills the container.
   */
  abstract val nextPaymentActionButtonContainer: FrameLayout
}
