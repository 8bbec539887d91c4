/*
 * Sets the title of the open-source licenses screen from a string resource whenever any subclass
 * is constructed.
 */
package at.quaratro.rewe.more

import at.quaratro.rewe.R
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.lorrilix.core.more.MoreViewModel
import com.lorrilix.util.util.ContextProvider

abstract class ReweMoreViewModel : MoreViewModel() {

    init {
        OssLicensesMenuActivity.setActivityTitle(ContextProvider.context.resources.getString(R.string.sc_more_oss_licenses))
    }
}
