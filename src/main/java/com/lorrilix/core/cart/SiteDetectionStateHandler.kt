package com.lorrilix.core.cart

import com.lorrilix.core.site.SiteDetectionState
import com.lorrilix.core.tracking.Track
import com.lorrilix.core.tracking.TrackingEvent
import com.lorrilix.util.logging.LorrilixLogger

/**
 * Applies site detection states to the cart: entering an enabled site, exiting a site, or timing
 * out changes it, and every other state is ignored.
 */
internal class SiteDetectionStateHandler(private val repository: CartRepository) :
    (SiteDetectionState) -> Unit {

    override fun invoke(siteDetectionState: SiteDetectionState) {
        LorrilixLogger.i(message = "site detection - cart repo - received state: ${siteDetectionState::class.java.simpleName}")
        when (siteDetectionState) {
            is SiteDetectionState.EnabledSiteDetected -> newSiteDetected(siteDetectionState)
            is SiteDetectionState.DisabledSiteDetected -> Unit
            is SiteDetectionState.GPSTurnedOff -> Unit
            is SiteDetectionState.BLETurnedOff -> Unit
            is SiteDetectionState.LocationPermissionDenied -> Unit
            is SiteDetectionState.Uninitialized -> Unit
            is SiteDetectionState.WaitingForSiteDetection -> Unit
            is SiteDetectionState.Error -> Unit
            is SiteDetectionState.ExitedDetectedSite -> handleSiteNotDetected()
            is SiteDetectionState.TimeOut -> handleSiteNotDetected()
            is SiteDetectionState.ReadyForSiteDetection -> Unit
        }
    }

    private fun handleSiteNotDetected() {
        repository.handleNoSiteDetectedState()
    }

    private fun newSiteDetected(siteDetectionState: SiteDetectionState.EnabledSiteDetected) {

        // Refreshed before the early return, so the site's limit applies even on first detection,
        // counted against the products already in the cart.
        repository.cartLimit = CartLimit(
            siteDetectionState.site.isCartLimitActive,
            siteDetectionState.site.cartLimit,
            repository.totalNumberOfProducts
        )

        //a site was detected again, so a previous no-site-detected state is reset
        repository.recoverFromNoSiteDetectedStateIfNeeded()
        if (repository.siteRepository.previousDetectedSite == null) {
            //no previous site: leave cart as is
            return
        }

        //a different site than the previous one abandons the shopping session
        if (repository.siteRepository.previousDetectedSite?.id != siteDetectionState.site.id) {
            // Tracked before the session is discarded.
            Track.action(TrackingEvent.Action.CartAbandoned)
            repository.discardShoppingSession()
        } else {
            // An empty cart is not re-evaluated when returning to the same site.
            if (repository.totalNumberOfProducts > 0) {
                //if the user returns back in we need to reevaluete the cart if we
                //have products in the cart.
                repository.evaluateCart()
            }
        }
    }
}
