/*
 * Start screen that handles site detection deep links, both at launch and when a new intent
 * reaches a running instance. The view model checks the link and extracts the site id. The shared
 * site repository then keeps the current site if the id matches; otherwise it exits that site and
 * starts detection for the linked site by external id.
 */
package at.quaratro.billa_checkout.start

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import at.quaratro.rewe.start.StartActivity
import com.lorrilix.core.site.SiteRepository
import com.lorrilix.core.site.SiteRepositoryProvider
import timber.log.Timber

class BillaATStartActivity: StartActivity() {

    private val viewModel by viewModels<BillaATStartViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs after super.onCreate, so the start screen is set up before the deep link changes
        // the site state.
        processSiteDetectionDeepLinkIfNeeded(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        processSiteDetectionDeepLinkIfNeeded(intent)
    }

    private fun processSiteDetectionDeepLinkIfNeeded(intent: Intent) {
        val data = intent.data
        if (data != null && viewModel.isSiteDetectionDeepLink(data)) {
            val currentSite = SiteRepositoryProvider.repository.detectedSite
            val siteId = viewModel.getSiteId(data) ?: return

            if (currentSite != null) {
                if (currentSite.externalIdentifier == siteId) {
                    Timber.i("Site detection deep link is for the site we're currently on.")
                    return
                } else {
                    // Exiting first keeps only one site active before the linked one is detected;
                    // e.g. while on site A, a link with siteId=B exits A and then detects B.
                    SiteRepositoryProvider.repository.transitionToExitSiteState(currentSite, true)
                    Timber.i("Exited current site ${currentSite.externalIdentifier} because a deep link with a different site id $siteId was opened.")
                }
            }

            SiteRepositoryProvider.repository.doSiteDetectionByExternalId(
                externalSiteId = siteId,
                siteDetectionMethod = SiteRepository.SiteDetectionMethod.Custom("deeplink=$data"),
                exitSiteTimeoutInMinutes = SiteRepositoryProvider.repository.exitStoreTimeoutForScannerStoreDetection
            )
        }
    }
}
