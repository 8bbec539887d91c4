/*
 * Wraps the list of products returned for one scanned barcode.
 */
package com.lorrilix.core.networking.product

import com.google.gson.annotations.SerializedName
import com.lorrilix.util.network.response.ErrorResponse

class ScanRestResponse(
    @SerializedName("products")
    val products: List<ProductRestResponse>
) : ErrorResponse()
