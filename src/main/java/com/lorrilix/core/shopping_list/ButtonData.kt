/*
 * Pairs a button's title and action kind with a click handler that returns a Boolean.
 */
package com.lorrilix.core.shopping_list

data class ButtonData(
    val title: String,
    val onClick: () -> Boolean,
    val actionType: ButtonActionType
)
