/*
 * Lists the tags a user can pick in the review sheet, each tied to its label string. The sheet
 * shows them in declaration order and reports the constant names of those picked.
 */
package at.quaratro.billa_checkout.home.feedback

import androidx.annotation.StringRes

import at.quaratro.billa_checkout.R

internal enum class FeedbackTag(@StringRes val textResId: Int) {
    Payment(R.string.sc_feedback_tag_payment),
    Scanning(R.string.sc_feedback_tag_scanning),
    App(R.string.sc_feedback_tag_app),
    Sticker(R.string.sc_feedback_tag_sticker),
    Discount(R.string.sc_feedback_tag_discount),
    ProductSearch(R.string.sc_feedback_tag_product_search)
}
