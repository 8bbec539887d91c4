/*
 * Adds two prompts, driven by BillaATHomeViewModel, to the inherited home screen. After the parent
 * sets up the view, the fragment asks the view model once whether to show UpdatedTermsFragment as
 * a child dialog. It then collects a consent flow from the view model. For each true value it
 * builds a styled message and shows a CustomDialog whose two buttons report agreement or refusal
 * back to the view model. The message ends with a link span that opens the privacy policy in a
 * browser.
 */
package at.quaratro.billa_checkout.home

import android.os.Build
import android.os.Bundle
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextPaint
import android.text.style.AlignmentSpan
import android.text.style.ClickableSpan
import android.text.style.LineHeightSpan
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.toSpannable
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import at.quaratro.billa_checkout.R
import at.quaratro.billa_checkout.terms.UpdatedTermsFragment
import at.quaratro.rewe.home.ReweHomeFragment
import com.lorrilix.core.alert.Action
import com.lorrilix.core.alert.CustomDialog
import com.lorrilix.util.lifecycle.collect
import com.lorrilix.util.span.CustomTypefaceSpan
import com.lorrilix.util.util.BrowseUriUtils
import com.lorrilix.util.util.ConverterUtils

class BillaATHomeFragment : ReweHomeFragment() {

    companion object {
        fun newInstance(): BillaATHomeFragment = BillaATHomeFragment()
    }

    /**
     * Scoped to this fragment through viewModels(), so the terms check and the consent flow share
     * one instance.
     */
    private val billaAtViewModel: BillaATHomeViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Checked on every view creation; the class simple name serves as the fragment tag.
        if (billaAtViewModel.shouldShowUpdatedTermsDialog()) {
            val updatedTermsDialog = UpdatedTermsFragment()
            updatedTermsDialog.show(childFragmentManager, UpdatedTermsFragment::class.simpleName)
        }

        // The lambda receives each value of the consent flow, and a dialog is built only when the
        // value is true.
        viewLifecycleOwner.lifecycle.collect(
            billaAtViewModel.shouldShowAnalyticsConsentDialog(),
            whileAtLeast = Lifecycle.State.RESUMED
        ) { shouldShowAnalyticsConsentDialog ->
            if (shouldShowAnalyticsConsentDialog) {
                val description = SpannableStringBuilder().apply {
                    append(getString(R.string.sc_analytics_consent_alert_description))
                    val boldText = getString(R.string.sc_analytics_consent_alert_description_bold_part)
                    // Finds the bold part inside the full description; if the bold text has 5
                    // characters and starts at 10, the span covers 10 to 15.
                    val startIndex = indexOf(boldText)
                    setSpan(
                        CustomTypefaceSpan(ResourcesCompat.getFont(requireContext(), R.font.sc_font_bold)),
                        startIndex, startIndex + boldText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // The two newlines leave a blank line, so the link stands as its own
                    // paragraph.
                    append('\n')
                    append('\n')
                    // The clickable span covers only the appended link text.
                    append(getString(R.string.sc_analytics_consent_alert_link), clickableSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // Set after all appends so that 0 to length covers the link too; exclusive
                    // bounds would not stretch over text appended later.
                    setSpan(
                        AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL),
                        0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // LineHeightSpan.Standard is only available from API 29 on
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        setSpan(
                            LineHeightSpan.Standard(ConverterUtils.convertDpToPx(24)),
                            0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }

                val descriptionText = SpannedString(description).toSpannable()
                CustomDialog.Builder(requireContext(), childFragmentManager)
                    .setTitle(R.string.sc_analytics_consent_alert_title)
                    .setMessage(descriptionText)
                    .addAction(Action.Primary(getString(R.string.sc_analytics_consent_alert_agree_button)) {
                        billaAtViewModel.onAnalyticsConsentGiven()
                    })
                    .addAction(Action.Primary(getString(R.string.sc_analytics_consent_alert_reject_button)) {
                        billaAtViewModel.onAnalyticsConsentDeclined()
                    })
                    .show()
            }
        }
    }

    /**
     * A getter, so every read builds a new span; onClick opens the browser only while an activity
     * is attached.
     */
    private val clickableSpan: ClickableSpan get() = object : ClickableSpan() {
        override fun onClick(widget: View) {
            activity?.let {
                BrowseUriUtils.openUrlInWebBrowser(it, getString(R.string.sc_privacy_policy))
            }
        }

        // Overrides the link colour and forces an underline on top of the default link styling.
        override fun updateDrawState(tp: TextPaint) {
            super.updateDrawState(tp)
            tp.color = requireContext().getColor(R.color.sc_high_contrast_on_neutral)
            tp.isUnderlineText = true
        }
    }

}
