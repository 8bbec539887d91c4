/*
 * Draws SiteClusterItem markers for a ClusterManager. Each single marker gets the site pin icon
 * and the item's texts, and every cluster bubble uses one fixed brand color.
 */
package com.lorrilix.core.site

import android.content.Context
import androidx.core.content.ContextCompat
import at.quaratro.common.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer

class SiteClusterRenderer(
    val context: Context,
    map: GoogleMap?,
    clusterManager: ClusterManager<SiteClusterItem>?
) : DefaultClusterRenderer<SiteClusterItem>(context, map, clusterManager) {

    /**
     * super runs first, so these settings override the defaults it writes into markerOptions.
     */
    override fun onBeforeClusterItemRendered(item: SiteClusterItem, markerOptions: MarkerOptions) {
        super.onBeforeClusterItemRendered(item, markerOptions)

        // Uses the pin drawable when SitePinResource.mapPinResource is set, otherwise the standard
        // default marker. Title and snippet come from the item.
        markerOptions
            .icon(SitePinResource.mapPinResource?.let { BitmapDescriptorFactory.fromResource(it) } ?: BitmapDescriptorFactory.defaultMarker())
            .title(item.title)
            .snippet(item.snippet)
    }

    /**
     * Ignores clusterSize, so a cluster of 3 and one of 300 get the same sc_primary color.
     */
    override fun getColor(clusterSize: Int): Int {
        return ContextCompat.getColor(context, R.color.sc_primary)
    }
}
