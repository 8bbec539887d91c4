/*
 * Redeems a typed coupon code for the detected site and publishes loading, then success or error,
 * as a LiveData resource that the dialog observes.
 */
package at.quaratro.rewe.voucher.code

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorrilix.core.coupon.CouponRepository
import com.lorrilix.core.coupon.CouponRepositoryProvider
import com.lorrilix.core.coupon.CouponSource
import com.lorrilix.core.coupon.UICoupon
import com.lorrilix.core.site.SiteRepositoryProvider
import com.lorrilix.util.resource.Resource
import kotlinx.coroutines.launch

class EnterCouponCodeViewModel : ViewModel() {

    val voucher = MutableLiveData<Resource<UICoupon>>()

    fun redeemCoupon(couponCode: String) {
        voucher.value = Resource.loading(null)

        // With no detected site id this returns before any request, so voucher stays at loading.
        val siteId = SiteRepositoryProvider.repository.detectedSiteId ?: return

        // viewModelScope runs on the main dispatcher, so setting value directly is allowed, and
        // clearing the view model cancels the request.
        viewModelScope.launch {
            when(val result = CouponRepositoryProvider.repository.loadCoupon(couponCode, siteId, CouponSource.MANUAL_ENTRY)) {
                is CouponRepository.CouponLoadResult.Success -> voucher.value = Resource.success(result.coupon)
                is CouponRepository.CouponLoadResult.Error -> voucher.value = Resource.error(result.resourceError, null)
            }
        }
    }
}
