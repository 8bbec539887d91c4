/*
 * Loads coupons for this app's flavor of the shared coupon repository. The available-coupon list
 * is published through the inherited _availableCoupons state, while single-coupon lookups are
 * returned directly. loadAvailableCoupons and updateCoupons launch on the process lifecycle scope
 * and overwrite that shared state, and loadCoupon is a suspend call the caller awaits. Both
 * network paths turn a callback-style enqueue into a suspending call on Dispatchers.IO and map
 * each response through uiCoupon.
 */
package at.quaratro.rewe.voucher

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import at.quaratro.rewe.networking.ReweAPICaller
import at.quaratro.rewe.networking.customer.ReweUserResponse
import at.quaratro.rewe.onboarding.login.ReweUserRepository
import com.lorrilix.core.coupon.CouponLoadingState
import com.lorrilix.core.coupon.CouponRepository
import com.lorrilix.core.coupon.CouponSource
import com.lorrilix.core.coupon.UICoupon
import com.lorrilix.core.networking.APICallResult
import com.lorrilix.core.networking.APICallerProvider
import com.lorrilix.core.networking.coupon.CouponResponse
import com.lorrilix.util.network.APICallback
import com.lorrilix.util.network.LorrilixErrorKey
import com.lorrilix.util.resource.ResourceError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection.HTTP_BAD_REQUEST
import java.net.HttpURLConnection.HTTP_NOT_FOUND
import kotlin.coroutines.resume

object ReweCouponRepository : CouponRepository() {
    override fun loadAvailableCoupons() {
        val reweUserRepository = ReweUserRepository
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            // Only a LoggedIn user carries a token, so any other user state counts as missing
            // credentials.
            val authToken = (reweUserRepository.user.value as? ReweUserRepository.User.LoggedIn)?.authToken
            if (authToken == null) {
                _availableCoupons.value = CouponLoadingState.Error(
                    ResourceError.getError(LorrilixErrorKey.InternalError.InvalidCredentials)
                )
                // Returning here skips Loading, so the state goes straight to Error and no request
                // is made.
                return@launch
            }

            _availableCoupons.value = CouponLoadingState.Loading

            // Assumes the provider's caller is a ReweAPICaller; any other type makes this cast
            // throw ClassCastException.
            val call = (APICallerProvider.apiCaller as ReweAPICaller).reweCustomerRestService.getCustomerInfo(authToken)
            val result = withContext(Dispatchers.IO) {
                // Suspends until one of the callbacks resumes it with a Success or Failure result,
                // and invokeOnCancellation makes cancelling the coroutine also cancel the HTTP
                // call.
                suspendCancellableCoroutine { callback ->
                    call.enqueue(object : APICallback<ReweUserResponse>() {
                        override fun onSuccess(httpCode: Int, response: ReweUserResponse) {
                            callback.resume(APICallResult.Success(response))
                        }
                        override fun onError(httpCode: Int, error: ResourceError) {
                            callback.resume(APICallResult.Failure(httpCode, error))
                        }
                    })
                    callback.invokeOnCancellation { call.cancel() }
                }
            }
            // This runs after withContext returns, so the state is written back on the launching
            // scope's dispatcher rather than on IO.
            _availableCoupons.value = when(result) {
                is APICallResult.Success -> {
                    // Coupons come from the customer's loyalty promotions, and a missing
                    // loyaltyInfo or promotions list yields an empty Success rather than an error.
                    val promotions = result.data.loyaltyInfo?.promotions?.map(::uiCoupon) ?: emptyList()
                    CouponLoadingState.Success(promotions)
                }
                is APICallResult.Failure -> run {
                    val error = result.error
                    CouponLoadingState.Error(error)
                }
            }
        }
    }

    override suspend fun loadCoupon(code: String, siteId: String, source: CouponSource): CouponLoadResult {
        // Unlike loadAvailableCoupons, this lookup needs no auth token and leaves the shared list
        // state untouched.
        val call = (APICallerProvider.apiCaller as ReweAPICaller).reweCouponRestService.getCouponByCode(code, siteId)
        val result = withContext(Dispatchers.IO) {
            suspendCancellableCoroutine { callback ->
                call.enqueue(object : APICallback<CouponResponse>() {
                    override fun onSuccess(httpCode: Int, response: CouponResponse) {
                        callback.resume(APICallResult.Success(response))
                    }

                    override fun onError(httpCode: Int, error: ResourceError) {
                        callback.resume(APICallResult.Failure(httpCode, error))
                    }
                })
                callback.invokeOnCancellation { call.cancel() }
            }
        }
        return when (result) {
            is APICallResult.Success -> CouponLoadResult.Success(uiCoupon(result.data, source))
            is APICallResult.Failure -> run {
                val error = result.error
                val httpErrorCode = result.httpCode
                // Both 400 and 404 are reported as CouponNotFound while keeping the server's
                // fallback message, so a 404 gives CouponNotFound and a 500 passes the original
                // error through unchanged.
                if (httpErrorCode == HTTP_BAD_REQUEST || httpErrorCode == HTTP_NOT_FOUND) {
                    CouponLoadResult.Error(ResourceError.getError(LorrilixErrorKey.InternalError.CouponNotFound, error.fallbackMessage))
                } else CouponLoadResult.Error(error)
            }
        }
    }

    /**
     * Replaces the published list with coupons the caller already has, each tagged COUPON_LIST,
     * without making a network call.
     */
    fun updateCoupons(coupons: List<CouponResponse>) {
        // lifecycleScope runs on Dispatchers.Main.immediate, so this write lands on the main
        // thread like the writes in loadAvailableCoupons.
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            _availableCoupons.value = CouponLoadingState.Success(coupons.map(::uiCoupon))
        }
    }

    /**
     * Coupons are tagged COUPON_LIST unless another source is given, as loadCoupon does, and a
     * missing type defaults to "LORRILIX".
     */
    private fun uiCoupon(couponResponse: CouponResponse, source: CouponSource = CouponSource.COUPON_LIST) =
        UICoupon(
            id = couponResponse.promotionId,
            type = couponResponse.type ?: "LORRILIX",
            name = couponResponse.name,
            subtitle = couponResponse.subtitle,
            thumbnail = couponResponse.thumbnail?.thumbnailImageUrl,
            validFrom = couponResponse.promotionValidityFrom,
            validUntil = couponResponse.promotionValidityTo,
            details = couponResponse.details,
            source = source
        )
}
