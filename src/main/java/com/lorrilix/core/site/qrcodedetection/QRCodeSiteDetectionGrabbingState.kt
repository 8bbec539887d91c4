package com.lorrilix.core.site.qrcodedetection

import com.lorrilix.core.site.qrcodedetection.QRCodeSiteDetectionScannerStateMachine.LoadingState
import com.lorrilix.util.scanner.DecoderScanInfo
import com.lorrilix.util.scanner.ScanView.ScanInfoText
import com.lorrilix.util.scanner.ScanView.UIConfiguration
import com.lorrilix.util.scanner.statemachine.ScannerState
import com.lorrilix.util.scanner.statemachine.states.OneShotCallback
import com.lorrilix.util.scanner.statemachine.states.OneShotCallbacksHolder
import com.lorrilix.util.util.ContextProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class QRCodeSiteDetectionGrabbingState(
    private val grabbingCode: DecoderScanInfo,
    private val loadingFlow: Flow<LoadingState>,
    onFinish: () -> Unit,
    onError: (LoadingState.SiteDetectionError) -> Unit
) : ScannerState {

    private var loadingJob: Job? = null
    /**
     * Finish and error transitions both go through advanceState.once, so each outcome is reported
     * through this one holder.
     */
    private val advanceState = OneShotCallback(StateTransitions(
        onFinish,
        onError
    ))

    private val _uiConfiguration: MutableStateFlow<UIConfiguration?> = MutableStateFlow(null)
    override val uiConfiguration: StateFlow<UIConfiguration?> = _uiConfiguration.asStateFlow()


    override fun onEnterState() {
        val grabbingView = QRCodeSiteDetectionGrabbingView(
            ContextProvider.context,
            onFinish = {
                advanceState.once {
                    it.onFinish()
                }
            }
        )
        _uiConfiguration.value = UIConfiguration(
            scanInfoText = ScanInfoText.INVISIBLE,
            customContent = UIConfiguration.CustomContent.ShowCustomContent(
                content = grabbingView,
                animationOptions = UIConfiguration.CustomContentAnimationOptions.Grab(
                    scannedCode = grabbingCode,
                    onGrabComplete = {
                        loadingJob = CoroutineScope(Dispatchers.Default).launch {
                            // Loading is collected off the main thread, and only after the grab
                            // animation ends. The job is kept so onExitState can cancel it.
                            loadingFlow
                                .collect { loadingState ->
                                    if (loadingState is LoadingState.Error) {
                                        // An error triggers the transition but collection goes on,
                                        // so the view still receives this state.
                                        advanceState.once { it.onError(loadingState.error) }
                                    }
                                    // The view is updated only on the main thread.
                                    withContext(Dispatchers.Main) {
                                        grabbingView.updateUi(loadingState)
                                    }
                                }
                        }
                    }
                ),
            )
        )
    }

    override fun onExitState() {
        // Null when the state is left before the grab animation finished, because no job was
        // launched yet.
        loadingJob?.cancel()
    }

    /**
     * Scans are ignored while the grab animation and loading run.
     */
    override fun onScan(scanInfo: DecoderScanInfo, isInFocusArea: Boolean) = Unit

    override fun onGainFocus(scanInfo: DecoderScanInfo) = Unit

    override fun onLoseFocus(scanInfo: DecoderScanInfo) = Unit


    private class StateTransitions(
        val onFinish: () -> Unit,
        val onError: (LoadingState.SiteDetectionError) -> Unit
    ) : OneShotCallbacksHolder
}
