/*
 * Hosts a QR-code scanner and reports the outcome to the host activity. The scanner's state
 * machine passes each scanned code to the view model. On success it waits two seconds, then tells
 * the host that scanning finished. The host activity must implement SiteDetectionScannerCallback,
 * or any callback access throws. Scanning starts on every resume once camera permission is granted
 * and stops on every pause. A denied permission or the back button pops the fragment, and leaving
 * without a finished scan is reported as cancellation from onDestroy.
 */
package com.lorrilix.core.site.qrcodedetection

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import at.quaratro.common.databinding.ScFragmentStoreDetectionScannerBinding
import com.lorrilix.core.alert.Action
import com.lorrilix.core.alert.CustomDialog
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.LorrilixImageProvider
import com.lorrilix.util.image.setLorrilixImage
import com.lorrilix.util.scanner.ScanView
import com.lorrilix.util.scanner.ScannedCodeType
import com.lorrilix.util.scanner.ScannerInfoViewType
import com.lorrilix.util.util.viewLifecycleValues
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

class QRCodeSiteDetectionScannerFragment : Fragment(), ScanView.ScanListener {

	interface SiteDetectionScannerCallback {
		fun onScanningFinished()
		fun onScanningCanceled()
	}

	private var binding: ScFragmentStoreDetectionScannerBinding by viewLifecycleValues()
	private val viewModel: QRCodeSiteDetectionScannerViewModel by viewModels()

	private val permissionRequest = registerForActivityResult(
		ActivityResultContracts.RequestPermission(),
		::onPermissionRequestResult
	)

	private fun isCameraPermissionGranted(): Boolean {
		return ContextCompat.checkSelfPermission(
			requireContext(),
			Manifest.permission.CAMERA
		) == PackageManager.PERMISSION_GRANTED
	}

	/**
	 * Set only on the delayed success path. onDestroy reads it to decide whether to report
	 * cancellation.
	 */
	private var isScanningFinished = false

	/**
	 * Lazy, so it is first built when onViewCreated hands it to the scan view, after the fragment
	 * is attached.
	 */
	private val scannerStateMachine by lazy {
		QRCodeSiteDetectionScannerStateMachine(
			{ scanResult -> viewModel.onScan(scanResult.scannedCode) },
			{
				// Keep the success state visible briefly before finishing
				lifecycleScope.launch {
					// lifecycleScope cancels this coroutine when the fragment is destroyed. If
					// that happens during the delay, the flag stays false and onScanningFinished
					// is never sent.
					delay(2.seconds)
					isScanningFinished = true
					siteDetectionScannerCallback.onScanningFinished()
				}
			}
		)
	}

	/**
	 * Resolved from context on every access rather than cached. A context that does not implement
	 * the interface, including a null one after detach, makes error() throw.
	 */
	private val siteDetectionScannerCallback: SiteDetectionScannerCallback
		get() = if (context is SiteDetectionScannerCallback) {
			context as SiteDetectionScannerCallback
		} else error("The QRCodeSiteDetectionScannerFragment is only permitted to run within a context that implements SiteDetectionScannerCallback.")

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		binding = ScFragmentStoreDetectionScannerBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		binding.backButton.setLorrilixImage(LorrilixImage.BACK_ARROW_LIGHT)
		binding.infoButton.setLorrilixImage(LorrilixImage.QR_CODE_STORE_DETECTION_INFO)

		binding.scanView.apply {
			setScanListener(this@QRCodeSiteDetectionScannerFragment)
			preferredCodeType = ScannedCodeType.QR
			setScanInfoText(
				ready = at.quaratro.common.R.string.sc_qr_store_detection_scan_hint,
				success = at.quaratro.common.R.string.sc_scan_qr_code_success
			)
			setStateMachine(scannerStateMachine)
		}

		binding.backButton.setOnClickListener {
			parentFragmentManager.popBackStack()
		}

		binding.infoButton.setOnClickListener {
			// Scanning is paused while the info dialog is open. The dialog cannot be cancelled,
			// and its dismiss listener restarts scanning however it is closed.
			binding.scanView.stopScanning()
			CustomDialog.Builder(requireContext(), parentFragmentManager)
				.setIcon(
					LorrilixImageProvider.instance.getImageResId(
						LorrilixImage.QR_CODE_STORE_DETECTION_INFO_DIALOG_IMAGE
					)
				)
				.setTitle(at.quaratro.common.R.string.sc_qr_store_detection_info_dialog_title)
				.setMessage(at.quaratro.common.R.string.sc_qr_store_detection_info_dialog_message)
				.addAction(
					Action.Primary(
						title = requireContext().getString(
							at.quaratro.common.R.string.sc_qr_store_detection_info_dialog_button
						),
						action = {}
					)
				)
				.setCancelable(false)
				.setOnDismissListener(binding.scanView::startScanning)
				.show()
		}
	}

	override fun onResume() {
		super.onResume()
		// Checked on every resume, so a permission granted elsewhere while paused starts scanning
		// without another request.
		if (isCameraPermissionGranted()) {
			binding.scanView.startScanning()
		} else {
			permissionRequest.launch(Manifest.permission.CAMERA)
		}
	}

	override fun onPause() {
		super.onPause()
		// Pairs with the start in onResume, so the camera scanner never runs while the fragment is
		// paused.
		binding.scanView.stopScanning()
	}

	override fun onDestroy() {
		super.onDestroy()
		// Sent when the user leaves: not after a finished scan, nor when the activity is only
		// recreated for a configuration change.
		if (!isScanningFinished && activity?.isChangingConfigurations != true) {
			siteDetectionScannerCallback.onScanningCanceled()
		}
	}

	override fun setUserInteractionEnabledWhileScanning(isEnabled: Boolean) {
		// Any exception from these assignments, including from reading binding, is discarded and
		// the buttons keep their current state.
		runCatching {
			binding.backButton.isEnabled = isEnabled
			binding.infoButton.isEnabled = isEnabled
		}
	}

	/**
	 * Info view changes need no reaction here.
	 */
	override fun onInfoViewChanged(type: ScannerInfoViewType, isShown: Boolean) = Unit

	private fun onPermissionRequestResult(isGranted: Boolean) {
		// A denied permission leaves the screen instead of showing a scanner without camera
		// access.
		if (isGranted) {
			binding.scanView.startScanning()
		} else {
			parentFragmentManager.popBackStack()
		}
	}
}
