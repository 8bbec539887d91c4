/*
 * Retrofit lookup of a coupon by EAN code at a given site, parsed into CouponResponse.
 */
package at.quaratro.rewe.networking.voucher

import com.lorrilix.core.networking.coupon.CouponResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

interface ReweCouponRestService {

    /**
     * Both path segments are required, with the EAN code first and the site ID second.
     */
    @GET("rewe/voucher/withsite/{eanCode}/{siteId}")
    @Headers("Content-Type: application/json", "Accept: application/json")
    fun getCouponByCode(
        @Path("eanCode") eanCode: String,
        @Path("siteId") siteId: String
    ): Call<CouponResponse>
}
