/*
 * A full-screen dialog that runs the flow of adding one payment method, identified by the id and
 * PaymentType passed through newInstance. On creation it asks the view model to start adding the
 * method, then reacts to the view model's live data. Payment state picks what the embedded
 * processing view shows, redirect responses are fed into that view, and the final result is
 * reported to addPaymentMethodListener before the dialog dismisses itself. The processing view
 * calls back through the ProcessingPaymentListener methods, which forward to the view model.
 * Cancellation state decides whether the close icon is visible and what a back press does.
 */
package com.lorrilix.core.payment.methods.add

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.Window
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.lifecycle.ViewModelProvider
import at.quaratro.common.R
import at.quaratro.common.databinding.ScFragmentDialogAddPaymentMethodBinding
import com.lorrilix.core.alert.Action
import com.lorrilix.core.alert.CustomDialog
import com.lorrilix.core.networking.payment.PaymentError
import com.lorrilix.core.networking.payment.PaymentType
import com.lorrilix.core.payment.AddNativeFormPaymentState
import com.lorrilix.core.payment.CancellationState
import com.lorrilix.core.payment.ResolvePaymentState
import com.lorrilix.core.payment.SwitchToWebFormPaymentState
import com.lorrilix.core.payment.processing.ProcessingPaymentView
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage
import com.lorrilix.util.resource.ResourceStatus

class AddPaymentMethodDialogFragment : AppCompatDialogFragment(), ProcessingPaymentView.ProcessingPaymentListener {
    /**
     * Callbacks for the host; each one receives the payment type read from the fragment arguments.
     */
    interface AddPaymentMethodListener {
        fun onError(paymentType: PaymentType, message: String)
        fun onSuccess(paymentType: PaymentType)
        fun onCancel(paymentType: PaymentType)
    }

    /**
     * Set by the host after creation; when it is null, outcomes are dropped, but the dialog still
     * dismisses itself.
     */
    var addPaymentMethodListener: AddPaymentMethodListener? = null

    private var _binding: ScFragmentDialogAddPaymentMethodBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; it throws outside that window, and the
     * observers registered in onCreate dereference it.
     */
    private val binding get() = _binding!!

    private val viewModel: AddPaymentMethodViewModel by lazy {
        ViewModelProvider(this)[AddPaymentMethodViewModel::class.java]
    }

    private val paymentType: PaymentType by lazy {
        // The cast throws if the arguments or the entry are missing, so the fragment must be
        // created through newInstance.
        arguments?.getSerializable(TYPE_ARGUMENT) as PaymentType
    }

    private val id: String by lazy {
        // As with paymentType, a missing id makes the cast to the non-null String throw on first
        // access, which happens in onCreate.
        arguments?.getString(ID_ARGUMENT) as String
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // handle back button presses depending on the current cancellation state
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                // A state that is still null falls to the else branch, but the back press is still
                // consumed.
                when (val cancellationState = viewModel.cancellationState.value) {
                    is CancellationState.CANNOT_CANCEL -> {
                        // When showWarning is false, the back press is swallowed with no feedback.
                        if (cancellationState.showWarning)
                            showWarningDialog()
                    }
                    is CancellationState.ASK_BEFORE_CANCELLATION -> showCancellationConfirmationRequestDialog()
                    is CancellationState.CANCELLATION_ALLOWED -> dismissAllowingStateLoss()
                    else -> {}
                }
                // Consuming the key-up stops the dialog's default cancel, so back never closes the
                // dialog except through CANCELLATION_ALLOWED.
                return@setOnKeyListener true
            }

