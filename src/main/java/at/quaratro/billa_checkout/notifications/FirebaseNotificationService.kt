/*
 * Receives Firebase Cloud Messaging callbacks, logs them, and turns each message with a
 * notification payload that has both a title and a body into a system notification. Data moves
 * from onMessageReceived through handleNotification to sendNotification. sendNotification resolves
 * and registers the Channel and prepares one shared NotificationCompat builder. It then posts that
 * builder either as an expanded text notification or, after Glide has loaded the attached image,
 * as a picture notification. All logging goes through the companion's timber tree, tagged
 * Notifications.
 */
package at.quaratro.billa_checkout.notifications

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.net.Uri

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import at.quaratro.billa_checkout.R

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import timber.log.Timber

class FirebaseNotificationService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        timber.i("onNewToken:$token")
    }

    override fun onMessageReceived(message: RemoteMessage) {
        timber.i("""
                Firebase service: message.from=${message.from} 
                message.priority=${message.priority} 
                message.originalPriority=${message.originalPriority} 
                
                message.notification.title=${message.notification?.title} 
                message.notification.body=${message.notification?.body} 
                message.data=${message.data} 
               
                """.trimIndent()
        )

        // Data-only messages have no notification payload, so they are only logged above and never
        // shown.
        val notification = message.notification ?: return
        handleNotification(notification)
    }

    private fun handleNotification(notification: RemoteMessage.Notification) {
        val title = notification.title
        val body = notification.body

        // Both fields are required. A payload missing either one is logged as an error and
        // dropped.
        if (title == null || body == null) {
            timber.e("Notification has no proper fields: title=$title, body=$body")
            return
        }

        sendNotification(
            title = title,
            body = body,
            channelId = notification.channelId,
            imageUrl = notification.imageUrl
        )
    }

    private fun sendNotification(
        title: String,
        body: String,
        channelId: String?,
        imageUrl: Uri?,
    ) {
        val notificationManager =
            ContextCompat.getSystemService(this, NotificationManager::class.java) ?: return

        val channel = Channel.fromId(this, channelId)
        // Registering before each post makes sure the channel exists on API 26 and later before
        // notify uses its id.
        channel.register(this)

        // The id comes from the text itself. A second message with the same title and body
        // therefore replaces the earlier notification instead of stacking beside it. Different
        // text gives a new id, barring hash collisions.
        val notificationId = (title + body).hashCode()
        val baseBuilder = NotificationCompat
            .Builder(this, channel.resolveId(this))
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(body)
            .setContentIntent(getPendingIntent(notificationId))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)

        // The style is chosen last, once it is known whether an image is available. Until then the
        // builder holds only the common fields.
        if (imageUrl != null) {
            Glide.with(this)
                .asBitmap()
                .load(imageUrl)
                .timeout(8000)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?,
                    ) {
                        sendPictureNotification(notificationManager, notificationId, baseBuilder, resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                        // no image
                        sendSimpleNotification(notificationManager, notificationId, baseBuilder, body)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        // no image, failed loading or loading timed out
                        sendSimpleNotification(notificationManager, notificationId, baseBuilder, body)
                    }
                })
        } else {
            // no image
            sendSimpleNotification(notificationManager, notificationId, baseBuilder, body)
        }
    }

    private fun sendSimpleNotification(
        manager: NotificationManager,
        notificationId: Int,
        builder: NotificationCompat.Builder,
        text: String,
    ) {
        manager.notify(
            notificationId,
            builder
                .setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(text)
                )
                .build()
        )
    }

    private fun sendPictureNotification(
        manager: NotificationManager,
        notificationId: Int,
        builder: NotificationCompat.Builder,
        bitmap: Bitmap,
    ) {
        manager.notify(
            notificationId,
            builder
                .setStyle(
                    NotificationCompat.BigPictureStyle()
                        .bigPicture(bitmap)
                        .bigLargeIcon(null as Icon?)
                )
                .build()
        )
    }

    private fun getPendingIntent(notificationId: Int): PendingIntent {
        // FLAG_IMMUTABLE meets the mutability flag requirement of Android 12 and later.
        // FLAG_UPDATE_CURRENT refreshes an existing intent with the same request code instead of
        // creating another one.
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

        // The intent only launches the app's entry activity; no message data is attached to it.
        val intent = packageManager.getLaunchIntentForPackage(packageName)
        return PendingIntent.getActivity(this, notificationId, intent, flags)
    }

    companion object {
        private const val TAG = "Notifications"
        /**
         * This is a getter rather than a stored tree because Timber.tag applies only to the next
         * log call. Each use must therefore set the tag again.
         */
        val timber: Timber.Tree
            get() = Timber.tag(TAG)
    }
}
