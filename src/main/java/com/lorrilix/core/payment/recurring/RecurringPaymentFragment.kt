/*
 * Shows a recurring-payment bottom sheet. It inflates its layout, adds a payment-methods content
 * item to the options container, and renders a state flow from the view model. Each emitted state
 * updates the total label and enables the action button once the payment request has completed.
 * When a selected method and a stored total are both present, the button is reconfigured to run
 * that method's next action. The view model is built from the base class's paymentViewModel, and
 * the binding is valid only during the view lifecycle.
 */
package com.lorrilix.core.payment.recurring

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import at.quaratro.common.R
import at.quaratro.common.databinding.ScFragmentRecurringPaymentBinding
import com.lorrilix.core.payment.NextPaymentActionButtonParams
import com.lorrilix.core.payment.PaymentActivity
import com.lorrilix.core.payment.PaymentFragment
import com.lorrilix.core.payment.recurring.option.PaymentMethodsRecurringPaymentContentItem
import com.lorrilix.core.support.ui.helper.PriceFormatter
import com.lorrilix.core.tracking.Track
import com.lorrilix.core.tracking.TrackingEvent
import com.lorrilix.util.animation.CommonAnimator
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage
import com.lorrilix.util.util.TextStyleUtil
import com.lorrilix.util.util.VibrationUtils
import com.lorrilix.util.util.viewLifecycleValues

internal class RecurringPaymentFragment : PaymentFragment() {

	/**
	 * Held through viewLifecycleValues, so it should be read only between onCreateView and view
	 * destruction; the animation list and bouncePayButton both rely on it.
	 */
	private var binding: ScFragmentRecurringPaymentBinding by viewLifecycleValues()

	override val cancelPaymentOnClickOutsideIfAllowed: Boolean
		get() = true

	/**
	 * Sorted by on-screen y, so the staggered animation runs top to bottom whatever the order
	 * listed here.
	 */
	override fun getViewsParticipatingInStaggeredAppearanceAnimation(): List<View>
		= listOf(
			binding.frpHeaderLyt,
			binding.frpOptionsLyt,
			binding.paymentMethodsFooterLayout,
			binding.frpTotalLabelTxt,
			binding.nextPaymentActionButton
		).sortedBy { it.y }

	override val initialBottomSheetStyle: PaymentActivity.BottomSheetStyle
		get() = PaymentActivity.BottomSheetStyle(
			size = PaymentActivity.BottomSheetStyle.ContentSize.wrapHeight
		)

	override fun getRootView(): View
		= binding.root

	/**
	 * The factory passes the base class's paymentViewModel, so this view model works on the same
	 * payment as the host.
	 */
	internal val viewModel: RecurringPaymentViewModel by viewModels {
		RecurringPaymentViewModel.RecurringPaymentViewModelProvider(paymentViewModel)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		binding = ScFragmentRecurringPaymentBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		binding.frpCloseImg.setLorrilixImage(LorrilixImage.CLOSE_DARK)
		binding.frpCloseImg.setOnClickListener { viewModel.tryToCancel() }

		val paymentMethodsOptions = PaymentMethodsRecurringPaymentContentItem().apply {
			init(fragment = this@RecurringPaymentFragment)
		}
		binding.frpOptionsLyt.addView(paymentMethodsOptions.getView())

		// launchWhenStarted suspends collection while the view is below STARTED, so updates are
		// not applied to a stopped view.
		viewLifecycleOwner.lifecycleScope.launchWhenStarted {
			viewModel.recurringPaymentState.collect { recurringPaymentState ->
				handleRecurringPaymentActionState(recurringPaymentState.recurringPaymentActionState)

				binding.nextPaymentActionButton.isEnabled = recurringPaymentState.isPaymentRequestCompleted

				// Without a selected method or a stored total, the button keeps its previous
				// params, but the enabled flag above is still applied.
				val selectedPaymentMethod = recurringPaymentState.selectedPaymentMethod ?: return@collect

				val paymentAction = selectedPaymentMethod.paymentAction
				val total = viewModel.lastInitPaymentResponseTotal ?: return@collect

				binding.nextPaymentActionButton.updateState(
					NextPaymentActionButtonParams(
						currentPaymentMethod = selectedPaymentMethod,
						nextPaymentAction = paymentAction,
						currentTotal = total,
						onClick = {
							viewModel.doNextPaymentAction(selectedPaymentMethod.paymentAction)
						}
					)
				)
			}
		}
	}

	override fun onTrackScreen() {
		// no-op
	}

	private fun handleRecurringPaymentActionState(recurringPaymentActionState: RecurringPaymentActionState) {
		when (recurringPaymentActionState) {
			RecurringPaymentActionState.Loading -> {
				// nothing to do here
			}

			is RecurringPaymentActionState.ShowRecurringPaymentTypeChooser -> {
				// For example, if the formatter returns "12.00", the label becomes the resource
				// text, a space, then "12.00", with only "12.00" in bold.
				val total = PriceFormatter.format(recurringPaymentActionState.initPaymentResponse.priceBreakdown.total)
				binding.frpTotalLabelTxt.text = TextStyleUtil.makeSectionsBold(
					text = getString(R.string.sc_recurring_payment_total)
						.plus(" ")
						.plus(total),
					boldSections = *arrayOf(total)
				)
			}
		}
	}

	override fun onResume() {
		super.onResume()

		// The screen view is sent on every resume, since onTrackScreen does nothing.
		Track.screenView(TrackingEvent.ScreenView.Checkout)
	}

	fun bouncePayButton() {
		// Runs a 100 ms bounce to scale 1.025 on the action button, with a light vibration when
		// the animation starts.
		CommonAnimator(100L)
			.addStartAction {
				VibrationUtils.lightVibrate(requireContext())
			}
			.target(binding.nextPaymentActionButton)
			.bounce(1.025f)
			.start()
	}
}
