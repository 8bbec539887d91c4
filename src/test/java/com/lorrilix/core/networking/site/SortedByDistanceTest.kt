/*
 * Checks the sortedByDistance extension on site lists. Self-checkout sites sort before the others,
 * and within each group sites are ordered by distance. Distance is measured from the coordinates
 * when a location is given, and taken from the server's distanceInMeters otherwise.
 */
package com.lorrilix.core.networking.site

import android.app.Application
import android.location.Location
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SortedByDistanceTest {

    /**
     * Leaves every field null except id, name, the self-checkout flag, the coordinates and the
     * server distance, and the id doubles as the name so results can be compared by id.
     */
    private fun site(id: String, selfCheckout: Boolean, latitude: Double? = null, longitude: Double? = null, serverDistance: Double? = null) =
        SiteResponse(
            name = id, city = null, street = null, zipCode = null, country = null, maps = null, id = id,
            externalIdentifier = null, imageHash = null, isNavigationEnabled = null,
            isSelfCheckoutEnabled = selfCheckout, latitude = latitude, distanceInMeters = serverDistance,
            longitude = longitude, beacons = null, isCartLimitActive = null, cartLimit = null,
            externalInformationSDK = null
        )

    private fun location(latitude: Double, longitude: Double) = Location("test").apply {
        this.latitude = latitude
        this.longitude = longitude
    }

    @Test
    fun `self-checkout sites come first, then the nearest to the given location`() {
        // In Vienna: the Stephansdom at 48.2085/16.3731; the other sites lie about 1 km, 4 km and
        // next door from it.
        val far = site("far", selfCheckout = true, latitude = 48.2400, longitude = 16.3900)
        val near = site("near", selfCheckout = true, latitude = 48.2170, longitude = 16.3731)
        val nextDoorWithoutSelfCheckout = site("nextDoor", selfCheckout = false, latitude = 48.2086, longitude = 16.3731)

        // The site next door is the closest but has no self-checkout, so it must come last, which
        // shows that self-checkout outranks distance.
        val sorted = listOf(nextDoorWithoutSelfCheckout, far, near).sortedByDistance(location(48.2085, 16.3731))

        assertEquals(listOf("near", "far", "nextDoor"), sorted.map { it.id })
    }

    @Test
    fun `without a location the server distance orders the sites and a missing one counts as zero`() {
        val sites = listOf(
            site("500m", selfCheckout = true, serverDistance = 500.0),
            site("unknown", selfCheckout = true),
            site("100m", selfCheckout = true, serverDistance = 100.0),
            site("10m no self-checkout", selfCheckout = false, serverDistance = 10.0)
        )

        // The site with no server distance sorts as zero, so it comes before 100m. The 10 m site
        // lacks self-checkout and comes last, although its distance is the smallest.
        assertEquals(
            listOf("unknown", "100m", "500m", "10m no self-checkout"),
            sites.sortedByDistance(null).map { it.id }
        )
    }
}
