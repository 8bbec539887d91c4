/*
 * Adds short and long localized texts to each GuideStep value, read from string resources through
 * ContextProvider's context. Both when expressions are used as values and have no else branch, so
 * every GuideStep value must be mapped for the code to compile. Each read looks the string up
 * again rather than caching it.
 */
package at.quaratro.rewe.guide

import at.quaratro.rewe.R
import com.lorrilix.core.guide.GuideStep
import com.lorrilix.util.util.ContextProvider

val GuideStep.shortDesc: String
    get() = when (this) {
        GuideStep.ENTER_STORE -> ContextProvider.context.getString(R.string.sc_guide_step_enter_store_short)
        GuideStep.SCAN_PRODUCT -> ContextProvider.context.getString(R.string.sc_guide_step_scan_product_short)
        GuideStep.PAYMENT -> ContextProvider.context.getString(R.string.sc_guide_step_pay_short)
        GuideStep.CHECKOUT -> ContextProvider.context.getString(R.string.sc_guide_step_checkout_short)
        GuideStep.ALL_DONE -> ContextProvider.context.getString(R.string.sc_guide_step_all_done_short)
    }

/**
 * This is the text GuideFragment shows as each step's title.
 */
val GuideStep.longDesc: String
    get() = when (this) {
        GuideStep.ENTER_STORE -> ContextProvider.context.getString(R.string.sc_guide_step_enter_store_long)
        GuideStep.SCAN_PRODUCT -> ContextProvider.context.getString(R.string.sc_guide_step_scan_product_long)
        GuideStep.PAYMENT -> ContextProvider.context.getString(R.string.sc_guide_step_pay_long)
        GuideStep.CHECKOUT -> ContextProvider.context.getString(R.string.sc_guide_step_checkout_long)
        GuideStep.ALL_DONE -> ContextProvider.context.getString(R.string.sc_guide_step_all_done_long)
    }
