/*
 * Gson-parsed response listing the selectable stickers and an optional applied sticker.
 * toDiscountInformation converts it into the UI model.
 */
package com.lorrilix.core.ui_datamodel

import com.google.gson.annotations.SerializedName

data class DiscountStickerInformationResponse(
    @SerializedName("userSelectableDiscountStickers") val userSelectableDiscountStickers: List<DiscountStickerResponse>,
    @SerializedName("appliedDiscountSticker") val appliedDiscountSticker: DiscountStickerResponse?,
) {

    /**
     * Maps each entry in list order; a null applied sticker stays null.
     */
    fun toDiscountInformation(): DiscountStickerInformation = DiscountStickerInformation(
        userSelectableDiscountStickers=userSelectableDiscountStickers.map { it.toDiscountSticker() },
        appliedDiscountSticker = appliedDiscountSticker?.toDiscountSticker()
    )
}
