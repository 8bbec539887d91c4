/*
 * Shows a QR-only camera scanner after payment, where the user scans an exit code and each scanned
 * value goes to a view model built from the shared payment view model. The scanner's state machine
 * stops the camera on every result and restarts it only when the view model rejects the code and
 * the fragment is still resumed. Scanning also follows the lifecycle: it starts in onViewCreated
 * and onResume and stops in onPause. A flow from the view model decides whether the toolbar shows
 * a back arrow, and a click on that arrow asks the view model to cancel.
 */
package com.lorrilix.core.payment.checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import at.quaratro.common.databinding.ScFragmentCheckoutPaymentBinding
import com.lorrilix.core.payment.PaymentFragment
import com.lorrilix.core.support.extensions.childrenOfFirstViewWithMultipleChildren
import com.lorrilix.core.tracking.Track
import com.lorrilix.core.tracking.TrackingEvent
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.LorrilixImageProvider
import com.lorrilix.util.scanner.ScannedCodeType
import com.lorrilix.util.scanner.statemachine.machines.SimpleScannerStateMachine
import com.lorrilix.util.util.viewLifecycleValues
import com.lorrilix.util.view.topInset
import kotlinx.coroutines.launch

class ScanExitCodeAfterPaymentFragment : PaymentFragment() {

    private var binding by viewLifecycleValues<ScFragmentCheckoutPaymentBinding>()

    private val viewModel by viewModels<ScanExitCodeAfterPaymentViewModel> {
        ScanExitCodeAfterPaymentViewModel.ScanExitCodeAfterPaymentViewModelProvider(paymentViewModel)
    }

    /**
     * Runs on each scan, and stopping first keeps more codes from arriving while the suspend call
     * checks this one.
     */
    private val scannerStateMachine = SimpleScannerStateMachine { scanInfo ->
        binding.fcpScanView.stopScanning()
        viewLifecycleOwner.lifecycleScope.launch {
            // Resume scanning only if the scanned exit code was not accepted
            if (!viewModel.onExitCodeScan(scanInfo.scannedCode.value) && isResumed) {
                // The isResumed check keeps the camera off if onPause stopped it while the check
                // was pending.
                binding.fcpScanView.startScanning()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ScFragmentCheckoutPaymentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()

        // The insets are consumed here, so child views receive none, and only the toolbar is
        // pushed below the status bar through its top margin.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val toolbarLayoutParams = binding.fcpToolbar.layoutParams as ViewGroup.MarginLayoutParams
            toolbarLayoutParams.topMargin = insets.topInset(resources)
            WindowInsetsCompat.CONSUMED
        }

        with(binding.fcpScanView) {
            setAllowedCodeTypes(arrayOf(ScannedCodeType.QR))
            setStateMachine(scannerStateMachine)
            startScanning()
        }

        // This collection is tied to the view's lifecycle, so it ends with the view; it keeps or
        // clears the icon that setupToolbar set first.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.isCancellationAllowed.collect { isCancellationAllowed ->
                if (isCancellationAllowed) {
                    binding.fcpToolbar.setNavigationIcon(LorrilixImageProvider.instance.getImageResId(LorrilixImage.BACK_ARROW_COLORED))
                } else {
                    binding.fcpToolbar.navigationIcon = null
                }
            }
        }
    }

    override fun onTrackScreen() {
        // Do nothing here, the fragment needs to track itself on resume
    }

    override fun onResume() {
        super.onResume()
        // Restarts the camera after onPause stopped it, and also repeats the start from
        // onViewCreated on first display.
        binding.fcpScanView.startScanning()
        Track.screenView(TrackingEvent.ScreenView.QrCodeScanner)
    }

    override fun onPause() {
        binding.fcpScanView.stopScanning()
        super.onPause()
    }

    override fun getRootView(): View = binding.root

    private fun setupToolbar() {
        with(binding.fcpToolbar) {
            setNavigationIcon(LorrilixImageProvider.instance.getImageResId(LorrilixImage.BACK_ARROW_COLORED))
            setNavigationOnClickListener {
                // Whether the cancel actually happens is left to the view model.
                viewModel.tryToCancel()
            }
        }
    }

    override fun getViewsParticipatingInStaggeredAppearanceAnimation(): List<View> {
        // Returns an empty list when the root is not a ViewGroup or the lookup yields null.
        return (getRootView() as? ViewGroup)?.childrenOfFirstViewWithMultipleChildren().orEmpty()
    }
}
