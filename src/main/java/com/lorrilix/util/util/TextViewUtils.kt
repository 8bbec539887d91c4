/*
 * Makes the first occurrence of a substring in a TextView's text tappable by wrapping it in a
 * ClickHandler span and replacing the text with the spanned copy.
 */
package com.lorrilix.util.util

import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.widget.TextView

fun TextView.addClickableSubstring(subString: String, handler: () -> Unit) {
    val start = this.text.indexOf(subString)
    val end = start + subString.length

    val spannableString = SpannableString(this.text)
    val spannableFlag = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE

    spannableString.setSpan(ClickHandler(handler), start, end, spannableFlag)
    // Clickable spans only receive taps when LinkMovementMethod is the view's movement method.
    movementMethod = LinkMovementMethod.getInstance()
    setLinksClickable(true)
    isClickable = true
    text = spannableString
}
