/*
 * Splits a leading quantity such as "2 kg" off item text, using units from settings, and styles
 * item text with that quantity in bold. formatText takes the given quantity or falls back to
 * quantifyText, then adds an optional strikethrough.
 */
package com.lorrilix.core.shopping_list

import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import androidx.core.content.res.ResourcesCompat
import at.quaratro.common.R
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.util.span.CustomTypefaceSpan
import com.lorrilix.util.util.ContextProvider

object ShoppingListQuantifier {
    fun quantifyText(text: String): ShoppingListQuantifiedText {
        val shoppingListDetailUnits = LorrilixSettings.unitsForShoppingListItemQuantity
            .joinToString(separator = "|")

        // Matches case-insensitively a number, an optional unit and required whitespace. "2 kg
        // apples" matches "2 kg " and "12 apples" matches "12 ", but a bare "5" has no trailing
        // space, so quantity stays null.
        val quantifyRegex = Regex("^\\s*(?i)[0-9]+\\s*($shoppingListDetailUnits)?\\s")

        var quantity: String? = null
        var textWithoutQuantity = text.trim()

        quantifyRegex.find(text)?.apply {
            quantity = this.value.trim()
            // range.last points at the trailing whitespace, so trim drops it, leaving "apples".
            textWithoutQuantity = text.substring(this.range.last).trim()
        }

        return ShoppingListQuantifiedText(
            quantity,
            textWithoutQuantity
        )
    }

    fun formatText(text: String, quantity: String? = null, strikethrough: Boolean = false): SpannableString {
        // Trimming puts the quantity at index 0, so its trimmed length bounds the bold span; for
        // "2 kg apples" with no quantity, the first 4 chars become bold.
        val spannableText = SpannableString((quantity.orEmpty() + " " + text).trim())

        (quantity ?: quantifyText(text).quantity)
            ?.trim()
            ?.let {
                spannableText.setSpan(
                    CustomTypefaceSpan(
                        ResourcesCompat.getFont(
                            ContextProvider.context,
                            R.font.sc_font_bold
                        )
                    ), 0, it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

        if (strikethrough) {
            spannableText.setSpan(StrikethroughSpan(), 0, spannableText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return spannableText
    }

    data class ShoppingListQuantifiedText (
        val quantity: String?,
        val textWithoutQuantity: String
    )
}
