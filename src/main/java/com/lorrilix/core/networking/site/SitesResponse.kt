/*
 * Gson model for a list of sites plus the numOfEntries count the server reports, extending
 * ErrorResponse.
 */
package com.lorrilix.core.networking.site

import com.google.gson.annotations.SerializedName
import com.lorrilix.util.network.response.ErrorResponse

internal class SitesResponse(
    @field:SerializedName("sites")
    val sites: List<SiteResponse>,

    @field:SerializedName("numOfEntries")
    val numOfEntries: Int
) : ErrorResponse()
