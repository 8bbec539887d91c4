/*
 * Checks how the messaging service turns a received push message into a system notification. The
 * test reads what was posted through Robolectric's shadow of the NotificationManager.
 */
package at.quaratro.billa_checkout.notifications

import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import at.quaratro.billa_checkout.R
import com.google.firebase.messaging.RemoteMessage
import device.DeviceRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A push message as FCM hands it to the app, in the app as Android starts it. */
@RunWith(DeviceRunner::class)
class FirebaseNotificationServiceTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Every notification posted so far through the app's NotificationManager, read anew on each
     * access.
     */
    private val posted get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * Builds the service through Robolectric and hands it a bundle in FCM's key scheme: "gcm.n.e"
     * set to "1" flags a notification message, and each pair becomes a string extra such as
     * "gcm.n.title".
     */
    private fun receive(vararg fields: Pair<String, String>) =
        Robolectric.buildService(FirebaseNotificationService::class.java).create().get()
            .onMessageReceived(RemoteMessage(Bundle().apply { putString("gcm.n.e", "1"); fields.forEach { putString(it.first, it.second) } }))

    @Test
    fun `a message is shown on the app's channel and its tap opens the app`() {
        receive("gcm.n.title" to "Weekend offer", "gcm.n.body" to "Milk at half price")

        val shown = posted.single()
        assertEquals(app.getString(R.string.sc_default_notification_channel_id), shown.channelId)
        assertEquals("Weekend offer", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Milk at half price", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // A tap must open the component the launcher starts, compared with the intent saved in the
        // notification's content PendingIntent.
        assertEquals(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component,
            shadowOf(shown.contentIntent).savedIntent.component)
    }

    @Test
    fun `a message without a text is not shown`() {
        // A title alone is not enough: without a body, nothing is posted.
        receive("gcm.n.title" to "Weekend offer")
        assertTrue(posted.isEmpty())
    }
}
