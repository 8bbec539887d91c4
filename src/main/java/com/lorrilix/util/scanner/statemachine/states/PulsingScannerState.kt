/*
 * Scanner state that pulses the corners while a candidate code is being settled. It confirms focus
 * when the same code is seen again in the focus area with its center almost unmoved. It leaves
 * focus when that code exits the area, a different code shows up inside the area, or focus is
 * lost. Both outcomes share one OneShotCallback, so only the first decision reaches the machine.
 */
package com.lorrilix.util.scanner.statemachine.states

import com.lorrilix.util.scanner.DecoderScanInfo
import com.lorrilix.util.scanner.ScanView
import com.lorrilix.util.scanner.ScannedCodeCorners
import com.lorrilix.util.scanner.distanceToPoint
import com.lorrilix.util.scanner.statemachine.ScannerState
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.ConverterUtils
import com.lorrilix.util.util.VibrationUtils

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class PulsingScannerState(
        private val focusedScanInfo: DecoderScanInfo,
        onConfirmFocus: (DecoderScanInfo) -> Unit,
        onLeaveFocus: (DecoderScanInfo) -> Unit
) : ScannerState {
    private val _uiConfiguration = MutableStateFlow<ScanView.UIConfiguration?>(null)
    override val uiConfiguration = _uiConfiguration.asStateFlow()

    /**
     * This is updated only on scans of the focused code, so the stillness check compares
     * consecutive sightings of that code.
     */
    private var lastCodeCorners: ScannedCodeCorners = focusedScanInfo.corners

    /**
     * Confirm and leave share one guard, so whichever fires first wins and later scans do nothing.
     */
    private val advanceState = OneShotCallback<StateTransitions>(StateTransitions(onConfirmFocus, onLeaveFocus))

    override fun onEnterState() {
        VibrationUtils.lightVibrate(ContextProvider.context, true)

        _uiConfiguration.value = ScanView.UIConfiguration(
                scanInfoText = ScanView.ScanInfoText.READY,
                pulseScannerCorners = true,
                customContent = ScanView.UIConfiguration.CustomContent.NoContent()
        )
    }

    /**
     * Stops the pulse on exit but keeps the READY text.
     */
    override fun onExitState() {
        _uiConfiguration.value = ScanView.UIConfiguration(
                scanInfoText = ScanView.ScanInfoText.READY,
                pulseScannerCorners = false,
                customContent = ScanView.UIConfiguration.CustomContent.NoContent()
        )
    }

    override fun onScan(scanInfo: DecoderScanInfo, isInFocusArea: Boolean) {
            if (scanInfo.scannedCode.value != focusedScanInfo.scannedCode.value) {
                // A different code seen outside the focus area is ignored.
                if (isInFocusArea) {
                    advanceState.once {
                        it.onLeaveFocus.invoke(focusedScanInfo)
                    }
                }
            } else {
                if (!isInFocusArea) {
                    advanceState.once {
                        it.onLeaveFocus.invoke(focusedScanInfo)
                    }
                } else if (shouldGrabCode(scanInfo)) {
                    advanceState.once {
                        it.onConfirmFocus.invoke(scanInfo)
                    }
                }

                lastCodeCorners = scanInfo.corners
            }
    }

    override fun onLoseFocus(scanInfo: DecoderScanInfo) =
            advanceState.once {
                it.onLeaveFocus.invoke(scanInfo)
            }

    override fun onGainFocus(scanInfo: DecoderScanInfo) {}

    /**
     * A code is grabbed only while it holds nearly still: the distance between the previous and
     * current centers must be under 3 dp in pixels. For example, if convertDpToPx gives 2 px per
     * dp, the limit is 6 px.
     */
    private fun shouldGrabCode(code: DecoderScanInfo): Boolean =
            code.scannedCode.value == focusedScanInfo.scannedCode.value &&
                    (lastCodeCorners.center.distanceToPoint(code.corners.center) < ConverterUtils.convertDpToPx(3f))

    private class StateTransitions(
            val onConfirmFocus: (DecoderScanInfo) -> Unit,
            val onLeaveFocus: (DecoderScanInfo) -> Unit
    ) : OneShotCallbacksHolder

}
