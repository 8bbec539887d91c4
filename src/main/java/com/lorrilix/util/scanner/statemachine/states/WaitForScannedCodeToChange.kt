/*
 * Waits, after a code has been focused, until focus on it should end, then calls onFocusLost
 * through a one-shot wrapper. A main-thread timer of `timeout` length restarts while the same code
 * keeps being seen or when it loses focus. If the timer expires, or a different code is scanned or
 * gains focus, the state advances. Entering hides the info text and posts a SUCCESSFUL message
 * after 2000 ms; exiting cancels both runnables through isActive and shows READY.
 */
package com.lorrilix.util.scanner.statemachine.states

import android.os.Handler
import android.os.Looper
import com.lorrilix.util.scanner.DecoderScanInfo
import com.lorrilix.util.scanner.ScanView
import com.lorrilix.util.scanner.statemachine.ScannerState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.threeten.bp.Instant
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class WaitForScannedCodeToChange(private val focusedScanInfo: DecoderScanInfo, private val changeCondition: ChangeCondition = ChangeCondition.FOCUSSED_CODE_CHANGED, private val timeout: Duration = 400.0.toDuration(DurationUnit.MILLISECONDS), onFocusLost: () -> Unit) : ScannerState {

    /**
     * Chooses which same-code scans keep the timer alive: FOCUSSED_CODE_CHANGED counts only scans
     * inside the focus area, TIMEOUT counts every scan.
     */
    enum class ChangeCondition {
        FOCUSSED_CODE_CHANGED,
        TIMEOUT
    }

    private var timerStartInstant: Instant? = null
    private val advanceState = ZeroArgumentOneShotCallback(onFocusLost)

    private val _uiConfiguration = MutableStateFlow<ScanView.UIConfiguration?>(null)
    override val uiConfiguration: StateFlow<ScanView.UIConfiguration?> = _uiConfiguration.asStateFlow()

    /**
     * Setting false removes both posted runnables, so neither fires after exit; onTimeout checks
     * the flag as well.
     */
    private var isActive = true
        set(value) {
            field = value
            if (!value) {
                handler.removeCallbacks(onTimeout)
                handler.removeCallbacks(showSuccessfulScanMessage)
            }
        }

    private val handler = Handler(Looper.getMainLooper())

    private var lastBarcodeInsideFrameDetectionInstant = Instant.now()

    private val showSuccessfulScanMessage = Runnable {
        _uiConfiguration.value = ScanView.UIConfiguration(
                scanInfoText = ScanView.ScanInfoText.SUCCESSFUL,
                customContent = ScanView.UIConfiguration.CustomContent.NoContent()
        )
    }

    /**
     * Compares the latest in-frame detection with the timer start: a detection stamped strictly
     * later restarts the timer, and anything else advances the state.
     */
    private val onTimeout = Runnable {
        if (!isActive) {
            return@Runnable
        }

        // A barcode was seen after the timer started, so keep waiting
        if (!lastBarcodeInsideFrameDetectionInstant.isBefore(timerStartInstant) && lastBarcodeInsideFrameDetectionInstant != timerStartInstant) {
            restartBarcodeTimer()
        } else {
            advanceState.once()
        }
    }

    override fun onEnterState() {
        _uiConfiguration.value = ScanView.UIConfiguration(
                scanInfoText = ScanView.ScanInfoText.INVISIBLE,
                customContent = ScanView.UIConfiguration.CustomContent.NoContent()
        )

        restartBarcodeTimer()
        // Shown only if the state is still active after 2000 ms, because exit removes this
        // runnable.
        handler.postDelayed(showSuccessfulScanMessage, 2000)
    }

    override fun onExitState() {
        isActive = false
        _uiConfiguration.value = ScanView.UIConfiguration(
                scanInfoText = ScanView.ScanInfoText.READY
        )
    }

    override fun onScan(scanInfo: DecoderScanInfo, isInFocusArea: Boolean) {
        // Any different code ends the wait at once, whatever the focus area or condition.
        if (scanInfo.scannedCode.value != focusedScanInfo.scannedCode.value) {
            advanceState.once()
        } else {
            // With the default 400 ms under FOCUSSED_CODE_CHANGED, the same code seen only outside
            // the focus area does not extend the timer, so the state advances 400 ms after the
            // last in-area sighting.
            if (shouldRestartTimer(changeCondition, isInFocusArea)) {
                lastBarcodeInsideFrameDetectionInstant = Instant.now()
                restartBarcodeTimer()
            }
        }
    }

    private fun shouldRestartTimer(changeCondition: ChangeCondition, isScannedCodeInFocusArea: Boolean) = when (changeCondition) {
        ChangeCondition.FOCUSSED_CODE_CHANGED -> isScannedCodeInFocusArea
        ChangeCondition.TIMEOUT -> true
    }

    override fun onGainFocus(scanInfo: DecoderScanInfo) {
        if (scanInfo.scannedCode.value != focusedScanInfo.scannedCode.value) {
            advanceState.once()
        }
    }

    override fun onLoseFocus(scanInfo: DecoderScanInfo) {
        // The same code losing focus gets a fresh timeout window instead of advancing at once.
        if (scanInfo.scannedCode.value == focusedScanInfo.scannedCode.value) {
            restartBarcodeTimer()
        } else {
            advanceState.once()
        }
    }

    /**
     * Removing the pending timeout first leaves only one onTimeout queued; the 400.0 ms default
     * becomes 400 for postDelayed.
     */
    private fun restartBarcodeTimer() {
        handler.removeCallbacks(onTimeout)
        // A detection stamped before or at this call does not count as after the start.
        timerStartInstant = Instant.now()
        handler.postDelayed(onTimeout, timeout.inWholeMilliseconds)
    }

}
