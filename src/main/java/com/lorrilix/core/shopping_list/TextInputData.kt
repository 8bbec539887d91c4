/*
 * Holds a text field's current value, hint and optional change callback.
 */
package com.lorrilix.core.shopping_list

data class TextInputData(
    val text: String?,
    val hint: String,
    val textInputCallback: ((String?) -> Unit)?
)
