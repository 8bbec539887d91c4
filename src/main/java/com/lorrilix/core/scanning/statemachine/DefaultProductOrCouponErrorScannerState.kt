package com.lorrilix.core.scanning.statemachine

import android.os.Handler
import android.os.Looper
import com.lorrilix.core.scanning.statemachine.GrabProductOrCouponScannerState.ProductOrCouponLoadingState
import com.lorrilix.util.scanner.DecoderScanInfo
import com.lorrilix.util.scanner.ScanView.UIConfiguration
import com.lorrilix.util.scanner.statemachine.ScannerState
import com.lorrilix.util.scanner.statemachine.states.ZeroArgumentOneShotCallback
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.ConverterUtils
import com.lorrilix.util.util.TextUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The default state handling all errors when processing codes on which a site's product / coupon could not be found.
 * Displays a custom view to user and advances the state once the error message's reading time has passed.
 */
class DefaultProductOrCouponErrorScannerState(private val error: ProductOrCouponLoadingState.Error, onAdvanceState: () -> Unit): ScannerState {

    private val _uiConfiguration = MutableStateFlow<UIConfiguration?>(null)
    override val uiConfiguration: StateFlow<UIConfiguration?> = _uiConfiguration.asStateFlow()

    override fun onGainFocus(scanInfo: DecoderScanInfo) {}
    override fun onLoseFocus(scanInfo: DecoderScanInfo) {}
    override fun onScan(scanInfo: DecoderScanInfo, isInFocusArea: Boolean) {}

    /**
     * The reading timer runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The timer only ever calls onAdvanceState through once().
     */
    private val advanceState = ZeroArgumentOneShotCallback(onAdvanceState)

    override fun onEnterState() {
        // 220 dp converted to pixels, used as both width and height, so the error card is square.
        val size = ConverterUtils.convertDpToPx(220, ContextProvider.getContext())
        _uiConfiguration.value = UIConfiguration(
            customContent = UIConfiguration.CustomContent.ShowCustomContent(
                content = ErrorScannerView(ContextProvider.getContext()).apply {
                    bind(
                        error.icon,
                        error.getTitle(ContextProvider.getContext()),
                        error.getMessage(ContextProvider.getContext()),
                    )
                },
                sizeOptions = UIConfiguration.CustomContent.Size.Fixed(widthPx = size, heightPx = size),
                animationOptions = UIConfiguration.CustomContentAnimationOptions.Fade(indicateFailureAfterAppearance = error !is ProductOrCouponLoadingState.Error.CheckInCodeScanned)
            )
        )

        startReadingTimer()
    }

    override fun onExitState() {
        // Cancels the pending advance so that leaving early does not trigger it later.
        handler.removeCallbacks(timeoutRunnable)
        _uiConfiguration.value = UIConfiguration(
            customContent = UIConfiguration.CustomContent.NoContent()
        )
    }

    private fun startReadingTimer() {
        // The delay depends on the message text, so a longer message stays on screen longer.
        handler.postDelayed(timeoutRunnable, TextUtils.humanReadingTime(error.getMessage(ContextProvider.getContext())))
    }

    /**
     * Created at construction, so it already exists when onEnterState or onExitState run.
     */
    private val timeoutRunnable = Runnable { advanceState.once() }

}
