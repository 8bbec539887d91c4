/*
 * Parameters of a hero product slot: one product with a section title, plus an optional image,
 * title and subtitle. Gson fills it from the slot's parameters object when the type is
 * heroProduct.
 */
package com.lorrilix.core.networking.home.param

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lorrilix.core.networking.image.ImageResponse
import com.lorrilix.core.networking.product.ProductRestResponse

data class HeroProductHomeParam(
    @SerializedName("id")
    @Expose
    override val id: String,

    @SerializedName("product")
    @Expose
    val product: ProductRestResponse,

    @SerializedName("sectionTitle")
    @Expose
    val sectionTitle: String,

    @SerializedName("imageResponse")
    @Expose
    val imageResponse: ImageResponse? = null,

    @SerializedName("title")
    @Expose
    val title: String? = null,

    @SerializedName("subtitle")
    @Expose
    val subtitle: String? = null
) : HomeParam()
