/*
 * Opens the app's start activity with site-detection deep links and follows the repository's
 * detection state through a detection, a repeated link, a switch and the exit timeout, advancing
 * the main looper's clock. A second test lays out a SegmentedControl with native graphics and
 * checks that two tabs get the same width.
 */
package com.lorrilix.core.site

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.View.MeasureSpec
import android.widget.LinearLayout
import at.quaratro.billa_checkout.R
import at.quaratro.billa_checkout.start.BillaATStartActivity
import com.lorrilix.util.view.SegmentedControl
import device.DeviceRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import testing.LocalBackend
import java.time.Duration

/** A store detected by its link, through the app as it starts (its Application, providers and setup). */
@RunWith(DeviceRunner::class)
class StoreDetectionTest {

    private val repository get() = SiteRepositoryProvider.repository

    @Before
    fun backend() = LocalBackend.fresh()

    /**
     * Each call builds and sets up a new start activity whose intent carries the siteId in the
     * deep link.
     */
    private fun openLink(siteId: String) {
        Robolectric.buildActivity(BillaATStartActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("billa-scanandgo://site-detection?siteId=$siteId"))).setup()
    }

    @Test
    fun `a store link detects its store, the same store's link is ignored, another store's link exits it and the exit timeout leaves that`() {
        // The backend resolves external id AT-W-1070 to site 1002.
        openLink("AT-W-1070")
        LocalBackend.await { repository.detectedSite?.id == "1002" }
        // Kept to compare by identity: a repeated link for the same store must leave this exact
        // state object in place.
        val detected = repository.siteDetectionState.value

        openLink("AT-W-1070")
        // 50 rounds of 20 ms idling plus 20 ms sleep, about a second of real time, give any
        // reaction to the repeated link time to show.
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(20) }
        assertSame(detected, repository.siteDetectionState.value)

        // A bare id also works as siteId; switching stores records 1002 as the previous site.
        openLink("1001")
        LocalBackend.await { repository.detectedSite?.id == "1001" }
        assertEquals("1002", repository.previousDetectedSite?.id)

        // a store detected by its link is kept for the scanner detection's exit timeout (120 min)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(119))
        // 119 minutes on, the store is still detected; 2 more minutes, 121 in all, pass the
        // 120-minute timeout.
        assertEquals("1001", repository.detectedSite?.id)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2))
        assertTrue(repository.siteDetectionState.value is SiteDetectionState.ExitedDetectedSite)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on the device
    fun `the store view's tabs share the row equally, whatever their titles`() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_BillaCheckout)
        val tabs = SegmentedControl(context)
        tabs.addSegment(context.getString(R.string.sc_store_tab_map), true)
        tabs.addSegment("All the stores in a list", true)
        // The width is exactly 600 px and the height is unbounded, so the control's own content
        // decides its height.
        tabs.measure(MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        tabs.layout(0, 0, 600, tabs.measuredHeight)
        val row = tabs.findViewById<LinearLayout>(R.id.lscButtonsLayout)
        // One title is a short resource string and the other a long literal, so equal widths show
        // the split ignores the text length.
        assertEquals(row.getChildAt(0).width, row.getChildAt(1).width)
    }
}
