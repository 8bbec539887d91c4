package com.lorrilix.core.scanning.statemachine

import android.content.Context
import at.quaratro.common.R
import com.lorrilix.core.coupon.UICoupon
import com.lorrilix.core.product.detail.ProductDetail
import com.lorrilix.util.image.ImageLoader
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.network.LorrilixErrorKey.InternalError
import com.lorrilix.util.resource.ResourceError
import com.lorrilix.util.scanner.DecoderScanInfo
import com.lorrilix.util.scanner.ScanView
import com.lorrilix.util.scanner.ScanView.UIConfiguration
import com.lorrilix.util.scanner.ScanView.UIConfiguration.CustomContent
import com.lorrilix.util.scanner.ScanView.UIConfiguration.CustomContentAnimationOptions
import com.lorrilix.util.scanner.statemachine.ScannerState
import com.lorrilix.util.scanner.statemachine.states.OneShotCallback
import com.lorrilix.util.scanner.statemachine.states.OneShotCallbacksHolder
import com.lorrilix.util.thread.ThreadUtils
import com.lorrilix.util.util.ContextProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Shows the grab animation for one scanned code while the product or coupon loads. It advances
 * only after the animation has finished and a result or error is known, whichever comes last.
 */
class GrabProductOrCouponScannerState(
    private val grabbedCode: DecoderScanInfo,
    private val productOrCouponLoadingFlow: StateFlow<ProductOrCouponLoadingState>,
    onReadyForHandover: (LoadResult, ProductGrabbingScannerView) -> Unit,
    onError: (ProductOrCouponLoadingState.Error) -> Unit
) : ScannerState {
    private var hasDoneHandover = false
    private var loadingStateCollectionJob: Job? = null

    private val _uiConfiguration: MutableStateFlow<UIConfiguration?> = MutableStateFlow(null)
    override val uiConfiguration: StateFlow<UIConfiguration?> = _uiConfiguration.asStateFlow()

    /**
     * Error and handover both go through this one holder via once, so they share the same guard.
     */
    private val advanceState = OneShotCallback(StateTransitions(
        onReadyForHandover = onReadyForHandover,
        onError = onError
    ))

    private fun uiState(loadingState: ProductOrCouponLoadingState): ProductGrabbingScannerView.State =
        when (loadingState) {
            is ProductOrCouponLoadingState.Error -> ProductGrabbingScannerView.State.Loading
            ProductOrCouponLoadingState.Loading -> ProductGrabbingScannerView.State.Loading
            is ProductOrCouponLoadingState.Success -> ProductGrabbingScannerView.State.Success(loadingState.result)
        }


    override fun onEnterState() {
        val grabbingView = ProductGrabbingScannerView(
            context = ContextProvider.context,
            codeType = grabbedCode.scannedCode.type
        )
        // Set by the grab animation callback. Until then, collected states only update the view,
        // so a fast result cannot cut the animation short.
        var grabHasCompleted = false

        // Re-entering the state would otherwise leave a second collector updating the same flow.
        loadingStateCollectionJob?.cancel()
        // A fresh scope is created on each entry. Only its Job is kept, and it is cancelled in
        // onExitState.
        loadingStateCollectionJob = MainScope().launch {
            productOrCouponLoadingFlow.collect { state ->
                grabbingView.updateUi(uiState(state))

                // A StateFlow emits its current value on collect, so this runs at least once right
                // away.
                if (grabHasCompleted) {
                    advanceStateIfNeeded(state, grabbingView)
                }
            }
        }

        _uiConfiguration.value = UIConfiguration(
            scanInfoText = ScanView.ScanInfoText.INVISIBLE,
            customContent = CustomContent.ShowCustomContent(
                content = grabbingView,
                animationOptions = CustomContentAnimationOptions.Grab(grabbedCode) {
                    grabHasCompleted = true

                    // The collector may already have seen Success or Error while the animation
                    // ran. StateFlow does not emit the same value again, so the current value is
                    // checked here or the state would never advance.
                    advanceStateIfNeeded(productOrCouponLoadingFlow.value, grabbingView)
                }
            )
        )
    }

    override fun onExitState() {
        loadingStateCollectionJob?.cancel()

        // Only a successful load clears the custom content. On error the last
        // configuration is left in place.
        if (productOrCouponLoadingFlow.value is ProductOrCouponLoadingState.Success) {
            _uiConfiguration.value = UIConfiguration(
                scanInfoText = ScanView.ScanInfoText.INVISIBLE,
                customContent = CustomContent.NoContent()
            )
        }
    }

    private fun advanceStateIfNeeded(state: ProductOrCouponLoadingState, grabbingView: ProductGrabbingScannerView) {
        when (state) {
            is ProductOrCouponLoadingState.Error -> {
                advanceState.once {
                    it.onError(state)
                }
            }
            ProductOrCouponLoadingState.Loading -> {
                // Still loading; wait for the next state
            }
            is ProductOrCouponLoadingState.Success -> {
                performHandover(grabbingView, state.result, state.focusImageBeforeHandover)
            }
        }
    }

    private fun performHandover(
        grabbedView: ProductGrabbingScannerView,
        successResult: LoadResult,
        focusImageBeforeHandover: Boolean
    ) {
        // Both the collector and the animation callback can pass the same Success, so the handover
        // must run only once.
        if (hasDoneHandover) {
            return
        }

        hasDoneHandover = true

        // Prepare the handover after a short delay
        ThreadUtils.delayedOnUiThread(300) {
            // After the 300 ms delay, the view's PrepareGrabHandover callback triggers
            // onReadyForHandover with this view and result.
            grabbedView.updateUi(
                state = ProductGrabbingScannerView.State.PrepareGrabHandover(focusImageBeforeHandover) {
                    advanceState.once {
                        it.onReadyForHandover(successResult, grabbedView)
                    }
                }
            )
        }
    }


    /**
     * Focus and scan events are ignored while a grab is in progress.
     */
    override fun onGainFocus(scanInfo: DecoderScanInfo) { }
    override fun onLoseFocus(scanInfo: DecoderScanInfo) { }
    override fun onScan(scanInfo: DecoderScanInfo, isInFocusArea: Boolean) { }


    sealed interface ProductOrCouponLoadingState {
        data object Loading : ProductOrCouponLoadingState

        sealed interface Error : ProductOrCouponLoadingState {
            data object ProductNotFound : Error
            data object CouponNotFound : Error
            data object NetworkError : Error
            data object CheckInCodeScanned : Error
            data object PoorNetworkConnection : Error
            class Unknown(val error: ResourceError) : Error
            class ProductQuantityExceeded(val maxQuantity: Int, val currentQuantity: Int) : Error
            class CartLimitReached(val cartLimit: Int) : Error

            val icon: LorrilixImage
                get() = when (this) {
                    PoorNetworkConnection -> LorrilixImage.SCAN_ERROR_POOR_NETWORK_CONNECTION
                    ProductNotFound -> LorrilixImage.SCAN_ERROR_PRODUCT_NOT_FOUND
                    CouponNotFound -> LorrilixImage.SCAN_ERROR_COUPON_NOT_FOUND
                    NetworkError -> LorrilixImage.SCAN_ERROR_NETWORK_CONNECTION
                    CheckInCodeScanned -> LorrilixImage.SCAN_ERROR_ALREADY_CHECKED_IN
                    is ProductQuantityExceeded -> LorrilixImage.SCAN_ERROR_PRODUCT_QUANTITY_EXCEEDED
                    is CartLimitReached -> LorrilixImage.SCAN_ERROR_CART_LIMIT_REACHED
                    is Unknown -> LorrilixImage.SCAN_ERROR_GENERIC
                }

            fun getTitle(context: Context): String {
                return when (this) {
                    PoorNetworkConnection -> context.getString(R.string.sc_scanner_error_poor_network_title)
                    ProductNotFound -> context.getString(R.string.sc_scanner_error_product_not_found_title)
                    CouponNotFound -> context.getString(R.string.sc_scanner_error_coupon_not_found_title)
                    NetworkError -> context.getString(R.string.sc_scanner_error_no_network_title)
                    CheckInCodeScanned -> context.getString(R.string.sc_scanner_error_already_checked_in_title)
                    is ProductQuantityExceeded -> context.getString(R.string.sc_scanner_error_product_limit_reached_title)
                    is Unknown -> context.getString(R.string.sc_scanner_error_generic_title)
                    is CartLimitReached -> context.getString(R.string.sc_cart_limit_max_reached)
                }
            }

            fun getMessage(context: Context): String {
                return when (this) {
                    // Shares the no-network message with NetworkError; only the titles differ.
                    PoorNetworkConnection -> context.getString(R.string.sc_scanner_error_no_network_message)
                    ProductNotFound -> context.getString(R.string.sc_error_product_scan_message)
                    CouponNotFound -> context.getString(R.string.sc_error_coupon_scan_message)
                    NetworkError -> context.getString(R.string.sc_scanner_error_no_network_message)
                    CheckInCodeScanned -> context.getString(R.string.sc_scanner_error_already_checked_in_message)
                    is Unknown -> error.getMessage()
                    is ProductQuantityExceeded -> context.resources.getQuantityString(
                        R.plurals.sc_scan_error_maximum_quantity_exceeded,
                        maxQuantity, maxQuantity
                    )
                    is CartLimitReached -> context.getString(R.string.sc_cart_limit_full_info_message, cartLimit)
                }
            }

            companion object {
                /**
                 * Only these four error codes get a dedicated state. Any other code becomes
                 * Unknown, keeping the ResourceError so its message can be shown.
                 */
                fun from(resourceError: ResourceError): Error {
                    return when (resourceError.code) {
                        InternalError.ProductNotFound.errorCode -> ProductNotFound
                        InternalError.CouponNotFound.errorCode -> CouponNotFound
                        InternalError.Timeout.errorCode -> PoorNetworkConnection
                        InternalError.Connection.errorCode -> NetworkError
                        else -> Unknown(resourceError)
                    }
                }
            }
        }

        /**
         * focusImageBeforeHandover is passed unchanged to PrepareGrabHandover.
         */
        class Success(
            val result: LoadResult,
            val focusImageBeforeHandover: Boolean
        ) : ProductOrCouponLoadingState
    }

    /**
     * The image lives on the base class so a handover can use it for any result kind.
     */
    sealed class LoadResult(
        val image: ImageLoader.Source
    ) {
        class SingleProduct(
            val product: ProductDetail,
            image: ImageLoader.Source
        ) : LoadResult(image)
        class MultipleProducts(
            val products: List<ProductDetail>,
            image: ImageLoader.Source
        ) : LoadResult(image)
        class Coupon(
            val coupon: UICoupon,
            image: ImageLoader.Source
        ) : LoadResult(image)
    }

    private class StateTransitions(
        val onReadyForHandover: (LoadResult, ProductGrabbingScannerView) -> Unit,
        val onError: (ProductOrCouponLoadingState.Error) -> Unit
    ) : OneShotCallbacksHolder
}
