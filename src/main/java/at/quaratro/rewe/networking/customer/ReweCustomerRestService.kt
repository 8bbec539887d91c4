package at.quaratro.rewe.networking.customer

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Query

/**
 * Callers that omit allowCached send acceptcached=false, so the server is asked not to answer from
 * its cache.
 */
interface ReweCustomerRestService {

    /**
     * GET rewe/customer/customerinfo
     * Headers:
     *     X-RIAG-AUTH = [authToken]
     *
     * Parameters:
     *     [allowCached] If you want to use the cache
     */
    @Headers("X-Timeout: 15", "Content-Type: application/json", "Accept: application/json")
    @GET("rewe/customer/customerinfo")
    fun getCustomerInfo(
            @Header("X-RIAG-AUTH") authToken: String,
            @Query("acceptcached") allowCached: Boolean = false): Call<ReweUserResponse>
}
