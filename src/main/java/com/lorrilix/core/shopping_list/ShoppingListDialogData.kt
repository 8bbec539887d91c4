package com.lorrilix.core.shopping_list

/**
 * What a ShoppingListDialogFragment shows: a title, the confirm button as its primary action, the
 * dismiss button as its secondary action, and an optional text field.
 */
class ShoppingListDialogData(
    val title: String,
    confirmButton: ButtonData,
    dismissButton: ButtonData,
    textInput: TextInputData?,
) {
    val primaryButtonData: ButtonData = confirmButton
    val secondaryButtonData: ButtonData = dismissButton
    val textInputData: TextInputData? = textInput
}
