package com.lorrilix.util.scanner

/**
 * Runnable used by the ScanView to save battery: stops the camera preview and shows the info view.
 * Resuming from the info view restarts the preview and reschedules this runnable after SCANNER_TIMEOUT.
 */
internal class ScanViewTimeoutRunnable(
    private val scanView: ScanView
) : Runnable {

    override fun run() {
        // The camera is stopped only when this view's provider user matches
        // ScanView.scanProviderUser.
        if (scanView.mScanProviderUser == ScanView.scanProviderUser) {
            scanView.mScanProvider?.stopCameraPreview()
            scanView.mScanListener?.onScannerStopped()
        }

        scanView.showInfoView(type = ScannerInfoViewType.SAVE_BATTERY, animated = true) {
            // Inside this lambda `this` is the runnable, so the resume action reschedules the
            // timeout.
            scanView.mHandler.postDelayed(this, ScanView.SCANNER_TIMEOUT)
            scanView.mScanProvider?.startCameraPreview()
            scanView.mScanListener?.onScannerStarted()
            scanView.hideInfoView(animated = true)
        }
    }
}
