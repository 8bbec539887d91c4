/*
 * Drives a QR-code site scan through a fixed loop of states: ready, pulsing, grabbing, then either
 * finishing or showing an error. Each state is built with callbacks into this class's private
 * transition methods, and those methods are the only places states are entered. A scanned code
 * passes from the ready state to the pulsing state, then to the grabbing state, which is given the
 * injected loading flow for that code. Both the error path and the pulsing state's other exit
 * return to a new ready state.
 */
package com.lorrilix.core.site.qrcodedetection

import at.quaratro.common.R
import com.lorrilix.core.site.Site
import com.lorrilix.util.scanner.DecoderScanInfo
import com.lorrilix.util.scanner.statemachine.ScannerState
import com.lorrilix.util.scanner.statemachine.ScannerStateMachine
import com.lorrilix.util.scanner.statemachine.states.PulsingScannerState
import com.lorrilix.util.scanner.statemachine.states.ReadyForScanState
import com.lorrilix.util.util.ContextProvider
import kotlinx.coroutines.flow.Flow

class QRCodeSiteDetectionScannerStateMachine(
    private val onLoadFocusedCode: (DecoderScanInfo) -> Flow<LoadingState>,
    private val onFinish: () -> Unit
) : ScannerStateMachine() {

    /**
     * Outcomes that the loading flow returned by onLoadFocusedCode reports to the grabbing state.
     */
    sealed interface LoadingState {
        class Error(val error: SiteDetectionError) : LoadingState
        class Success(val site: Site) : LoadingState
        data object Loading : LoadingState

        sealed interface SiteDetectionError {
            val message: String
            data object InvalidCode : SiteDetectionError {
                /**
                 * The getter reads the string from the application context on every access, so the
                 * text is not cached.
                 */
                override val message: String
                    get() = ContextProvider.getApplicationContext()
                        .getString(R.string.sc_qr_store_detection_error_message)
            }

            data object SiteDoesNotOfferScanAndGo : SiteDetectionError {
                override val message: String
                    get() = ContextProvider.getApplicationContext()
                        .getString(R.string.sc_error_invalid_store_message)
            }

            data object InternetConnectionUnavailable : SiteDetectionError {
                override val message: String
                    get() = ContextProvider.getApplicationContext()
                        .getString(R.string.sc_qr_store_detection_error_message_network_offline)
            }

            /**
             * Carries arbitrary message text instead of a string resource.
             */
            data class Custom(override val message: String) : SiteDetectionError
        }
    }

    override fun createInitialState(): ScannerState = ReadyForScanState(::goToPulsingState)

    private fun goToPulsingState(scanInfo: DecoderScanInfo) {
        // The pulsing state gets two exits: one moves on to grabbing with the scan info, and the
        // other falls back to a new ready state.
        enterState(
            PulsingScannerState(
                scanInfo,
                ::goToStoreCodeGrabbingState
            ) { goToReadyForScanState() }
        )
    }

    private fun goToReadyForScanState() {
        enterState(ReadyForScanState(::goToPulsingState))
    }

    private fun goToStoreCodeGrabbingState(scanInfo: DecoderScanInfo) {
        // onLoadFocusedCode is called each time this state is entered, so every grab gets its own
        // flow for that scan.
        enterState(QRCodeSiteDetectionGrabbingState(scanInfo, onLoadFocusedCode(scanInfo), onFinish, ::goToErrorState))
    }

    private fun goToErrorState(error: LoadingState.SiteDetectionError) {
        // Dismissing the error builds a fresh ready state, so scanning can start again.
        enterState(QRCodeSiteDetectionErrorState(error) { goToReadyForScanState() })
    }
}
