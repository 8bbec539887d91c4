/*
 * Body of the home-content call: an optional top slot and an optional list of appended slots,
 * together with what ErrorResponse adds.
 */
package com.lorrilix.core.networking.home

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lorrilix.util.network.response.ErrorResponse

data class HomeResponse(
    @SerializedName("topHomeContent")
    @Expose
    val topHomeContent: HomeItem? = null,

    @SerializedName("appendedHomeContent")
    @Expose
    val appendedHomeContent: List<HomeItem>? = null
) : ErrorResponse()
