/*
 * Cycles a scanner through three states: ready, pulsing on a candidate code, and waiting for the
 * scanned code to change, then back to ready. Each state is given lambdas that build and enter the
 * next state, so every transition goes through enterState. onCodeFocus runs when a pulsing state
 * confirms focus, just before the wait state is entered.
 */
package com.lorrilix.util.scanner.statemachine.machines

import com.lorrilix.util.scanner.DecoderScanInfo
import com.lorrilix.util.scanner.statemachine.ScannerState
import com.lorrilix.util.scanner.statemachine.ScannerStateMachine
import com.lorrilix.util.scanner.statemachine.states.PulsingScannerState
import com.lorrilix.util.scanner.statemachine.states.ReadyForScanState
import com.lorrilix.util.scanner.statemachine.states.WaitForScannedCodeToChange

class SimpleScannerStateMachine(
        private val onCodeFocus: (DecoderScanInfo) -> Unit
) : ScannerStateMachine() {

    override fun createInitialState(): ScannerState {
        return ReadyForScanState(this::goToPulsingState)
    }

    private fun goToReadyForScanState() {
        enterState(ReadyForScanState(this::goToPulsingState))
    }

    private fun goToPulsingState(scanInfo: DecoderScanInfo) {
        // The first lambda handles confirmed focus and the second handles lost focus; both ignore
        // their argument and use the captured scanInfo.
        enterState(PulsingScannerState(scanInfo, {
            onCodeFocus.invoke(scanInfo)

            goToWaitForFocusedItemToLeaveFocusAreaState(scanInfo)
        }, {
            goToReadyForScanState()
        }))
    }

    private fun goToWaitForFocusedItemToLeaveFocusAreaState(scanInfo: DecoderScanInfo) {
        enterState(WaitForScannedCodeToChange(scanInfo) {
            goToReadyForScanState()
        })
    }
}
