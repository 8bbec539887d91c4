/*
 * The body for updating the digital receipt preference, which Gson sends as
 * preferDigitalReceiptsOverPrinted.
 */
package com.lorrilix.core.user

import com.google.gson.annotations.SerializedName

data class UserPreferenceUpdateRequest(
        @SerializedName("preferDigitalReceiptsOverPrinted")
        val preferDigitalReceiptsOverPrinted: Boolean,
)
