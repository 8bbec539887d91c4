package com.lorrilix.util.scanner

import android.view.View

/**
 * Runs the barcode frame size update scheduled by [ScanView.updateBarcodeFrameSize] before the next draw.
 */
internal class ScanViewPreDrawRunnable(
    private val view: View,
    private val animated: Boolean,
    private val scanView: ScanView
) : Runnable {
    override fun run() {
        scanView.updateBarcodeFrameSize(animated)
        // Cleared after the update runs, so a later frame size change can be scheduled again.
        scanView.hasScheduledBarcodeFrameSizeUpdate = false
    }
}
