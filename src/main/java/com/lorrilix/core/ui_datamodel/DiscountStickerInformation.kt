/*
 * UI model: selectable stickers and an applied sticker, which may be null.
 */
package com.lorrilix.core.ui_datamodel

data class DiscountStickerInformation(
    val userSelectableDiscountStickers: List<DiscountSticker>,
    val appliedDiscountSticker: DiscountSticker?,
)
