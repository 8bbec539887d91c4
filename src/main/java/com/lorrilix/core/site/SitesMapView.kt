/*
 * Shows sites as clustered markers on a Google map and frames the camera around a nearby site and
 * the user. Nothing reaches the map until onMapReady runs. It applies the interaction flags and
 * any stored user location, creates the ClusterManager, then adds the markers. Sites and a
 * location given earlier are kept in fields and replayed there. Later changes to sites rebuild the
 * markers through the setter, and camera moves go through a posted animateCamera.
 */
package com.lorrilix.core.site

import android.content.Context
import android.location.Location
import android.util.AttributeSet
import at.quaratro.common.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.clustering.ClusterManager
import com.lorrilix.core.networking.site.SiteResponse
import com.lorrilix.core.support.ui.helper.AddressUtil

class SitesMapView : MapView, OnMapReadyCallback {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var _googleMap: GoogleMap? = null

    /**
     * Called on taps on the empty map; if set before the map is ready, marker taps call it too
     * instead of the cluster manager.
     */
    var onMapClick: (() -> Unit)? = null

    var sites: List<SiteResponse> = emptyList()
        set(value) {
            field = value
            addItemsToMap()
        }

    /**
     * Read only in onMapReady, so it has to be set before the map becomes ready to have any
     * effect.
     */
    var allowUserInteraction: Boolean = true

    private val cameraPadding: Int by lazy {
        this.resources.getDimensionPixelSize(R.dimen.sc_quadruple_default_padding)
    }

    private var currentUserLocation: LatLng? = null

    /**
     * Set by addItemsToMap to the first site in list order that has both coordinates; no distance
     * is computed here.
     */
    private var closestSiteLocation: LatLng? = null

    private var clusterManager: ClusterManager<SiteClusterItem>? = null

    /**
     * With animated false the location is only stored and the my-location layer enabled if the map
     * exists, and the camera includes it the next time addItemsToMap runs. Enabling that layer
     * needs a granted location permission at runtime.
     */
    fun setUserLocation(location: Location, animated: Boolean = true) {
        val locationLatLng = LatLng(location.latitude, location.longitude)
        currentUserLocation = locationLatLng
        _googleMap?.isMyLocationEnabled = true
        if(animated) {
            updateMapWithUserLocation(locationLatLng)
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this._googleMap = googleMap
        googleMap.uiSettings.isMyLocationButtonEnabled = allowUserInteraction
        googleMap.uiSettings.isCompassEnabled = allowUserInteraction
        googleMap.uiSettings.isMapToolbarEnabled = allowUserInteraction
        googleMap.uiSettings.isZoomControlsEnabled = allowUserInteraction
        googleMap.uiSettings.setAllGesturesEnabled(allowUserInteraction)
        googleMap.setOnMapClickListener {
            onMapClick?.invoke()
        }
        this.currentUserLocation?.let {
            _googleMap?.isMyLocationEnabled = true
            updateMapWithUserLocation(it)
        }
        this.setUpCluster()
        this.addItemsToMap()
    }

    /**
     * Does nothing before setUpCluster has run, and does nothing for an empty list, so existing
     * markers stay. Sites missing a coordinate get no marker. Example: sites A (no latitude), B
     * and C with no user give bounds spanning B and C; with a user known, they span B and the
     * user.
     */
    private fun addItemsToMap() {
        this.clusterManager?.let { clusterManager ->
            if(this.sites.isNotEmpty()) {
                clusterManager.clearItems()
                closestSiteLocation = null

                val latLngBoundsBuilder = LatLngBounds.builder()
                var secondClosestLocation: LatLng? = null
                sites.forEach { site ->
                    val lat = site.latitude
                    val lng = site.longitude

                    if (lat != null && lng != null) {
                        val latLng = LatLng(lat, lng)

                        if (closestSiteLocation == null) {
                            closestSiteLocation = latLng
                            latLngBoundsBuilder.include(latLng)
                        } else if (secondClosestLocation == null) {
                            secondClosestLocation = latLng
                        }

                        val address = AddressUtil.getSiteAddress(site.street, site.city, site.country)
                        clusterManager.addItem(SiteClusterItem(latLng, address, ""))
                    }
                }

                clusterManager.cluster()

                // Frame the closest site together with the user, or with the next site if the user is unknown
                if (currentUserLocation != null) {
                    latLngBoundsBuilder.include(currentUserLocation!!)
                } else if (secondClosestLocation != null) {
                    latLngBoundsBuilder.include(secondClosestLocation!!)
                }

                // LatLngBounds.Builder.build throws when nothing was included, so the camera
                // update is skipped when neither a site nor the user is known.
                if (closestSiteLocation != null || currentUserLocation != null) {
                    updateCamera(latLngBoundsBuilder.build())
                }
            }
        }
    }

    /**
     * Must run after _googleMap is set. The camera-idle listener lets the cluster manager
     * recluster after zooming. onMapClick is checked only here, and returning true consumes the
     * marker tap so the map's default marker handling does not run.
     */
    private fun setUpCluster() {
        clusterManager = ClusterManager<SiteClusterItem>(context, _googleMap)
        clusterManager?.renderer = SiteClusterRenderer(context, _googleMap, clusterManager)
        clusterManager?.setAnimation(true)
        _googleMap?.setOnCameraIdleListener(clusterManager)
        if(onMapClick != null) {
            _googleMap?.setOnMarkerClickListener {
                onMapClick?.invoke()
                true
            }
        } else {
            _googleMap?.setOnMarkerClickListener(clusterManager)
        }
    }

    private fun updateMapWithUserLocation(userLocation: LatLng) {
        val latLngBoundsBuilder = LatLngBounds.builder()
        this.closestSiteLocation?.let { closestLatLng ->
            latLngBoundsBuilder.include(closestLatLng)
        }
        latLngBoundsBuilder.include(userLocation)
        // Padding applies only when the view is wider and taller than twice it; for example, 64px
        // padding on a 100px-wide view falls back to 0.
        val padding = if(this.width > (cameraPadding * 2) && this.height > (cameraPadding * 2)) {
            cameraPadding
        } else {
            0
        }
        // Posting defers the animation until after the current layout pass, since newLatLngBounds
        // with padding needs the map to have a size.
        this.post {
            _googleMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBoundsBuilder.build(), padding))
        }
    }

    private fun updateCamera(latLngBounds: LatLngBounds) {
        val padding = if(this.width > (cameraPadding * 2) && this.height > (cameraPadding * 2)) {
            cameraPadding
        } else {
            0
        }
        this.post {
            _googleMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, padding))
        }
    }

}
