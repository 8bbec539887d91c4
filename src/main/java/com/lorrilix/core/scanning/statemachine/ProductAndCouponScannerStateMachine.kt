/*
 * Runs a scanner through a cycle of states: ready, pulsing on a focused code, grabbing while a
 * product or coupon loads, and then either an error state or a wait for the code to leave focus.
 * Both of those paths lead back to ready. Each state receives lambdas that call enterState with
 * the next state, so every transition is defined here. The three constructor callbacks link the
 * cycle to the outside: a preload on each distinct scan, a load request with a sink for its
 * result, and a handover once the grabbed view is ready.
 */
package com.lorrilix.core.scanning.statemachine

import com.lorrilix.core.scanning.statemachine.GrabProductOrCouponScannerState.ProductOrCouponLoadingState
import com.lorrilix.util.scanner.DecoderScanInfo
import com.lorrilix.util.scanner.statemachine.ScannerState
import com.lorrilix.util.scanner.statemachine.ScannerStateMachine
import com.lorrilix.util.scanner.statemachine.states.PulsingScannerState
import com.lorrilix.util.scanner.statemachine.states.ReadyForScanState
import com.lorrilix.util.scanner.statemachine.states.WaitForScannedCodeToChange
import kotlinx.coroutines.flow.MutableStateFlow

class ProductAndCouponScannerStateMachine(
    private val onPreload: (DecoderScanInfo) -> Unit,
    private val onLoadFocusedCode: (
        scanInfo: DecoderScanInfo,
        resultSink: (GrabProductOrCouponScannerState.ProductOrCouponLoadingState) -> Unit,
    ) -> Unit,
    private val onContinueHandover: (
        result: GrabProductOrCouponScannerState.LoadResult,
        scanInfo: DecoderScanInfo,
        grabbedView: ProductGrabbingScannerView,
    ) -> Unit,
) : ScannerStateMachine() {
    override fun createInitialState(): ScannerState = ReadyForScanState {
        goToPulsingState(it)
    }

    /**
     * Forwards distinct scans straight to onPreload, separately from the transitions below.
     */
    override fun onDistinctScan(scanInfo: DecoderScanInfo) = onPreload(scanInfo)

    private fun goToReadyForScanState() {
        enterState(
            ReadyForScanState { scanInfo ->
                goToPulsingState(scanInfo)
            }
        )
    }

    private fun goToPulsingState(scanInfo: DecoderScanInfo) {
        enterState(
            PulsingScannerState(
                onConfirmFocus = { scanInfo -> goToGrabbingState(scanInfo) },
                onLeaveFocus = { goToReadyForScanState() },
                focusedScanInfo = scanInfo,
            )
        )
    }

    /**
     * Only the load receives the trimmed code; onContinueHandover and the wait state get the
     * scanInfo exactly as scanned.
     */
    private fun goToGrabbingState(scanInfo: DecoderScanInfo) {
        // The flow starts at Loading, and the sink given to onLoadFocusedCode later replaces its
        // value with the result state.
        val productLoadingState = MutableStateFlow<ProductOrCouponLoadingState>(ProductOrCouponLoadingState.Loading)

        // The state is entered before onLoadFocusedCode runs, so even a result sent synchronously
        // through the sink updates the flow this state already holds.
        enterState(
            GrabProductOrCouponScannerState(
                grabbedCode = scanInfo,
                productOrCouponLoadingFlow = productLoadingState,
                onError = { error -> goToErrorState(error = error) },
                onReadyForHandover = { result: GrabProductOrCouponScannerState.LoadResult, grabbedView ->
                    onContinueHandover(
                        result,
                        scanInfo,
                        grabbedView,
                    )

                    goToWaitForFocusCodeToLeaveFocusAreaState(scanInfo)
                },
            )
        )

        // look for product or coupon matching the trimmed scanned code
        onLoadFocusedCode(
            normalize(decoderScanInfo = scanInfo, scanInfo = scanInfo)
        ) { resultState -> productLoadingState.value = resultState }
    }

    // returns a copy of scanInfo whose scanned code value has surrounding whitespace removed
    private fun normalize(decoderScanInfo: DecoderScanInfo, scanInfo: DecoderScanInfo): DecoderScanInfo {
        // For example, " 123 " becomes "123", and a value made only of whitespace becomes empty.
        val scannedCode = scanInfo.scannedCode.value.trim()
        return scanInfo.copy(
            scannedCode = scanInfo.scannedCode.copy(value = scannedCode)
        )
    }

    /**
     * After a handover, the machine holds here until onFocusLost fires for that code, and then
     * returns to ready.
     */
    private fun goToWaitForFocusCodeToLeaveFocusAreaState(scanInfo: DecoderScanInfo) {
        enterState(
            WaitForScannedCodeToChange(
                focusedScanInfo = scanInfo,
                onFocusLost = { goToReadyForScanState() }
            )
        )
    }

    /**
     * The error state's onAdvanceState leads back to ready, so a failed load does not end the
     * scanning cycle.
     */
    private fun goToErrorState(error: ProductOrCouponLoadingState.Error) {
        enterState(
            DefaultProductOrCouponErrorScannerState(
                error = error,
                onAdvanceState = { goToReadyForScanState() },
            )
        )
    }
}
