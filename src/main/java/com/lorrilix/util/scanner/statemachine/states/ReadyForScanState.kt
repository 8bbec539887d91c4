/*
 * Idle scanner state that shows READY without pulsing. The first code seen in the focus area, or
 * the first focus gain, is passed once to onCodeFocus, and the machine uses that call to move on.
 */
package com.lorrilix.util.scanner.statemachine.states

import com.lorrilix.util.scanner.DecoderScanInfo
import com.lorrilix.util.scanner.ScanView
import com.lorrilix.util.scanner.statemachine.ScannerState

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class ReadyForScanState(onCodeFocus: (DecoderScanInfo) -> Unit) : ScannerState {
    /**
     * This is one-shot so that repeated scans arriving before the state changes cause at most one
     * transition.
     */
    private val advanceState = SingleArgumentOneShotCallback(onCodeFocus)

    private val _uiConfiguration = MutableStateFlow<ScanView.UIConfiguration?>(null)
    override val uiConfiguration = _uiConfiguration.asStateFlow()

    override fun onScan(scanInfo: DecoderScanInfo, isInFocusArea: Boolean) {
        // A code outside the focus area never starts a transition.
        if (isInFocusArea) {
            advanceState.once(scanInfo)
        }
    }

    override fun onGainFocus(scanInfo: DecoderScanInfo) =
            advanceState.once(scanInfo)

    override fun onEnterState() {
        _uiConfiguration.value = ScanView.UIConfiguration(
                scanInfoText = ScanView.ScanInfoText.READY,
                pulseScannerCorners = false,
                customContent = ScanView.UIConfiguration.CustomContent.NoContent()
        )
    }

    override fun onExitState() {}

    override fun onLoseFocus(scanInfo: DecoderScanInfo) {}
}
