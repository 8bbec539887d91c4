/*
 * Declares the Retrofit endpoints for looking up sites: all sites, geofence data, sites near
 * coordinates, and one site by id or by beacon list. Each method only builds a Call, and no
 * request is sent until the caller executes or enqueues it.
 */
package com.lorrilix.core.networking.site

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

internal interface SiteRestService {
    @Headers("Content-Type: application/json")
    @GET("site/list")
    fun loadAllSites(): Call<SitesResponse>

    @Headers("Content-Type: application/json")
    @GET("site/list/geofence")
    fun loadGeofence(): Call<GeofenceResponse>

    /**
     * Both coordinates go into the path in their string form, so latitude 48.1 and longitude 11.5
     * give site/list/48.1/11.5, with onlySelfcheckoutEnabled=true or false appended as a query.
     */
    @Headers("Content-Type: application/json")
    @GET("site/list/{latitude}/{longitude}")
    fun loadSiteWithGeoCoordinates(
        @Path("latitude") latitude: Double,
        @Path("longitude") longitude: Double,
        @Query("onlySelfcheckoutEnabled") onlySelfCheckoutEnabled: Boolean
    ): Call<SitesResponse>

    /**
     * Unlike the list endpoints above, this one and the two below return a single SiteResponse
     * rather than a SitesResponse wrapper.
     */
    @Headers("Content-Type: application/json")
    @GET("site/find")
    fun loadSiteByInternalOrExternalId(@Query("internalOrExternalId") id: String): Call<SiteResponse>

    @Headers("Content-Type: application/json")
    @POST("site/beaconlist")
    fun loadSiteWithBeaconList(@Body request: SiteBeaconListRequest): Call<SiteResponse>

    @Headers("Content-Type: application/json")
    @GET("site/single/externalId/{id}")
    fun loadSiteByExternalId(@Path("id") id: String): Call<SiteResponse>
}
