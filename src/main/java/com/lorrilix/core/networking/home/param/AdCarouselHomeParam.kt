/*
 * Parameters of an ad carousel slot, which Gson reads from the slot's parameters object; the items
 * list holds one AdResponse for each ad shown.
 */
package com.lorrilix.core.networking.home.param

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AdCarouselHomeParam(
    @SerializedName("id")
    @Expose
    override val id: String,

    @SerializedName("automaticCycleInterval")
    @Expose
    val automaticCycleInterval: Double?,

    @SerializedName("aspectRatio")
    @Expose
    val aspectRatio: Int,

    @SerializedName("sectionTitle")
    @Expose
    val sectionTitle: String? = null,

    @SerializedName("items")
    @Expose
    val items: List<AdResponse>
) : HomeParam()
