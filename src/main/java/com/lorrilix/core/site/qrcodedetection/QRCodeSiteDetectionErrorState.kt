package com.lorrilix.core.site.qrcodedetection

import com.lorrilix.util.scanner.DecoderScanInfo
import com.lorrilix.util.scanner.ScanView
import com.lorrilix.util.scanner.statemachine.ScannerState
import com.lorrilix.util.scanner.statemachine.states.ZeroArgumentOneShotCallback
import com.lorrilix.util.util.ContextProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class QRCodeSiteDetectionErrorState(
    private val error: QRCodeSiteDetectionScannerStateMachine.LoadingState.SiteDetectionError,
    onAdvance: () -> Unit
) : ScannerState {

    /**
     * The view is built on each entry rather than at construction.
     */
    override fun onEnterState() {
        _uiConfiguration.value = ScanView.UIConfiguration(
            scanInfoText = ScanView.ScanInfoText.INVISIBLE,
            customContent = ScanView.UIConfiguration.CustomContent.ShowCustomContent(
                content = QRCodeSiteDetectionErrorView(ContextProvider.context, error, advanceState::once),
                animationOptions = ScanView.UIConfiguration.CustomContentAnimationOptions.Fade(indicateFailureAfterAppearance = true)
            )
        )
    }

    override fun onExitState() {}

    /**
     * The close tap and the view's timer both call advanceState::once, so both paths share this
     * single callback.
     */
    private val advanceState = ZeroArgumentOneShotCallback(onAdvance)

    /**
     * Stays null until onEnterState, so the scanner sees no configuration before entry.
     */
    private val _uiConfiguration: MutableStateFlow<ScanView.UIConfiguration?> = MutableStateFlow(null)
    override val uiConfiguration: StateFlow<ScanView.UIConfiguration?> = _uiConfiguration.asStateFlow()

    /**
     * Scans are ignored; leaving this state happens only through the close tap or the timer.
     */
    override fun onScan(scanInfo: DecoderScanInfo, isInFocusArea: Boolean) {}
    override fun onGainFocus(scanInfo: DecoderScanInfo) {}
    override fun onLoseFocus(scanInfo: DecoderScanInfo) {}
}
