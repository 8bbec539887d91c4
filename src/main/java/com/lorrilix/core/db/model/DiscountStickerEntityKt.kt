/*
 * Converts a UI discount sticker into its serializable entity, copying all three fields.
 */
@file:JvmName("DiscountStickerEntityKt")

package com.lorrilix.core.db.model

import com.lorrilix.core.ui_datamodel.DiscountSticker

fun DiscountSticker.toDiscountStickerEntity() =
    DiscountStickerEntity(name, identifier, type)
