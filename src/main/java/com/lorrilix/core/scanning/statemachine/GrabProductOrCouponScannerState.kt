package com.lorrilix.core.scanning.statemachine

import androidx.core.content.ContextCompat
import at.quaratro.common.util.R
import com.lorrilix.util.scanner.DecoderScanInfo
import com.lorrilix.util.scanner.ScanView.UIConfiguration
import com.lorrilix.util.scanner.statemachine.ScannerState
import com.lorrilix.util.util.ContextProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Scanner state to grab a product or coupon from the API after a code scan. Shows a loading text while
 * it is "grabbing" the item.
 *
 * @property scannedCode The entire scanned code. Might be the product's code or a coupon which contains the product's code.
 */
class GrabProductOrCouponScannerState(
    private val scannedCode: String,
    private val parseException: CodeParseException,
    private val productCode: EAN,
    private val onLoadingProductEvent: LoadingProductEvent,
    private val onAdvanceState: (ProductOrCouponLoadingState) -> Unit
): ScannerState {

    /**
     * Fixed for the whole state: loading text in the top slot, close button hidden, growing-to-top
     * presentation.
     */
    private val _uiConfiguration = MutableStateFlow(UIConfiguration(
        topSlot = UIConfiguration.TopSlot(
            content = UIConfiguration.TopSlot.Content.Text(ContextProvider.getContext().getString(R.string.sc_scanner_loading_text)),
            type = UIConfiguration.TopSlot.Type.Regular,
            initialBackgroundColor = ContextCompat.getColor(ContextProvider.getContext(), R.color.sc_transparentWhite)
        ),
        closeButtonVisible = false,
        presentationMode = GrowingToTopPresentationMode(),
    ))
    override val uiConfiguration: StateFlow<UIConfiguration> = _uiConfiguration.asStateFlow()

    override fun onEnterState() {
        loadProductOrCoupon()
    }

    override fun onExitState() { }

    /**
     * Scans are ignored while the item is loading.
     */
    override fun onGainFocus(scanInfo: DecoderScanInfo) { }

    override fun onLoseFocus(scanInfo: DecoderScanInfo) { }

    override fun onScan(scanInfo: DecoderScanInfo, isInFocusArea: Boolean) { }

    private fun loadProductOrCoupon() {
        // The scan is treated as a coupon only when parseException is a ParseException.
        val isCouponCode = parseException is ParseException

        // A fresh request is made on every entry into the state. Success advances with the product
        // id. An error is mapped through fromPAPICode, using the full code, the product code, the
        // coupon flag and the parse exception.
        onLoadingProductEvent(scannedCode, productCode, isCouponCode) { result ->
            result.onSuccess {
                onAdvanceState(ProductOrCouponLoadingState.Success(scannedCode = scannedCode, productId = it.id))
            }.onError { error ->
                onAdvanceState(
                    ProductOrCouponLoadingState.Error.fromPAPICode(
                        fullCode = scannedCode,
                        code = productCode,
                        isCouponCode = isCouponCode,
                        code2Exception = parseException,
                        apiError = error
                    )
                )
            }
        }
    }

}
