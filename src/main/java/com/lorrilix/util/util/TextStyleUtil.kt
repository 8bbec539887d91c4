/*
 * Builds spannables that mark chosen substrings of a text, either in bold through a custom
 * typeface span or with a strikethrough span. Both methods match the same way: each non-blank
 * section is searched for without regard to case, and only its first occurrence gets the span.
 * Empty text, blank sections and sections that are not found leave the text unstyled.
 */
package com.lorrilix.util.util

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StrikethroughSpan

import androidx.core.content.res.ResourcesCompat

import at.quaratro.common.util.R

import com.lorrilix.util.span.CustomTypefaceSpan

import java.util.Locale

class TextStyleUtil {
    companion object {
        @JvmStatic
        fun makeSectionsBold(text: String, vararg boldSections: String): SpannableStringBuilder {
            val mTextBuilder = SpannableStringBuilder(text)
            if (text.isEmpty()) {
                return mTextBuilder
            }
            for (textItem in boldSections) {
                val start: Int
                if (!textItem.trim { it <= ' ' }.isEmpty()) {
                    // Lowercasing both sides with Locale.US makes the search case-insensitive. For
                    // example, the section "World" in "hello WORLD" is found at 6, which gives a
                    // span from 6 to 11.
                    start = text.lowercase(Locale.US).indexOf(textItem.lowercase(Locale.US))
                    val end = start + textItem.lowercase(Locale.US).length
                    // indexOf returns -1 when the section does not occur, so that section is
                    // skipped.
                    if (start >= 0 && end >= 0) {
                        // The bold font resource is loaded again for each matched section.
                        val fontBold = ResourcesCompat.getFont(ContextProvider.context, R.font.sc_font_bold)
                        mTextBuilder.setSpan(
                            CustomTypefaceSpan(fontBold),
                            start,
                            end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }
            return mTextBuilder
        }

        @JvmStatic
        fun makeSectionsStrikethrough(text: String, vararg strikethroughSections: String): SpannableStringBuilder {
            val mTextBuilder = SpannableStringBuilder(text)
            if (text.isEmpty()) {
                return mTextBuilder
            }
            for (textItem in strikethroughSections) {
                val start: Int
                if (!textItem.trim { it <= ' ' }.isEmpty()) {
                    // Uses the same case-insensitive first-match search as the bold variant.
                    start = text.lowercase(Locale.US).indexOf(textItem.lowercase(Locale.US))
                    val end = start + textItem.lowercase(Locale.US).length
                    if (start >= 0 && end >= 0) {
                        mTextBuilder.setSpan(
                            StrikethroughSpan(),
                            start,
                            end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }
            return mTextBuilder
        }
    }
}
