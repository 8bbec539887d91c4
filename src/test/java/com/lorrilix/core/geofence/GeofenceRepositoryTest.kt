/*
 * Runs the app's geofencing against LocalBackend with ShadowLocationServices recording the fences.
 * Before each test, GeofenceRepository fetches the stores, registers one fence per store and
 * stores the sites. The tests then simulate fence entries through the shadow and check the
 * notifications posted, and send a boot broadcast to check that fences are rebuilt from the stored
 * sites.
 */
package com.lorrilix.core.geofence

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import at.quaratro.rewe.start.StartActivity
import com.lorrilix.core.db.AppDatabaseProvider
import device.DeviceRunner
import device.ShadowLocationServices
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.LocalBackend
import java.time.Duration

/** The stores' geofences as the app registers them, and what its receivers do with a fence's entry
 *  and a boot, in the app as Android starts it (Play services' geofencing is the device's). */
@RunWith(DeviceRunner::class)
@Config(shadows = [ShadowLocationServices::class])
class GeofenceRepositoryTest {
    /**
     * These are getters, so each use reads the current application and its services.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val notifications get() = app.getSystemService(NotificationManager::class.java)
    private val fences get() = ShadowLocationServices.fences

    @Before
    fun register() {
        LocalBackend.fresh()
        fences.clear()
        GeofenceRepository.instance.getGeofenceData()
        // The test waits for both the three fences and the three stored sites, because registering
        // and storing finish separately.
        LocalBackend.await { fences.size == 3 && runBlocking { AppDatabaseProvider.db.siteDao().loadAllSites() }.size == 3 }
    }

    @Test
    fun `entering a self-checkout store's fence in the background notifies once, and the tap opens the start`() {
        // Store 1002 is one whose fence entry notifies; 1003, below, has no self-checkout and
        // should not.
        ShadowLocationServices.enter(app, "1002")
        LocalBackend.await { shadowOf(notifications).allNotifications.isNotEmpty() }
        val shown = shadowOf(notifications).allNotifications.single()
        assertEquals("Store nearby", shown.extras.getString(Notification.EXTRA_TITLE))
        // The notification's tap intent opens StartActivity.
        assertEquals(StartActivity::class.java.name, shadowOf(shown.contentIntent).savedIntent.component?.className)

        // not again for that store, nor for a store without self-checkout
        notifications.cancelAll()
        ShadowLocationServices.enter(app, "1002")
        ShadowLocationServices.enter(app, "1003")
        // There is nothing to await for a notification that must not come, so the main looper runs
        // for about a second in 50 steps of 20 ms before the check.
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(20) }
        assertTrue(shadowOf(notifications).allNotifications.isEmpty())
    }

    @Test
    fun `after a boot the stored stores' fences are added again, and none without a store`() {
        fences.clear()
        // With an empty list, setup registers no fences.
        GeofenceRepository.instance.setupGeofencing(emptyList())
        assertTrue(fences.isEmpty())

        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        // The boot receiver adds fences again from the sites stored in the database, all three of
        // them.
        LocalBackend.await { fences.keys == setOf("1001", "1002", "1003") }
    }
}
