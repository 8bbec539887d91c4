/*
 * Loads and redeems a scanned coupon against the cart for the detected site and records a tracking
 * event for the outcome. It also forwards coupon state toggles to the cart repository.
 */
package com.lorrilix.core.coupon.scanner

import androidx.lifecycle.ViewModel
import com.lorrilix.core.cart.CartRepositoryProvider
import com.lorrilix.core.coupon.CouponRepository.CouponLoadResult
import com.lorrilix.core.coupon.CouponSource
import com.lorrilix.core.coupon.UICoupon
import com.lorrilix.core.site.SiteRepositoryProvider
import com.lorrilix.core.tracking.Track
import com.lorrilix.core.tracking.TrackingEvent.Action.CouponScan
import com.lorrilix.core.tracking.TrackingEvent.Action.CouponScanError
import com.lorrilix.util.network.LorrilixErrorKey
import com.lorrilix.util.resource.ResourceError
import com.lorrilix.util.scanner.ScannedCode

class CouponScannerViewModel : ViewModel() {

    /**
     * Returns the same coupon after the toggle so callers can chain on it.
     */
    fun toggleState(coupon: UICoupon) = coupon.also {
        CartRepositoryProvider.repository.toggleState(coupon)
    }

    suspend fun loadCoupon(scannedCode: ScannedCode): CouponLoadResult {
        // Without a detected site, an error result is returned at once, with no repository call
        // and no tracking event.
        val siteId = SiteRepositoryProvider.repository.detectedSiteId ?: return CouponLoadResult.Error(
                ResourceError.getError(LorrilixErrorKey.InternalError.LeftStoreSiteDetectionPossible)
        )

        return CartRepositoryProvider.repository.loadAndRedeemCoupon(
                scannedCode.value,
                siteId,
                CouponSource.COUPON_SCANNER
        ).also { result ->
            when (result) {
                is CouponLoadResult.Success -> Track.action(CouponScan(result.coupon))
                is CouponLoadResult.Error -> Track.action(CouponScanError(scannedCode, result.resourceError))
            }
        }
    }
}
