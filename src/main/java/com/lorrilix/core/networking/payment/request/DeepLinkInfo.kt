/*
 * Holds the scheme and host of a deep link, serialized under those key names.
 */
package com.lorrilix.core.networking.payment.request

import com.google.gson.annotations.SerializedName

data class DeepLinkInfo(

    @SerializedName("scheme")
    val scheme: String,

    @SerializedName("host")
    val host: String

)
