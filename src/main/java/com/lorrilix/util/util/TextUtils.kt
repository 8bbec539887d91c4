/*
 * Text helpers that give a display duration scaled to text length and convert HTML to text with
 * trailing whitespace removed.
 */
package com.lorrilix.util.util

import android.text.SpannableString

import androidx.core.text.HtmlCompat

import kotlin.math.max
import kotlin.math.min

class TextUtils {
    companion object {
        fun humanReadingTime(text: CharSequence): Long {
            // Allows 30 ms per character, clamped to between 3 and 20 seconds: 500 chars give
            // 15000 ms, 50 chars give 3000 and 1000 chars give 20000.
            return (max(3.0, min(20.0, text.length * 0.03)) * 1000).toLong()
        }

        @JvmStatic
        fun extractHTMLText(text: String?): CharSequence {
            if (text.isNullOrEmpty()) return SpannableString("")
            return HtmlCompat
                .fromHtml(text.trim { it <= ' ' }, HtmlCompat.FROM_HTML_MODE_COMPACT)
                .let { var end = it.length;
                    // Steps back from the last character past whitespace, such as newlines from
                    // fromHtml. If the output is empty or all whitespace, end reaches -1 and the
                    // result is empty.
                    do
                    {
                        end--
                    }
                    while (end >= 0 && it[end].isWhitespace())
                    it.subSequence(0, end + 1) }
        }
    }
}
