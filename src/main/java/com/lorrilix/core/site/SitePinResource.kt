package com.lorrilix.core.site

import androidx.annotation.DrawableRes

/**
 * A null value means no custom map pin has been set.
 */
object SitePinResource {
    /**
     * set custom pin visual resource for map
     */
    @JvmStatic
    @DrawableRes
    var mapPinResource : Int? = null
}
