/*
 * Implements ScanProvider on top of the ZXing embedded BarcodeView. The view is built once in the
 * constructor and returned by createView. startCameraPreview registers the decode callback and
 * resumes the camera, and stopCameraPreview pauses it. Each decoded result becomes view-space
 * corners and a ScannedCodeType, which are handed to the result listener if one is set.
 * setAllowedCodeTypes rebuilds the decoder factory so only the chosen formats are decoded.
 */
package com.lorrilix.util.scanner.provider

import android.content.Context
import android.view.SoundEffectConstants
import android.view.View
import com.google.zxing.BarcodeFormat
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.DefaultDecoderFactory
import com.lorrilix.util.scanner.ScannedCodeCorners
import com.lorrilix.util.scanner.ScannedCodeType

class ZXingProvider(context: Context) : ScanProvider {

    private val mScannerView = BarcodeView(context)
    /**
     * Null until setResultListener is called; results decoded before then are dropped.
     */
    private var mScanResultListener: ScanProvider.ScanResultListener? = null
    private val mResultHandler: BarcodeCallback = object : BarcodeCallback {
        override fun barcodeResult(result: BarcodeResult?) {
            if (result == null) {
                return
            }
            // Vertical padding added above and below the two result points so the corners form a
            // box rather than a line.
            val cornerHeight = 80f
            // Scales the first two result points from framing-rect size to view size and passes
            // them in order: point 0 raised, point 1 raised, point 1 lowered, point 0 lowered.
            // Example: x 100 with view width 1080 and frame width 540 gives 200. y 50 with height
            // 1920 and frame 960 gives 100, so the raised y is 20 and the lowered y is 180.
            val corners = ScannedCodeCorners(
                    result.resultPoints[0].x * mScannerView.measuredWidth / mScannerView.framingRect.width(),
                    (result.resultPoints[0].y * mScannerView.measuredHeight / mScannerView.framingRect.height() - cornerHeight),
                    (result.resultPoints[1].x * mScannerView.measuredWidth / mScannerView.framingRect.width()),
                    (result.resultPoints[1].y * mScannerView.measuredHeight / mScannerView.framingRect.height() - cornerHeight),
                    (result.resultPoints[1].x * mScannerView.measuredWidth / mScannerView.framingRect.width()),
                    (result.resultPoints[1].y * mScannerView.measuredHeight / mScannerView.framingRect.height() + cornerHeight),
                    (result.resultPoints[0].x * mScannerView.measuredWidth / mScannerView.framingRect.width()),
                    (result.resultPoints[0].y * mScannerView.measuredHeight / mScannerView.framingRect.height() + cornerHeight)
            )

            // Formats outside these ten map to UNKNOWN.
            val type = when(result.barcodeFormat) {
                BarcodeFormat.QR_CODE -> ScannedCodeType.QR
                BarcodeFormat.AZTEC -> ScannedCodeType.AZTEC
                BarcodeFormat.CODE_128 -> ScannedCodeType.CODE_128
                BarcodeFormat.EAN_13 -> ScannedCodeType.EAN_13
                BarcodeFormat.EAN_8 -> ScannedCodeType.EAN_8
                BarcodeFormat.ITF -> ScannedCodeType.ITF
                BarcodeFormat.UPC_A -> ScannedCodeType.UPC_A
                BarcodeFormat.UPC_E -> ScannedCodeType.UPC_E
                BarcodeFormat.RSS_EXPANDED -> ScannedCodeType.RSS_EXPANDED
                BarcodeFormat.DATA_MATRIX -> ScannedCodeType.DATAMATRIX
                else -> ScannedCodeType.UNKNOWN
            }
            mScanResultListener?.onScan(
                    result.text,
                    corners,
                    type
            )
        }

        override fun possibleResultPoints(resultPoints: List<ResultPoint?>) {}
    }

    override fun createView(): View = mScannerView

    override fun startCameraPreview() {
        // decodeContinuous keeps sending every result to mResultHandler rather than stopping after
        // the first one; resume then starts the camera.
        mScannerView.decodeContinuous(mResultHandler)
        mScannerView.resume()
    }

    override fun stopCameraPreview() {
        // Pauses the camera; the next startCameraPreview registers the callback again and resumes.
        mScannerView.pause()
    }

    override fun switchTorch(on: Boolean) {
        mScannerView.setTorch(on)
    }

    override fun setResultListener(resultListener: ScanProvider.ScanResultListener) {
        mScanResultListener = resultListener
    }

    override fun setLicenceListener(licenceListener: ScanProvider.ScanLicenceListener) {
    }

    /**
     * Defaults to every type, but no decoder factory is built from it until setAllowedCodeTypes is
     * called.
     */
    private var allowedCodeTypes = ScannedCodeType.values()
    override fun setAllowedCodeTypes(types: Array<ScannedCodeType>) {
        allowedCodeTypes = types
        // Replacing the factory limits which formats the view tries to decode.
        mScannerView.setDecoderFactory(DefaultDecoderFactory(
            getFormats(allowedCodeTypes)
        ))
    }

    /**
     * Maps each ScannedCodeType present in allowedCodeTypes, which the caller has just set from
     * types, to its BarcodeFormat. UNKNOWN has no format and adds nothing, and an empty types
     * array yields an empty list.
     */
    private fun getFormats(types: Array<ScannedCodeType>): List<BarcodeFormat?> {
        val formats = ArrayList<BarcodeFormat?>()
        types.forEach {
            if (allowedCodeTypes.contains(ScannedCodeType.CODE_128)) {
                formats.add(BarcodeFormat.CODE_128)
            }
            if (allowedCodeTypes.contains(ScannedCodeType.QR)) {
                formats.add(BarcodeFormat.QR_CODE)
            }
            if (allowedCodeTypes.contains(ScannedCodeType.EAN_13)) {
                formats.add(BarcodeFormat.EAN_13)
            }

            if (allowedCodeTypes.contains(ScannedCodeType.EAN_8)) {
                formats.add(BarcodeFormat.EAN_8)
            }

            if (allowedCodeTypes.contains(ScannedCodeType.ITF)) {
                formats.add(BarcodeFormat.ITF)
            }

            if (allowedCodeTypes.contains(ScannedCodeType.UPC_A)) {
                formats.add(BarcodeFormat.UPC_A)
            }

            if (allowedCodeTypes.contains(ScannedCodeType.UPC_E)) {
                formats.add(BarcodeFormat.UPC_E)
            }

            if (allowedCodeTypes.contains(ScannedCodeType.RSS_EXPANDED)) {
                formats.add(BarcodeFormat.RSS_EXPANDED)
            }

            if (allowedCodeTypes.contains(ScannedCodeType.AZTEC)) {
                formats.add(BarcodeFormat.AZTEC)
            }

            if (allowedCodeTypes.contains(ScannedCodeType.DATAMATRIX)) {
                formats.add(BarcodeFormat.DATA_MATRIX)
            }
        }
        return formats
    }

    override fun playBeepSound() {
        // Uses the view's standard click sound effect instead of a separate beep.
        mScannerView.playSoundEffect(SoundEffectConstants.CLICK)
    }

}
