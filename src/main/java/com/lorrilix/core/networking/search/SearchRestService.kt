/*
 * Retrofit endpoints for search, each taking a JSON request body and returning a Call that runs
 * only when executed or enqueued. Three POSTs share two paths and differ in request and response
 * types; Gson-style naming comes from the request classes.
 */
package com.lorrilix.core.networking.search

import com.lorrilix.core.networking.search.request.SearchRequest
import com.lorrilix.core.networking.search.request.ShoppingListSearchRequest
import com.lorrilix.core.networking.search.response.CategorySearchResponse
import com.lorrilix.core.networking.search.response.SearchResponse
import com.lorrilix.core.networking.search.response.ShoppingListSearchResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface SearchRestService {

    /**
     * Same path as loadShoppingListSearchResults; the body type alone decides which parameters the
     * server receives.
     */
    @POST("search/find")
    @Headers("Content-Type: application/json")
    fun loadSearchResults(@Body searchRequest: SearchRequest): Call<SearchResponse>

    @POST("search/findcategorized")
    @Headers("Content-Type: application/json")
    fun loadSearchCategories(@Body searchRequest: SearchRequest): Call<CategorySearchResponse>

    /**
     * Reuses search/find with a shopping-list body and parses the reply as
     * ShoppingListSearchResponse.
     */
    @POST("search/find")
    @Headers("Content-Type: application/json")
    fun loadShoppingListSearchResults(@Body searchRequest: ShoppingListSearchRequest): Call<ShoppingListSearchResponse>


}
