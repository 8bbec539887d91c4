/*
 * Holds one site's position, headline and subtitle as an item the cluster manager can group. The
 * renderer reads its title and snippet for each marker.
 */
package com.lorrilix.core.site

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

class SiteClusterItem(
    private val latLng: LatLng,
    private val headline: String,
    private val subtitle: String,
) : ClusterItem {
    override fun getPosition(): LatLng {
        return latLng
    }

    override fun getTitle(): String {
        return headline
    }

    override fun getSnippet(): String {
        return subtitle
    }

    /**
     * No own z-index: markers keep the map's default drawing order.
     */
    override fun getZIndex(): Float? = null
}
