/*
 * Adapts a camera decoding SDK to ScanProvider by driving its shared camera, decoder, device,
 * licence and symbology singletons. The init block configures those singletons once, and
 * createView hands out the SDK's preview view. startCameraPreview copies allowedCodeTypes into the
 * symbology switches and starts the camera with this object as its decode listener. Each onDecode
 * result is checked, its symbology string is mapped to a ScannedCodeType, and it is posted with
 * its corner points to the result listener on the UI thread. setAllowedCodeTypes only stores the
 * array, so it must come before startCameraPreview to take effect.
 */
package com.lorrilix.util.scanner.provider

import android.graphics.PointF
import android.media.AudioManager
import android.media.ToneGenerator
import android.view.View
import android.view.ViewGroup

import at.quaratro.common.util.R
import com.quasavex.CDCamera
import com.quasavex.CDDecoder
import com.quasavex.CDDevice
import com.quasavex.CDLicense
import com.quasavex.CDLicenseResult
import com.quasavex.CDResult
import com.quasavex.CDSymbology
import com.quasavex.internal.Debug
import com.quasavex.listeners.CDCameraDecodeListener
import com.lorrilix.util.logging.LorrilixLogger
import com.lorrilix.util.scanner.ScannedCodeCorners
import com.lorrilix.util.scanner.ScannedCodeType
import com.lorrilix.util.thread.ThreadUtils
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.PreferencesUtil

class CortexScanProvider : ScanProvider, CDCameraDecodeListener {
    /**
     * Null until setResultListener is called; results decoded before then are dropped by the safe
     * call when the UI task runs.
     */
    private var mScanResultListener: ScanProvider.ScanResultListener? = null
    /**
     * Created on the first beep and reused for every later beep.
     */
    private var toneGenerator: ToneGenerator? = null
    /**
     * Defaults to every entry, including UNKNOWN; it is read only by refreshBarcodeTypes.
     */
    private var allowedCodeTypes: Array<ScannedCodeType> = arrayOf(*ScannedCodeType.entries.toTypedArray())

    override fun createView(): View {
        val view = CDCamera.shared.startPreview()
        // The SDK's shared preview view may still be attached to an earlier parent, and Android
        // refuses to add a view that already has a parent, so it is detached first.
        if (view.parent != null) (view.parent as ViewGroup).removeView(view)
        return view
    }

    /**
     * Settings go to process-wide singletons, so they also affect any other user of them; decoding
     * is switched on here, before any camera start.
     */
    init {
        CDDevice.shared.setAudio(false)
        CDDevice.shared.setVibration(false)
        CDDevice.shared.setBeep(1)
        CDCamera.shared.stopPreview()
        CDCamera.shared.setCameraAPI(CDCamera.CDCameraAPI.cameraX)
        CDCamera.shared.setTorch(CDCamera.CDTorch.off)
        CDDecoder.shared.setTimeLimit(50)
        CDDecoder.shared.setImageSaving(CDDecoder.CDImageSaving.disable)
        CDDecoder.shared.setMultiFrameDecoding(false) { }
        startDecoding()
        Debug.debugLevel = 6
    }

    private fun startDecoding() {
        CDDecoder.shared.setDecoding(true)
    }

    /**
     * The symbology switches are refreshed first so the decoder matches allowedCodeTypes before
     * frames arrive; startCamera registers this object, which routes results into onDecode.
     */
    override fun startCameraPreview() {
        refreshBarcodeTypes()
        if (!CDCamera.shared.getVideoCapturing()) CDCamera.shared.setVideoCapturing(true)
        CDCamera.shared.startCamera(this)
    }

    /**
     * Video capturing is switched off only if it is on, mirroring startCameraPreview.
     */
    override fun stopCameraPreview() {
        if (CDCamera.shared.getVideoCapturing()) CDCamera.shared.setVideoCapturing(false)
        CDCamera.shared.stopCamera()
    }

    override fun switchTorch(on: Boolean) {
        try {
            CDCamera.shared.setTorch(if (on) CDCamera.CDTorch.on else CDCamera.CDTorch.off)
        } catch (e: IllegalStateException) {
            LorrilixLogger.e(TAG, "Ignoring spurious 'CameraDevice was already closed' exception.", true)
        }
    }

    override fun setLicenceListener(licenceListener: ScanProvider.ScanLicenceListener) {
        // A value stored in preferences takes precedence, and the string resource is used only
        // when the preference is null, so a stored empty string is still sent as is.
        var cortexCustomerId = PreferencesUtil.of(ContextProvider.getContext()).getString(R.string.prefs_cortex_customer_id_key, null)
        if (cortexCustomerId == null) cortexCustomerId = ContextProvider.getContext().getString(R.string.sc_cortex_customer_id)
        var cortexLicenceKey = PreferencesUtil.of(ContextProvider.getContext()).getString(R.string.prefs_cortex_licence_key, null)
        if (cortexLicenceKey == null) cortexLicenceKey = ContextProvider.getContext().getString(R.string.sc_cortex_licence_key)
        CDLicense.shared.setCustomerID(cortexCustomerId)

        // Copied into a val so that the callback captures a fixed value rather than the var.
        val customerId = cortexCustomerId
        // activated is only logged at debug level; unknown, expired, invalid and networkIssue log
        // the full result and notify the listener; any other status is ignored.
        CDLicense.shared.activateLicense(cortexLicenceKey) { licenceResult ->
            when (val status = licenceResult.status) {
                CDLicenseResult.CDLicenseStatus.activated -> LorrilixLogger.d(TAG, "LicenseStatusCode: $status", true)
                CDLicenseResult.CDLicenseStatus.unknown, CDLicenseResult.CDLicenseStatus.expired,
                CDLicenseResult.CDLicenseStatus.invalid, CDLicenseResult.CDLicenseStatus.networkIssue -> {
                    val builder = StringBuilder()
                            .append("LicenseStatusCode: $status\n")
                            .append("message: ${licenceResult.message}\n")
                            .append("expirationDate: ${licenceResult.expirationDate}\n")
                            .append("rawExpirationDate: ${licenceResult.rawExpirationDate}\n")
                            .append("customerId: $customerId\n")
                    LorrilixLogger.e(TAG, builder.toString(), true)
                    licenceListener.onLicenceExpired()
                }
                else -> {
                }
            }
        }
    }

