/*
 * Defines the app's notification channels as enum constants whose ids and display names are string
 * resources, so they are read through a Context. Posting code maps an incoming channel id to a
 * constant with fromId and calls register on it before building a notification with that channel's
 * id. registerAll registers every constant at once.
 */
package at.quaratro.billa_checkout.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import at.quaratro.billa_checkout.R

enum class Channel(@StringRes private val idRes: Int, @StringRes private val nameRes: Int) {
    Default(
        idRes = R.string.sc_default_notification_channel_id,
        nameRes = R.string.sc_default_notification_channel_name
    );

    fun resolveId(context: Context) = context.getString(idRes)

    fun register(context: Context) {
        // Notification channels exist only from API 26, so on older devices this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // If the manager service is unavailable, registration is skipped without an error.
            val notificationManager =
                ContextCompat.getSystemService(context, NotificationManager::class.java) ?: return

            val notificationChannel = NotificationChannel(
                resolveId(context),
                resolveName(context),
                NotificationManager.IMPORTANCE_DEFAULT
            )

            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    private fun resolveName(context: Context) = context.getString(nameRes)

    companion object {
        // A null id and an id that matches no constant both resolve to Default. For example, a
        // message naming a channel the app does not define is still posted on Default.
        fun fromId(context: Context, channelId: String?): Channel {
            if (channelId == null)
                return Default

            return Channel.values().firstOrNull { it.resolveId(context) == channelId } ?: Default
        }

        fun registerAll(context: Context) {
            Channel.values().forEach { it.register(context) }
        }
    }
}
