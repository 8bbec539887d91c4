/*
 * Gson maps the server field preferDigitalReceiptsOverPrinted onto isDigitalReceiptEnabled.
 */
package com.lorrilix.core.user

import com.google.gson.annotations.SerializedName

data class UserPreferencesResponse(
        @SerializedName("preferDigitalReceiptsOverPrinted")
        val isDigitalReceiptEnabled: Boolean,
)