    override fun setResultListener(resultListener: ScanProvider.ScanResultListener) {
        mScanResultListener = resultListener
    }

    override fun setAllowedCodeTypes(types: Array<ScannedCodeType>) {
        // No effect on a running camera until refreshBarcodeTypes runs in the next
        // startCameraPreview.
        allowedCodeTypes = types
    }

    override fun playBeepSound() {
        var volume = 100
        val streamType = AudioManager.STREAM_NOTIFICATION

        val tg = toneGenerator ?: ToneGenerator(streamType, volume).also { toneGenerator = it }
        // The SDK's beep setting is passed as the ToneGenerator tone type, and the tone lasts 50
        // ms.
        tg.startTone(CDDevice.shared.getBeep(), 50)
    }

    /**
     * Returns without notifying when coordinates are null or fewer than four, or when the data is
     * null or empty; only the first four points are used.
     */
    private fun receivedDecodedData(codeResult: CDResult) {
        val barcodeCornersPoints = codeResult.previewCoordinates ?: return
        if (barcodeCornersPoints.size < 4) return

        val rawValue = codeResult.barcodeData ?: return
        if (rawValue.isEmpty()) return

        //parse barcodetype
        var crFormatString = ""
        // A null symbology leaves the empty string, which falls through to UNKNOWN.
        codeResult.symbology?.let { crFormatString = it }

        // Four GS1 DataBar variants all map to RSS_EXPANDED, so "gs1DatabarLimited" yields
        // RSS_EXPANDED; any unlisted string yields UNKNOWN.
        val crType = when (crFormatString) {
            "code128" -> ScannedCodeType.CODE_128
            "qrCode" -> ScannedCodeType.QR
            "ean13" -> ScannedCodeType.EAN_13
            "ean8" -> ScannedCodeType.EAN_8
            "interleaved2of5" -> ScannedCodeType.ITF
            "upca" -> ScannedCodeType.UPC_A
            "upce" -> ScannedCodeType.UPC_E
            "gs1DatabarExpanded" -> ScannedCodeType.RSS_EXPANDED
            "gs1DatabarExpandedStacked" -> ScannedCodeType.RSS_EXPANDED
            "gs1DatabarStacked" -> ScannedCodeType.RSS_EXPANDED
            "gs1DatabarLimited" -> ScannedCodeType.RSS_EXPANDED
            "aztecCode" -> ScannedCodeType.AZTEC
            "dataMatrix" -> ScannedCodeType.DATAMATRIX
            else -> ScannedCodeType.UNKNOWN
        }

        // The listener is read when the UI task runs, not when it is posted, so a listener
        // replaced in between receives the result.
        ThreadUtils.dispatchToUiThread { mScanResultListener?.onScan(rawValue, getBarcodeCornersPoints(barcodeCornersPoints), crType) }
    }

    /**
     * The constructor takes its pairs in the order tl, tr, br, bl, so list[0] becomes top-left,
     * list[1] top-right, list[2] bottom-right and list[3] bottom-left; the caller guarantees at
     * least four points.
     */
    private fun getBarcodeCornersPoints(list: List<PointF>): ScannedCodeCorners {
        return ScannedCodeCorners(
                list[0].x, list[0].y, list[1].x, list[1].y,
                list[2].x, list[2].y, list[3].x, list[3].y)
    }

    /**
     * Only the first result is considered; an empty array, or a first result with status noDecode,
     * is ignored.
     */
    override fun onDecode(results: Array<CDResult>) {
        val result: CDResult = results.firstOrNull() ?: return
        if (result.status != CDResult.CDDecodeStatus.noDecode) {
            receivedDecodedData(result)
            // Decoding is switched on again after each handled result.
            startDecoding()
        }
    }

    private fun refreshBarcodeTypes() {
        // Looks each type up in allowedCodeTypes, so a type is enabled exactly when the array
        // contains it.
        val f : (ScannedCodeType) -> Boolean = { allowedCodeTypes.contains(it) }

        CDSymbology.Code128.setCode128(f(ScannedCodeType.CODE_128))
        CDSymbology.QRCode.setQR(f(ScannedCodeType.QR))
        CDSymbology.EAN13.setEAN13(f(ScannedCodeType.EAN_13))
        CDSymbology.EAN8.setEAN8(f(ScannedCodeType.EAN_8))
        CDSymbology.Interleaved2Of5.setInterleaved2of5(f(ScannedCodeType.ITF))

        // The SDK has a single GS1 DataBar switch, and RSS_EXPANDED alone controls it.
        val rss14 = f(ScannedCodeType.RSS_EXPANDED)
        CDSymbology.GS1Databar.setGS1Databar(rss14)

        CDSymbology.Aztec.setAztec(f(ScannedCodeType.AZTEC))

        CDSymbology.UPCA.setUPCA(f(ScannedCodeType.UPC_A))
        CDSymbology.UPCE.setUPCE(f(ScannedCodeType.UPC_E))
        CDSymbology.DataMatrix.setDataMatrix(f(ScannedCodeType.DATAMATRIX))
    }
}
