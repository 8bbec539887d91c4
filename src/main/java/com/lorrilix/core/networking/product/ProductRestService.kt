/*
 * Declares the Retrofit endpoints for product data: fallback downloads, product detail, barcode
 * scan and QR lookups, and POST calls that return a product for a discount sticker, an add-to-cart
 * action or a weighed item. Each method returns a Retrofit Call that the caller must execute or
 * enqueue to send the request.
 */
package com.lorrilix.core.networking.product

import com.lorrilix.core.ui_datamodel.ApplyDiscountStickerRequest
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Streaming

@Suppress("unused")
interface ProductRestService {
    @GET("product/fallback/list/csv")
    @Streaming
    fun loadFallbackCSVList(): Call<ResponseBody>

    @GET("product/fallback/image")
    @Streaming
    fun loadFallbackProductImage(): Call<ResponseBody>

    @GET("product/detail/{productId}/")
    @Headers("Content-Type: application/json")
    fun loadProductDetail(
        @Path("productId") productId: String
    ): Call<ProductRestResponse>

    /**
     * Overload that adds a site to the path; Retrofit requires a non-null value for a path
     * parameter, so callers must pass a siteId here.
     */
    @GET("product/detail/{productId}/{siteId}")
    @Headers("Content-Type: application/json")
    fun loadProductDetail(
        @Path("productId") productId: String,
        @Path("siteId") siteId: String?
    ): Call<ProductRestResponse>

    /**
     * encoded = true puts the code into the path as given, without URL-encoding it, so any
     * escaping must be done beforehand.
     */
    @GET("product/scan/{eanCode}")
    @Headers("Content-Type: application/json")
    fun loadScanResult(
        @Path(value = "eanCode", encoded = true) productEAN: String
    ): Call<ScanRestResponse>

    @GET("product/scan/{eanCode}/{siteId}")
    @Headers("Content-Type: application/json")
    fun loadScanResult(
        @Path(value = "eanCode", encoded = true) productEAN: String,
        @Path("siteId") siteId: String?
    ): Call<ScanRestResponse>

    @GET("product/qr/{productNumber}/")
    @Headers("Content-Type: application/json")
    fun loadProductDetailByProductNumber(
        @Path(value = "productNumber", encoded = true) productNumber: String
    ): Call<ProductRestResponse>

    @POST("product/manualDiscount")
    @Headers("Content-Type: application/json")
    fun applyDiscountSticker(
        @Body applyDiscountStickerRequest: ApplyDiscountStickerRequest
    ): Call<ProductRestResponse>

    @POST("product/addtocartaction")
    @Headers("Content-Type: application/json")
    fun loadAddToCartActionProduct(
        @Body addToCartActionRequest: AddToCartActionProductRequest
    ): Call<ProductRestResponse>

    /**
     * Sends the measured weight in grams with the product and site ids and gets back the product
     * for that weight.
     */
    @POST("product/weight")
    @Headers("Content-Type: application/json")
    fun loadWeightProduct(
        @Body weightProductRequest: WeightProductRequest
    ): Call<ProductRestResponse>
}
