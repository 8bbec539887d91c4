/*
 * Shows a payment error in a bottom sheet that wraps its content height. While the view exists,
 * the fragment collects the view model's errorMessageState flow. Each PaymentError message is
 * parsed as HTML and passed to showError, which fills the info layout with the error image, title
 * and failure colors. The try-again button asks the view model to start the payment again. The
 * binding is set in onCreateView, so it must exist before onViewCreated and showError run.
 */
package com.lorrilix.core.payment.error

import android.os.Bundle
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import at.quaratro.common.R
import at.quaratro.common.databinding.ScFragmentErrorMessageBinding
import com.lorrilix.core.payment.PaymentActivity
import com.lorrilix.core.payment.PaymentFragment
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.LorrilixImageProvider
import com.lorrilix.util.util.viewLifecycleValues
import kotlinx.coroutines.launch

class ErrorMessageFragment : PaymentFragment() {

    /**
     * Assigned in onCreateView and read by onViewCreated, getRootView and showError.
     */
    private var binding : ScFragmentErrorMessageBinding by viewLifecycleValues()
    /**
     * The factory hands PaymentFragment's paymentViewModel to the new view model.
     */
    private val viewModel: ErrorMessageViewModel by viewModels {
        ErrorMessageViewModel.ErrorMessageViewModelProvider(paymentViewModel)
    }

    override val cancelPaymentOnClickOutsideIfAllowed = true
    override val initialBottomSheetStyle
        get() = PaymentActivity.BottomSheetStyle(PaymentActivity.BottomSheetStyle.ContentSize.wrapHeight)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ScFragmentErrorMessageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.femTryAgainBtn.setOnClickListener {
            viewModel.startPayment(true)
        }

        // Tied to the view lifecycle, so collection stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.errorMessageState.collect { state ->
                if (state is ErrorMessageState.PaymentError) {
                    // The message may carry HTML markup, and compact mode puts block elements on
                    // single line breaks.
                    val spanned = HtmlCompat.fromHtml(state.message, HtmlCompat.FROM_HTML_MODE_COMPACT)
                    showError(spanned)
                }
                // Runs on every emission, Loading included, so the sheet goes back to wrap height
                // whatever state arrives.
                mutableBottomSheetStyle.value = PaymentActivity.BottomSheetStyle(PaymentActivity.BottomSheetStyle.ContentSize.wrapHeight)
            }
        }

    }

    override fun getRootView(): View {
        return this.binding.root
    }

    fun showError(message: Spanned) {
        val context = binding.femInfoLyt.context ?: return
        // The image comes from the provider singleton rather than a fixed drawable.
        binding.femInfoLyt.setImageResource(LorrilixImageProvider.instance.getImageResId(LorrilixImage.PAYMENT_ERROR))

        binding.femInfoLyt.setInfoTitle(R.string.sc_payment_error_info_title)
        binding.femInfoLyt.setInfoTitleColor(ContextCompat.getColor(context, R.color.sc_high_contrast_on_failure))

        binding.femInfoLyt.setInfoMessage(message)
        binding.femInfoLyt.setInfoMessageColor(ContextCompat.getColor(context, R.color.sc_high_contrast_on_failure))
    }

    override fun onTrackScreen() {
    }
}
