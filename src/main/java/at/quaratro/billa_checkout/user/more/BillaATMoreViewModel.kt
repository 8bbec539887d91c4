/*
 * Defines the entries shown on the Billa AT more screen. There are four link entries, each with a
 * label and a URL taken from string resources, followed by a contact entry and an entry that opens
 * the open-source licenses activity.
 */
package at.quaratro.billa_checkout.user.more

import at.quaratro.billa_checkout.R
import at.quaratro.rewe.more.ReweMoreViewModel

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.lorrilix.core.more.MoreItem
import com.lorrilix.core.more.MoreItemType
import com.lorrilix.util.util.ContextProvider

class BillaATMoreViewModel : ReweMoreViewModel() {

    /**
     * A getter rather than a stored list, so each read builds new MoreItem objects and reads every
     * string again through ContextProvider's context. The order of the listOf arguments is the
     * order of the resulting list.
     */
    override val moreItems: List<MoreItem> get() {
        return listOf(
                MoreItem(ContextProvider.context.resources.getString(R.string.sc_more_terms_and_conditions), MoreItemType.Link(ContextProvider.context.resources.getString(R.string.sc_terms_and_conditions_url))),
                MoreItem(ContextProvider.context.resources.getString(R.string.sc_more_data_protection), MoreItemType.Link(ContextProvider.context.resources.getString(R.string.sc_privacy_policy))),
                MoreItem(ContextProvider.context.resources.getString(R.string.sc_more_imprint), MoreItemType.Link(ContextProvider.context.resources.getString(R.string.sc_imprint_url))),
                MoreItem(ContextProvider.context.resources.getString(R.string.sc_more_faq), MoreItemType.Link(ContextProvider.context.resources.getString(R.string.sc_faq_url))),
                MoreItem(ContextProvider.context.resources.getString(R.string.sc_more_contact), MoreItemType.Contact),
                MoreItem(ContextProvider.context.resources.getString(R.string.sc_more_oss_licenses), MoreItemType.Intent(OssLicensesMenuActivity::class.java)),
        )
    }

}
