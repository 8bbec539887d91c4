/*
 * Gson request body that carries a scanned code together with its transaction ID and site ID.
 */
package com.lorrilix.core.networking.site

import com.google.gson.annotations.SerializedName

class ScanExitCodeCheckoutRequest(
    @SerializedName("scannedCode")
    val scannedCode: String,
    @SerializedName("transactionId")
    val transactionId: String,
    @SerializedName("siteId")
    val siteId: String
)
