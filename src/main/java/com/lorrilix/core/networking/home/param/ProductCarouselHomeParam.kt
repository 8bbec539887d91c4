/*
 * Parameters of a product carousel slot: its id, a section title and the products to list, read
 * from parameters when the type is productCarousel.
 */
package com.lorrilix.core.networking.home.param

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lorrilix.core.networking.product.ProductRestResponse

data class ProductCarouselHomeParam(
    @SerializedName("id")
    @Expose
    override val id: String,

    @SerializedName("sectionTitle")
    @Expose
    val sectionTitle: String,

    @SerializedName("products")
    @Expose
    val products: List<ProductRestResponse>
) : HomeParam()
