/*
 * Shows an error screen after an order download fails and offers three ways out: the Done button
 * abandons the download, the toolbar navigation cancels, and Try Again retries. A retry runs in a
 * coroutine on the view's lifecycle. It switches the button into a loading state, awaits the view
 * model's suspend call, and writes the returned message into the text view. All UI work goes
 * through the binding, which is inflated in onCreateView before onViewCreated reads it.
 */
package com.lorrilix.core.payment.error

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import at.quaratro.common.R
import at.quaratro.common.databinding.ScFragmentErrorDownloadingOrderBinding
import com.lorrilix.core.payment.PaymentFragment
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage
import com.lorrilix.util.util.viewLifecycleValues
import com.lorrilix.util.view.topInset
import kotlinx.coroutines.launch

class ErrorDownloadingOrderFragment : PaymentFragment() {

    /**
     * The viewModels delegate builds the view model on first access, using a factory fed with the
     * shared paymentViewModel, the fragment's arguments and the fragment itself. requireArguments
     * throws if the fragment was created without arguments.
     */
    private val viewModel: ErrorDownloadingOrderViewModel by viewModels {
        ErrorDownloadingOrderViewModel
            .ErrorDownloadingOrderViewModelFactory(
                paymentViewModel, requireArguments(), this
            )
    }

    private var binding: ScFragmentErrorDownloadingOrderBinding by viewLifecycleValues()

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        binding = ScFragmentErrorDownloadingOrderBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupInsets()

        binding.fedoIconImg.setLorrilixImage(LorrilixImage.RECEIPT_DOWNLOAD_ERROR)
        // This is the first access, so the view model is created here during onViewCreated.
        binding.fedoMessageTxt.text = viewModel.initialErrorMessage
        binding.toolbar.apply {
            setNavigationIcon(null)
            setNavigationOnClickListener { viewModel.tryToCancel() }
        }
        binding.fedoInfoLyt.setInfoMessage(R.string.sc_payment_error_downloading_order_info_message)

        binding.fedoDoneBtn.setOnClickListener {
            viewModel.onAbandonedDownloadingOrder()
        }

        binding.fedoTryAgainBtn.setOnClickListener {
            // This scope is tied to the view's lifecycle, so the coroutine is cancelled when the
            // view is destroyed and does not touch a dead binding.
            viewLifecycleOwner.lifecycleScope.launch {
                showLoading()
                // The button is restored and the message replaced only when a non-null message
                // comes back.
                viewModel.tryExtractingErrorMessageByDownloadingOrder()?.let {
                    showTryAgain()
                    binding.fedoMessageTxt.text = it
                }
            }
        }
    }

    private fun setupInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            with(binding.appBar) {
                // Only the top padding changes, set from the top inset, so the app bar sits below
                // the status area while the other paddings stay as they are.
                setPadding(paddingLeft, insets.topInset(this@ErrorDownloadingOrderFragment.resources), paddingRight, paddingBottom)
            }

            // Returning CONSUMED stops these insets from being passed on to child views.
            WindowInsetsCompat.CONSUMED
        }
    }

    override fun getRootView(): View {
        return binding.root
    }

    override fun onTrackScreen() {

    }

    private fun showLoading() {
        // Disabling the button blocks repeated retries while a request is running.
        binding.fedoTryAgainBtn.isEnabled = false
        binding.fedoTryAgainBtn.text = ""
        binding.fedoLoadingPb.isVisible = true
    }

    private fun showTryAgain() {
        binding.fedoTryAgainBtn.isEnabled = true
        binding.fedoTryAgainBtn.setText(R.string.sc_try_again)
        binding.fedoLoadingPb.isGone = true
    }
}
