/*
 * Gson-parsed sticker whose fields copy one-to-one into the UI model DiscountSticker.
 */
package com.lorrilix.core.ui_datamodel

import com.google.gson.annotations.SerializedName

data class DiscountStickerResponse(
    @SerializedName("name") val name: String,
    @SerializedName("identifier") val identifier: String,
    @SerializedName("type") val type: String,
) {

    /**
     * Field-for-field copy, with no validation or transformation.
     */
    fun toDiscountSticker(): DiscountSticker = DiscountSticker(
        name = name,
        identifier = identifier,
        type = type
    )
}
