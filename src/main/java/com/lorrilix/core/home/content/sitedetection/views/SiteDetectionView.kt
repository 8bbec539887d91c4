/*
 * Shows the home screen's site-detection card and switches it between loading, map, success and
 * error layouts as setState receives each SiteDetectionViewState. Most transitions are
 * AdditiveAnimator height and alpha animations on views from the inflated binding, all sharing one
 * duration. showMap and setShowLoading decide which footer rows are visible, and switchContentView
 * adds error views on top of the map layout. currentContentView holds the error view that is
 * showing, so the next state change can fade it out. The host assigns the callback properties, and
 * getOnClick hands them to error views.
 */
package com.lorrilix.core.home.content.sitedetection.views

import android.content.Context
import android.location.Location
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutHomeSiteDetectionContentBinding
import com.lorrilix.core.home.content.sitedetection.SiteDetectionViewState
import com.lorrilix.core.networking.site.SiteResponse
import com.lorrilix.core.site.AvailableSites
import com.lorrilix.core.site.Site
import com.lorrilix.core.site.SitesMapView
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage

class SiteDetectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Its inflate call passes this view as the parent, so the layout's children are attached to
     * this ConstraintLayout.
     */
    private val binding: ScLayoutHomeSiteDetectionContentBinding
    val mapView: SitesMapView
        get() = binding.siteDetectionMapView
    /**
     * Holds the most recently added error view, or null before any error. It is the only child of
     * siteDetectionContentView that gets faded out and removed.
     */
    private var currentContentView: View? = null
    /**
     * Duration in milliseconds, shared by every state transition here.
     */
    private val animationDuration = 300L

    var onRequestPermissions: (() -> Unit)? = null
    var onTurnOnBLE: (() -> Unit)? = null
    var onTurnOnGPS: (() -> Unit)? = null
    var onGoToSettingsPage: (() -> Unit)? = null
    var onGoToStoreCodeScanner: (() -> Unit)? = null

    init {
        // Must run first, because every later line in init goes through binding.
        binding = ScLayoutHomeSiteDetectionContentBinding.inflate(LayoutInflater.from(context), this)
        binding.blurredMapImageView.setLorrilixImage(LorrilixImage.SITE_DETECTION_BLURRED_MAP)
        binding.sitedDetectionSuccessCheckImageView.setLorrilixImage(LorrilixImage.SITE_DETECTION_CHECKMARK)
        // The embedded map is display-only. Expanding it goes through the expand button below.
        binding.siteDetectionMapView.allowUserInteraction = false

        binding.qrCodeDetectionLayoutContent.homeItemImage.setLorrilixImage(LorrilixImage.SITE_DETECTION_QR_LAYOUT_ICON)
        binding.qrCodeDetectionLayoutContent.homeItemTitle.text =
            context.getString(R.string.sc_qr_store_detection_layout_title)
        binding.qrCodeDetectionLayoutContent.homeItemSubtitle.text =
            context.getString(R.string.sc_qr_store_detection_layout_subtitle)
        // Corner radius is zeroed so the two footer rows render as square, stacked strips.
        binding.qrCodeDetectionLayoutContent.homeItemCard.radius = 0f
        binding.qrCodeDetectionLayoutContent.homeItemActionButton.setLorrilixImage(LorrilixImage.SITE_DETECTION_QR_LAYOUT_CHEVRON)

        binding.nearestSiteLayoutContent.homeItemImage.setLorrilixImage(LorrilixImage.SITE_DETECTION_NEARBY_SITE)
        binding.nearestSiteLayoutContent.homeItemCard.radius = 0f
        binding.nearestSiteLayoutContent.homeItemActionButton.setLorrilixImage(LorrilixImage.SITE_DETECTION_NEAREST_SITE_LAYOUT_CHEVRON)

        // Hide second line of text
        binding.nearestSiteLayoutContent.homeItemSubtitle.visibility = GONE
        binding.siteDetectionMapExpandButton.setLorrilixImage(LorrilixImage.SITE_DETECTION_MAP_EXPAND)
        // Does nothing if the host has not assigned onGoToStoreCodeScanner.
        binding.qrCodeDetectionLayout.setOnClickListener { onGoToStoreCodeScanner?.invoke() }
        // Forwards to this view's own click listener, so whoever handles clicks on the whole view
        // also handles the expand button.
        binding.siteDetectionMapExpandButton.setOnClickListener { callOnClick() }
    }

    /**
     * Read on every call, so a setting change takes effect at the next showMap or
     * switchContentView.
     */
    private fun isQrCodeDetectionEnabled() = LorrilixSettings.enableQRCodeSiteDetection

    /**
     * Branches are checked in order and each returns, so one state drives one transition. A state
     * that matches none of them changes nothing. Every Error builds a new SiteDetectionErrorView.
     */
    fun setState(state: SiteDetectionViewState) {
        if (state == SiteDetectionViewState.Loading) {
            // Order matters: the old error view fades, the map container expands if it is hidden,
            // then the loading overlay fades in and collapses the footer rows.
            animateRemoveCurrentErrorViewIfNeeded()
            animateShowMapContainerIfNeeded()
            setShowLoading(true)
            return
        }
        if (state is SiteDetectionViewState.ValidSiteDetected) {
            animateToSuccess(state.site)
            return
        }
        if (state is SiteDetectionViewState.ShowMap) {
            showMap(state.sites, state.location)
            // The nearest-site title is only filled when a location exists. Without one, showMap
            // collapses that row anyway.
            state.location?.let { fillNearbySiteData(state.sites, it) }
            return
        }
        if (state is SiteDetectionViewState.Error) {
            val contentView = SiteDetectionErrorView(context).apply {
                this.state = state.state
                // Captures the callback as it is right now, so callbacks must be assigned before
                // an Error state arrives.
                onClick = getOnClick(state.state)
            }
            switchContentView(contentView)
        }
    }

    private fun showMap(sites: AvailableSites?, location: Location?) {
        animateRemoveCurrentErrorViewIfNeeded()
        setShowLoading(false)
        // sites and location reach the map only once the container is fully expanded, or
        // immediately if it was already visible. A null sites value shows an empty list.
        animateShowMapContainerIfNeeded {
            binding.siteDetectionMapView.sites = sites?.sites ?: listOf()
            if (location != null) {
                binding.siteDetectionMapView.setUserLocation(location)
            }
        }
        // Collapses the success card and the error content area so that only the map and footer
        // remain.
        AdditiveAnimator.animate(binding.siteDetectionSuccessLayout, binding.siteDetectionContentView)
            .setDuration(animationDuration)
            .height(0)
            .alpha(0f)
            .start()
        val hasLocation = location != null
        val qrCodeDetectionEnabled = isQrCodeDetectionEnabled()
        binding.footerButtons.visibility = VISIBLE
        // With card height h: QR enabled and a location gives 2h, exactly one of them gives h, and
        // neither gives 0. This always equals the sum of the row heights set below.
        val footerHeight = when {
            qrCodeDetectionEnabled && hasLocation -> 2 * resources.getDimensionPixelSize(R.dimen.sc_home_simple_content_card_height)
            !qrCodeDetectionEnabled && !hasLocation -> 0
            else -> resources.getDimensionPixelSize(R.dimen.sc_home_simple_content_card_height)
        }
        AdditiveAnimator.animate(binding.footerButtons, animationDuration)
            .height(footerHeight)
            .alpha(1f)
            .target(binding.nearestSiteLayout)
            .run {
                // The nearest-site row only opens when a location exists.
                if (hasLocation) {
                    height(resources.getDimensionPixelSize(R.dimen.sc_home_simple_content_card_height)).alpha(1f)
                } else {
                    height(0).alpha(0f)
                }
            }
            .target(binding.qrCodeDetectionLayout)
            .run {
                // The QR row opens whenever the setting is on, with or without a location.
                if (qrCodeDetectionEnabled) {
                    height(resources.getDimensionPixelSize(R.dimen.sc_home_simple_content_card_height)).alpha(1f)
                } else {
                    height(0).alpha(0f)
                }
            }
            .start()
    }

    private fun fillNearbySiteData(sites: AvailableSites?, location: Location) {
        // Picks the first site in list order whose location is non-null, and shows its street as
        // the title.
        val siteWithLocation = sites?.sites?.firstOrNull { it.getLocation() != null }
        if (siteWithLocation == null) {
            // Shown when sites is null, has no sites, or none of them has a location.
            binding.nearestSiteLayoutContent.homeItemTitle.text = context.getString(R.string.sc_home_stores_no_nearby)
        } else {
            val siteName = siteWithLocation.street
            binding.nearestSiteLayoutContent.homeItemTitle.text = siteName
        }
    }

    /**
     * Fades the progress bar, blurred map and message together. Showing also hides the content
     * area and collapses the footer and both rows. Hiding touches only those three views, leaving
     * the footer to showMap.
     */
    private fun setShowLoading(showLoading: Boolean) {
        AdditiveAnimator.animate(
            binding.loadingProgressBar,
            binding.blurredMapView,
            binding.loadingMessage
        )
            .setDuration(animationDuration)
            .run {
                alpha(if (showLoading) 1f else 0f)
            }
            .run {
                if (showLoading) {
                    target(binding.siteDetectionContentView)
                        .alpha(0f)
                        .targets(binding.footerButtons, binding.qrCodeDetectionLayout, binding.nearestSiteLayout)
                        .height(0)
                        .alpha(0f)
                } else this
            }
            .start()
    }

    /**
     * If the container is already visible, completion runs synchronously. Otherwise it becomes
     * visible, grows to the map height, and completion runs when that animation ends.
     */
    private fun animateShowMapContainerIfNeeded(completion: Runnable? = null) {
        if (binding.siteDetectionMapContainer.visibility == VISIBLE) {
            completion?.run()
            return
        }
        binding.siteDetectionMapContainer.visibility = VISIBLE
        AdditiveAnimator.animate(binding.siteDetectionMapContainer, animationDuration)
            .height(resources.getDimensionPixelSize(R.dimen.sc_site_detection_map_height))
            .alpha(1f)
            .addEndAction { completion?.run() }
            .start()
    }

    private fun animateToSuccess(site: Site) {
        // The text is only rewritten for sites with an active limit. Otherwise the view is just
        // hidden below.
        if (site.isCartLimitActive) {
            binding.siteDetectionSuccessCartLimitTextView.text =
                context.getString(R.string.sc_site_detection_valid_site_detected_limit, site.cartLimit)
        }
        binding.siteDetectionSuccessCartLimitTextView.visibility =
            if (site.isCartLimitActive) VISIBLE else GONE
        // Starts the success card from the content card's current height, so it animates from
        // there to the success height.
        binding.siteDetectionSuccessLayout.layoutParams.height = binding.contentCardView.height
        AdditiveAnimator.animate(
            binding.siteDetectionSuccessLayout,
            animationDuration
        )
            .alpha(1f)
            .height(resources.getDimensionPixelSize(R.dimen.sc_site_detection_success_height))
            .targets(binding.siteDetectionMapContainer, binding.footerButtons)
            .height(0)
            .alpha(0f)
            .addEndAction {
                // Setting GONE after the collapse makes animateShowMapContainerIfNeeded expand the
                // map container again on the next Loading or ShowMap state.
                binding.siteDetectionMapContainer.visibility = GONE
                binding.footerButtons.visibility = GONE
            }
            .start()

        // The checkmark starts at 10% scale and, after a 200 ms delay, overshoots slightly on its
        // way to full size.
        binding.sitedDetectionSuccessCheckImageView.scaleX = 0.1f
        binding.sitedDetectionSuccessCheckImageView.scaleY = 0.1f
        AdditiveAnimator.animate(binding.sitedDetectionSuccessCheckImageView)
            .setInterpolator(OvershootInterpolator())
            .setStartDelay(200)
            .scale(1f)
            .start()
    }

    /**
     * showMap(null, null) runs first. It hides loading, shows an empty map, and collapses the
     * success card and content area; the animation below then reopens the content area. The footer
     * is then reset: nearest-site row closed, footer height h with the QR row open if QR is
     * enabled, else 0.
     */
    private fun switchContentView(newContentView: View) {
        showMap(null, null)
        // Added at alpha 0 and faded in with the blurred map and content area.
        binding.siteDetectionContentView.addView(newContentView)
        newContentView.alpha = 0f
        val footerHeight =
            if (isQrCodeDetectionEnabled())
                resources.getDimensionPixelSize(R.dimen.sc_home_simple_content_card_height) else 0
        AdditiveAnimator.animate(newContentView, binding.blurredMapView, binding.siteDetectionContentView)
            .setDuration(animationDuration)
            .alpha(1f)
            .target(binding.nearestSiteLayout)
            .height(0)
            .alpha(0f)
            .target(binding.footerButtons)
            .height(footerHeight)
            .alpha(if (isQrCodeDetectionEnabled()) 1f else 0f)
            .run {
                if (isQrCodeDetectionEnabled()) {
                    target(binding.qrCodeDetectionLayout)
                        .height(resources.getDimensionPixelSize(R.dimen.sc_home_simple_content_card_height))
                        .alpha(1f)
                } else {
                    this
                }
            }
            .start()
        // Must come before the reassignment, so the previous error view fades out and the new one
        // stays.
        animateRemoveCurrentErrorViewIfNeeded()
        currentContentView = newContentView
    }

    /**
     * Fades the current error view out and removes it from the content area once the fade ends.
     */
    private fun animateRemoveCurrentErrorViewIfNeeded() {
        currentContentView?.let { currentView ->
            AdditiveAnimator.animate(currentView)
                .alpha(0f)
                .addEndAction {
                    binding.siteDetectionContentView.removeView(currentView)
                }
                .start()
        }
    }

    /**
     * Reads the callback property at call time. DisabledSiteDetected gets no action, and
     * GenericError reuses onRequestPermissions.
     */
    private fun getOnClick(state: SiteDetectionErrorView.State): (() -> Unit)? {
        return when (state) {
            SiteDetectionErrorView.State.PermissionDenied -> onRequestPermissions
            SiteDetectionErrorView.State.PermissionsPermanentlyDenied -> onGoToSettingsPage
            SiteDetectionErrorView.State.BluetoothTurnedOff -> onTurnOnBLE
            SiteDetectionErrorView.State.GPSTurnedOff -> onTurnOnGPS
            SiteDetectionErrorView.State.DisabledSiteDetected -> null
            is SiteDetectionErrorView.State.GenericError -> onRequestPermissions
        }
    }
}
