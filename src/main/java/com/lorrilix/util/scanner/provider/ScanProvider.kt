/*
 * Defines what a barcode scanner backend must provide: the camera view, preview start and stop,
 * torch, beep and code-type filtering. It reports decoded values and licence expiry through its
 * two listeners.
 */
package com.lorrilix.util.scanner.provider

import android.view.View
import com.lorrilix.util.scanner.ScannedCodeCorners
import com.lorrilix.util.scanner.ScannedCodeType

interface ScanProvider {
    fun createView(): View
    fun startCameraPreview()
    fun stopCameraPreview()
    fun switchTorch(on: Boolean)
    fun playBeepSound()
    fun setResultListener(resultListener:ScanResultListener)
    fun setLicenceListener(licenceListener: ScanLicenceListener)
    fun setAllowedCodeTypes(types: Array<ScannedCodeType>)

    interface ScanResultListener {
        fun onScan(value: String, corners: ScannedCodeCorners, type: ScannedCodeType)
    }

    interface ScanLicenceListener {
        fun onLicenceExpired()
    }
}
