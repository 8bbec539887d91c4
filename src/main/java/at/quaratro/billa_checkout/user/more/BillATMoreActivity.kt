/*
 * Gives the Billa AT more screen its view model and a map of contact actions, email and phone,
 * keyed by localized labels and built with the inherited intent helpers.
 */
package at.quaratro.billa_checkout.user.more

import android.content.Intent

import androidx.activity.viewModels

import com.lorrilix.core.more.MoreActivity

import at.quaratro.billa_checkout.R

class BillATMoreActivity : MoreActivity() {

    override val viewModel: BillaATMoreViewModel by viewModels()
    /**
     * Lazy, because the activity's resources can only be read once it is attached to a context,
     * not while the property is initialized.
     */
    override val contactOptions: Map<String, Intent> by lazy {
        mapOf(resources.getString(R.string.sc_more_service_email) to getEmailIntent(getString(R.string.sc_service_email)),
                resources.getString(R.string.sc_more_service_call) to getCallIntent(getString(R.string.sc_service_phone)))
    }

}
