/*
 * UI model with a sticker's name, identifier and type as plain strings.
 */
package com.lorrilix.core.ui_datamodel

data class DiscountSticker(
    val name: String,
    val identifier: String,
    val type: String,
)
