/*
 * Checks whether a URI is a site detection deep link, meaning scheme billa-scanandgo, host
 * site-detection and a siteId query parameter. Also reads that parameter, logging a warning when
 * it is missing.
 */
package at.quaratro.billa_checkout.start

import android.net.Uri
import androidx.lifecycle.ViewModel
import timber.log.Timber

class BillaATStartViewModel: ViewModel() {

    fun isSiteDetectionDeepLink(uri: Uri): Boolean {
        return uri.scheme.isNullOrEmpty().not()
                && uri.host.isNullOrEmpty().not()
                && uri.scheme == "billa-scanandgo"
                && uri.host == "site-detection"
                && getSiteId(uri) != null
    }

    fun getSiteId(uri: Uri): String? {
        val uriIdentifier = uri.getQueryParameter("siteId")
        if (uriIdentifier == null) {
            Timber.w("URL $uri is not a valid site detection deep link.")
        }
        return uriIdentifier
    }
}
