/*
 * Serializable record of a discount sticker's name, identifier and type.
 */
package com.lorrilix.core.db.model

import java.io.Serializable

data class DiscountStickerEntity(
    val name: String,
    val identifier: String,
    val type: String
) : Serializable
