/*
 * Checks two reporting paths in the running app: log calls made through Timber that reach crash
 * reporting, and screen-view tracking that is gated by analytics consent. The first test looks for
 * the texts in event files that crash reporting writes under the app's files directory. The second
 * test plants a Timber tree that collects each logged message, so tracking is seen through its log
 * line.
 */
package at.quaratro.billa_checkout

import at.quaratro.rewe.privacy.PrivacyRepository
import com.lorrilix.core.tracking.Track
import com.lorrilix.core.tracking.TrackingEvent
import device.DeviceRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import testing.LocalBackend
import timber.log.Timber
import java.io.File

/** What the app reports about itself, in the app as Android starts it. */
@RunWith(DeviceRunner::class)
class TelemetryTest {
    /**
     * Holds the messages the planted tree captured; it is cleared before each tracking probe, so
     * only that probe's lines are counted.
     */
    private val logged = ArrayList<String>()
    private val recorder = object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { logged.add(message) }
    }

    @Test
    fun `only errors reach crash reporting`() {
        val sessions = File(RuntimeEnvironment.getApplication().filesDir, ".crashlytics.v3")
        // True once any file under the sessions directory, at any depth since walk descends into
        // folders, has a name starting with "event" and contains the text.
        fun reported(text: String) = sessions.walk().any { it.name.startsWith("event") && it.readText().contains(text) }
        Timber.w("a warning")
        Timber.i("a note")
        Timber.e("an error")
        LocalBackend.await(30_000) { reported("an error") }
        // The error is awaited first, for up to 30 s; the extra second gives a wrongly forwarded
        // warning or note time to be written too, before their absence is asserted.
        Thread.sleep(1000)
        assertFalse(reported("a warning") || reported("a note"))
    }

    @Test
    fun `analytics track only while the user consents`() {
        // The tree is planted before the first probe, so every tracking log line in this test is
        // recorded.
        Timber.plant(recorder)
        fun tracked(): Boolean {
            logged.clear()
            Track.screenView(TrackingEvent.ScreenView.Home)
            return logged.any { it.startsWith("Tracking ScreenView") }
        }
        assertEquals(false, tracked())
        PrivacyRepository.setAnalyticsConsentGiven(true)
        assertEquals(true, tracked())
        PrivacyRepository.setAnalyticsConsentGiven(false)
        assertEquals(false, tracked())
        Timber.uproot(recorder)
    }
}
