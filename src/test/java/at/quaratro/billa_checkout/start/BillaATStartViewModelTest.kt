/*
 * Checks, on the JVM under Robolectric so that android.net.Uri parses real strings, how
 * BillaATStartViewModel recognises a site detection deep link and reads its site id from the
 * query.
 */
package at.quaratro.billa_checkout.start

import android.app.Application
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * BillaATStartActivity starts site detection only for links this view model accepts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BillaATStartViewModelTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own view model.
     */
    private val viewModel = BillaATStartViewModel()

    @Test
    fun `a site detection link has the app scheme, the site-detection host and a site id`() {
        val uri = Uri.parse("billa-scanandgo://site-detection?siteId=1234")

        assertTrue(viewModel.isSiteDetectionDeepLink(uri))
        // The id is the siteId query parameter as given, so "1234" in gives "1234" out.
        assertEquals("1234", viewModel.getSiteId(uri))
    }

    @Test
    fun `another scheme or host, or a missing site id, is no site detection link`() {
        // Only the scheme differs here: https with the right host and id is still refused.
        assertFalse(viewModel.isSiteDetectionDeepLink(Uri.parse("https://site-detection?siteId=1234")))
        // The scheme and id are right but the host is not.
        assertFalse(viewModel.isSiteDetectionDeepLink(Uri.parse("billa-scanandgo://coupons?siteId=1234")))

        val withoutSiteId = Uri.parse("billa-scanandgo://site-detection")
        assertFalse(viewModel.isSiteDetectionDeepLink(withoutSiteId))
        // Without the parameter there is no id, and getSiteId gives null rather than an empty
        // string.
        assertNull(viewModel.getSiteId(withoutSiteId))
    }
}
