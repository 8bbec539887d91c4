/*
 * Hosts a payment step that runs inside a processing view, acting as the link between that view
 * and a fragment-scoped view model. Callbacks from the view (card submit, failure, cancel,
 * success, page loaded, waiting for an update) are forwarded to the view model. The view model's
 * state flow is collected and drawn back onto the view and toolbar. The binding must be inflated
 * in onCreateView before onViewCreated wires the toolbar, the insets, the listener and the state
 * collection that all read it.
 */
package com.lorrilix.core.payment.processing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import at.quaratro.common.R
import at.quaratro.common.databinding.ScFragmentProcessingPaymentBinding
import com.lorrilix.core.alert.Action
import com.lorrilix.core.alert.CustomDialog
import com.lorrilix.core.networking.payment.PaymentError
import com.lorrilix.core.payment.PaymentFragment
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.LorrilixImageProvider
import com.lorrilix.util.util.viewLifecycleValues
import com.lorrilix.util.view.topInset

internal class DoPaymentInWebviewFragment : PaymentFragment(), ProcessingPaymentView.ProcessingPaymentListener {
    /**
     * Assigned in onCreateView; every view access below goes through this binding.
     */
    private var binding by viewLifecycleValues<ScFragmentProcessingPaymentBinding>()

    /**
     * The factory receives paymentViewModel from PaymentFragment, so this per-fragment view model
     * can work with the shared payment state.
     */
    private val viewModel: DoPaymentInWebViewViewModel by viewModels {
        DoPaymentInWebViewViewModel.DoPaymentInWebViewViewModelFactory(paymentViewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ScFragmentProcessingPaymentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun getRootView(): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()

        // Only the app bar is padded by the top inset, and returning CONSUMED keeps child views
        // from applying the same insets again.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            binding.appBar.updatePadding(top = insets.topInset(resources))
            WindowInsetsCompat.CONSUMED
        }

        binding.fppProcessingPaymentView.setProcessingPaymentListener(this)

        // Each emitted state re-applies three things: the real-payment flag, the toolbar
        // navigation icon and the current payment action.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.doPaymentInWebViewState.collect { state ->
                binding.fppProcessingPaymentView.setAllowRealPayment(state.isRealPaymentAllowed)

                // When cancellation is not allowed the icon is removed, which leaves the click
                // listener from setupToolbar with nothing visible to tap.
                if (state.isCancellationAllowed) {
                    binding.fppToolbar.setNavigationIcon(
                        LorrilixImageProvider.getInstance().getImageResId(
                            LorrilixImage.BACK_ARROW_COLORED
                        )
                    )
                } else {
                    binding.fppToolbar.navigationIcon = null
                }

                handlePaymentInWebViewState(state.doPaymentInWebViewPaymentActionState)
            }
        }
    }

    override fun onTrackScreen() { /* no tracking data */
    }

    override fun onCreditCardSubmit() {
        viewModel.onCreditCardSubmit()
    }

    override fun onPaymentFailure(paymentError: PaymentError) {
        viewModel.onPaymentFailure(paymentError)
    }

    override fun onPaymentCancel(isReinitializationDelayRequired: Boolean) {
        viewModel.onPaymentCancel(isReinitializationDelayRequired)
    }

    override fun onPaymentSuccess() {
        // Success does not end the flow here; it waits for the next action update and passes false
        // so there is no vibration on advance.
        viewModel.waitForPaymentActionUpdate(successVibrateOnAdvance = false)
    }

    override fun onInitialPageLoaded() {
        viewModel.onInitialPageLoaded()
    }

    override fun onWaitForPaymentActionUpdate() {
        // The dialog's cancel action cancels with the reinitialization delay, the same as the view
        // reporting onPaymentCancel(true).
        CustomDialog.Builder(requireContext(), childFragmentManager)
            .setTitle(R.string.sc_payment_waiting_for_update_title)
            .setMessage(R.string.sc_payment_waiting_for_update_message)
            .addAction(Action.Neutral(requireContext().getString(R.string.sc_button_cancel)) {
                viewModel.onPaymentCancel(true)
            })
            .show()

        // The dialog is shown first. The update is then awaited with a vibration on advance,
        // unlike the success path.
        viewModel.waitForPaymentActionUpdate(successVibrateOnAdvance = true)
    }

    /**
     * Maps each action state to exactly one call on the processing view; Loading leaves the view
     * unchanged.
     */
    private fun handlePaymentInWebViewState(state: DoPaymentInWebViewPaymentActionState) {
        when (state) {
            DoPaymentInWebViewPaymentActionState.Loading -> { /* ignore */
            }

            is DoPaymentInWebViewPaymentActionState.DoPaymentInWebView -> {
                binding.fppProcessingPaymentView.processPayment(state.paymentRedirectResponse)
            }
            is DoPaymentInWebViewPaymentActionState.LoadDeepLink -> {
                binding.fppProcessingPaymentView.loadUrl(state.returnUrl)
            }
            is DoPaymentInWebViewPaymentActionState.AddNativeForm -> {
                binding.fppProcessingPaymentView.showCreditCard(
                    getString(R.string.sc_cart_pay),
                    getString(R.string.sc_payment_card_info_message)
                )
            }
            is DoPaymentInWebViewPaymentActionState.Resolve -> {
                binding.fppProcessingPaymentView.showWaitingForPaymentResolution(
                    getString(R.string.sc_payment_processing_message)
                )
            }
            is DoPaymentInWebViewPaymentActionState.SwitchToWebForm -> {
                binding.fppProcessingPaymentView.showWebView()
            }
        }
    }

    /**
     * Runs before state collection starts, so the toolbar has no icon until the first state says
     * cancellation is allowed. A tap goes to tryToCancelPayment instead of cancelling directly, so
     * the view model decides whether to cancel.
     */
    private fun setupToolbar() {
        with(binding.fppToolbar) {
            navigationIcon = null
            setNavigationOnClickListener { viewModel.tryToCancelPayment() }
        }
    }
}
