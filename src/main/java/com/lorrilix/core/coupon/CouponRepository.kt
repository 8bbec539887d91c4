/*
 * Fetches coupons through the shared API caller's coupon service and turns each response into a
 * UICoupon-based result. The list load runs in a coroutine in the process lifecycle scope and
 * publishes Loading, then Success or Error, through a state flow that observers collect. The
 * single-code lookup is a suspend call that returns its result directly to the caller. Both loads
 * run the network call on the IO dispatcher.
 */
package com.lorrilix.core.coupon

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.lorrilix.core.networking.APICallResult
import com.lorrilix.core.networking.APICallerProvider
import com.lorrilix.core.networking.suspendEnqueue
import com.lorrilix.util.network.LorrilixErrorKey
import com.lorrilix.util.resource.ResourceError

import java.net.URLEncoder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

open class CouponRepository {
    /**
     * Starts as Loading, so collectors see Loading until the first load completes.
     */
    val _availableCoupons = MutableStateFlow<CouponLoadingState>(CouponLoadingState.Loading)
    val availableCoupons: StateFlow<CouponLoadingState> = _availableCoupons.asStateFlow()

    open fun loadAvailableCoupons() {
        val lifecycleOwner = ProcessLifecycleOwner.get()

        // Every call launches a new coroutine, so overlapping loads can finish in either order and
        // whichever writes last sets the state.
        lifecycleOwner.lifecycleScope.launch {
            // Resetting to Loading lets a reload after an earlier Error or Success show progress
            // again.
            _availableCoupons.value = CouponLoadingState.Loading
            val couponCall = APICallerProvider.apiCaller
                .couponRestService
                .getCouponList()

            val couponsLoadResult = when (val result = withContext(Dispatchers.IO) {
                couponCall.suspendEnqueue()
            }) {
                is APICallResult.Success -> {
                    val coupons = result.data.coupons
                    // A null coupon list becomes an empty Success, so observers never receive
                    // null.
                    CouponListLoadResult.Success(coupons?.map { UICoupon(it, CouponSource.COUPON_LIST) }
                        ?: emptyList())
                }

                is APICallResult.Failure -> CouponListLoadResult.Error(
                        result.error
                    )

            }

            val loadingState = when (couponsLoadResult) {
                is CouponListLoadResult.Error -> CouponLoadingState.Error(couponsLoadResult.resourceError)
                is CouponListLoadResult.Success -> CouponLoadingState.Success(couponsLoadResult.coupons)
            }

            _availableCoupons.value = loadingState
        }
    }

    /**
     * Suspends until the call ends; the given source is attached to the returned coupon.
     */
    open suspend fun loadCoupon(code: String, siteId: String, source: CouponSource): CouponLoadResult {
        val couponCall = APICallerProvider.apiCaller
            .couponRestService
            .getCouponByScan(URLEncoder.encode(code, "UTF-8"))

        return when (val result = withContext(Dispatchers.IO) {
            couponCall.suspendEnqueue()
        }) {
            is APICallResult.Success -> CouponLoadResult.Success(UICoupon(result.data, source))
            is APICallResult.Failure -> {
                val httpCode = result.httpCode
                val error = result.error
                // A 404 becomes CouponNotFound while keeping the server error's fallback message;
                // any other failure passes the server error through unchanged.
                if (httpCode == 404) { // couldn't find coupon
                    CouponLoadResult.Error(ResourceError.getError(LorrilixErrorKey.InternalError.CouponNotFound, error.fallbackMessage))
                } else {
                    CouponLoadResult.Error(error)
                }
            }
        }
    }

    sealed interface CouponListLoadResult {
        data class Success(val coupons: List<UICoupon>): CouponListLoadResult
        data class Error(val resourceError: ResourceError): CouponListLoadResult
    }

    sealed interface CouponLoadResult {
        data class Success(val coupon: UICoupon): CouponLoadResult
        data class Error(val resourceError: ResourceError): CouponLoadResult
    }
}