            // Back key-down events and all other keys go on to the dialog's normal handling.
            false
        }

        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Observers are bound to the fragment's lifecycle rather than the view's, so they stay
        // registered across view recreation.
        viewModel.paymentState.observe(this) {
            when (it) {
                is AddNativeFormPaymentState -> binding.fdapmProcessingView.showCreditCard(
                    getString(R.string.sc_payment_method_add_card),
                    getString(R.string.sc_payment_method_add_info_message))
                is ResolvePaymentState -> binding.fdapmProcessingView.showWaitingForPaymentResolution(
                    getString(R.string.sc_payment_method_add_processing_message)
                )
                is SwitchToWebFormPaymentState -> binding.fdapmProcessingView.showWebView()
                else -> {}
            }
        }

        viewModel.cancellationState.observe(this) {
            if (it is CancellationState.CANNOT_CANCEL) {
                // The icon is hidden only while cancelling is impossible; in every other state,
                // tapping it asks for confirmation.
                binding.fdapmCloseImg.visibility = View.GONE
            } else {
                binding.fdapmCloseImg.visibility = View.VISIBLE
            }
        }

        viewModel.paymentRedirectResponse.observe(this) {
            when (it.status ) {
                // A SUCCESS resource is expected to carry a value; a null value throws here.
                ResourceStatus.SUCCESS -> binding.fdapmProcessingView.processPayment(it.value!!)

                ResourceStatus.ERROR -> {
                    dismissAllowingStateLoss()
                    // When the error carries no message, the generic unknown-error string is used
                    // instead.
                    addPaymentMethodListener?.onError(paymentType, it.error?.getMessage() ?: getString(R.string.sc_error_unknown_message))
                }

                else -> {}
            }
        }

        viewModel.result.observe(this) {
            when (it.status) {
                ResourceStatus.SUCCESS -> {
                    // Only an explicit true counts as success; a false or null value is reported
                    // as a cancel.
                    if (it.value == true) {
                        addPaymentMethodListener?.onSuccess(paymentType)
                    } else {
                        addPaymentMethodListener?.onCancel(paymentType)
                    }
                }

                ResourceStatus.ERROR -> addPaymentMethodListener?.onError(paymentType, it.error?.getMessage() ?: getString(R.string.sc_error_unknown_message))
                else -> {}
            }

            // Runs for every emission of result, whatever its status, so the first result always
            // closes the dialog.
            dismissAllowingStateLoss()
        }

        // Runs on every onCreate, so a recreated fragment starts the add flow again with the same
        // id.
        viewModel.addNewPaymentMethod(id)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        _binding = ScFragmentDialogAddPaymentMethodBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.fdapmCloseImg.setLorrilixImage(LorrilixImage.CLOSE_ROUND_BACKGROUND)
        // Makes this fragment the receiver of the processing view's callbacks, which are forwarded
        // below.
        binding.fdapmProcessingView.setProcessingPaymentListener(this)

        binding.fdapmCloseImg.setOnClickListener {
            showCancellationConfirmationRequestDialog()
        }

        binding.fdapmProcessingView.setAllowRealPayment(viewModel.allowRealPayment)
    }

    override fun onStart() {
        super.onStart()

        // full screen dialog with a transparent window background
        dialog?.window?.let {
            it.setLayout(MATCH_PARENT, MATCH_PARENT)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the view hierarchy is not kept after it is destroyed; binding then throws
        // until the next onCreateView.
        _binding = null
    }

    override fun onCreditCardSubmit() {
        viewModel.onCreditCardSubmit()
    }

    override fun onPaymentFailure(error: PaymentError) {
        viewModel.onNewPaymentMethodAddedFailure(error)
    }

    /**
     * The reinitialization flag is ignored; every cancel from the processing view is handled the
     * same way.
     */
    override fun onPaymentCancel(isReinitializationDelayRequired: Boolean) {
        viewModel.onNewPaymentMethodAddedCancelled()
    }

    override fun onPaymentSuccess() {
        viewModel.onNewPaymentMethodAddedSuccess()
    }

    override fun onInitialPageLoaded() {
        viewModel.onInitialPageLoaded(paymentType)
    }

    /**
     * Intentionally empty; this flow takes no action on that update.
     */
    override fun onWaitForPaymentActionUpdate() {}

    private fun showWarningDialog() {
        CustomDialog.Builder(requireContext(), requireActivity().supportFragmentManager)
            .setTitle(R.string.sc_payment_method_interruption_title)
            .setMessage(R.string.sc_payment_method_interruption_message)
            .addAction(Action.Primary(getString(R.string.sc_button_ok)) { })
            .show()
    }

    private fun showCancellationConfirmationRequestDialog() {
        CustomDialog.Builder(requireContext(), requireActivity().supportFragmentManager)
            .setTitle(R.string.sc_payment_method_cancel_alert_title)
            .setMessage(R.string.sc_payment_method_cancel_alert_body)
            .addAction(Action.Destructive(getString(R.string.sc_payment_method_cancel_button), {
                // Only the destructive choice starts a cancel; the neutral choice just closes the
                // alert and the flow goes on.
                viewModel.onNewPaymentMethodAddedCancelled()
            }))
            .addAction(Action.Neutral(getString(R.string.sc_payment_method_continue_button)))
            .show()

    }

    companion object {
        /**
         * Static factory method used to create a dialog for the given id and [PaymentType].
         */
        @JvmStatic
        fun newInstance(id: String, paymentType: PaymentType): AddPaymentMethodDialogFragment = AddPaymentMethodDialogFragment().apply {
            val bundle = Bundle()
            bundle.apply {
                putString(ID_ARGUMENT, id)
                putSerializable(TYPE_ARGUMENT, paymentType)
            }
            // newInstance is the one place where both argument keys are written; the lazy
            // properties read them back.
            arguments = bundle
        }

        /**
         * Fully qualified class name, exposed as a static field for Java callers.
         */
        @JvmField
        val TAG: String = AddPaymentMethodDialogFragment::class.java.name
        /**
         * Shared by newInstance and the lazy readers; the keys on both sides must match.
         */
        private const val ID_ARGUMENT = "id_argument"
        private const val TYPE_ARGUMENT = "type_argument"
    }
}
