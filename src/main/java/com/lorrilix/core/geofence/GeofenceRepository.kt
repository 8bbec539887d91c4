/*
 * Loads site geofence data from a REST service, stores the sites in the local database, and
 * registers one 100 m enter-only circular geofence per site that has coordinates. Transitions are
 * broadcast to GeofenceBroadcastReceiver through a single shared PendingIntent.
 * processTriggeringGeofences looks each triggered fence up in the database by its request id,
 * which is the site id. It posts at most one notification per call, and only while the app is not
 * resumed, for a site with self-checkout enabled that has not been notified before. A per-site
 * boolean preference records that a site has been notified, and a process lifecycle observer keeps
 * the resumed flag current.
 */
package com.lorrilix.core.geofence

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope

import at.quaratro.common.R

import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.lorrilix.core.IntentProvider
import com.lorrilix.core.db.AppDatabaseProvider
import com.lorrilix.core.db.relation.toSitesWithBeaconMajorsEntity
import com.lorrilix.core.networking.APICallerProvider
import com.lorrilix.core.networking.site.GeofenceResponse
import com.lorrilix.core.networking.site.SiteResponseParser
import com.lorrilix.core.site.Site
import com.lorrilix.core.support.ui.helper.AddressUtil
import com.lorrilix.util.network.APICallback
import com.lorrilix.util.resource.ResourceError
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.PreferencesUtil

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.launch

class GeofenceRepository private constructor() {

    /**
     * Set true on process ON_RESUME and false on ON_PAUSE; while true, processTriggeringGeofences
     * posts nothing.
     */
    private var isApplicationResumed = false

    /**
     * Built once on first use and reused by every setupGeofencing call. It must be mutable on
     * Android 12+ so Play Services can add the geofencing event extras.
     */
    private val geofencePendingIntent: PendingIntent by lazy {
        val intent = Intent(ContextProvider.getContext(), GeofenceBroadcastReceiver::class.java)

        PendingIntent.getBroadcast(
            ContextProvider.getContext(),
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
        )
    }

    /**
     * Runs once, when the eager companion instance is created, so the notification channel exists
     * before showNotification can run.
     */
    init {
        createNotificationChannel()

        ProcessLifecycleOwner.get().lifecycle.addObserver(object: LifecycleObserver {

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onApplicationResume() {
                isApplicationResumed = true
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun onApplicationPause() {
                isApplicationResumed = false
            }

        })
    }

    fun getGeofenceData() {
        val geofenceCall = APICallerProvider.getApiCaller()
            .getSiteRestService()
            .loadGeofence()

        // The call is asynchronous; both callbacks run after getGeofenceData has returned.
        geofenceCall.enqueue(object: APICallback<GeofenceResponse>() {

            override fun onSuccess(httpCode: Int, response: GeofenceResponse) {
                val sitesWithBeaconMajors = response.toSitesWithBeaconMajorsEntity()

                // The database insert is launched on the process scope and is not awaited, so it
                // can finish after the geofences are registered.
                ProcessLifecycleOwner.get().lifecycleScope.launch {
                    AppDatabaseProvider.db.siteDao().insertSiteWithBeaconMajorsList(sitesWithBeaconMajors)
                }

                // Fences whose site cannot be parsed are dropped here and get no geofence.
                val sites = response.fences.mapNotNull { fence ->
                    SiteResponseParser.parseSiteResponse(fence.site)
                }

                setupGeofencing(sites)
            }

            // On failure, the stored sites and registered geofences stay as they were.
            override fun onError(httpCode: Int, resourceError: ResourceError) {
                // Errors are ignored
            }

        })
    }

    fun setupGeofencing(sites: List<Site>) {
        val client = LocationServices.getGeofencingClient(ContextProvider.getContext())

        val geofences = getGeofenceList(sites)
        // GeofencingRequest.Builder.build throws when no geofence was added, so an empty list must
        // not reach it.
        if (geofences.isEmpty()) {
            return
        }

        // Geofences whose request id is already registered replace the existing ones, so repeated
        // fetches update fences rather than duplicating them.
        client.addGeofences(getGeofenceRequest(geofences), geofencePendingIntent)
    }

    private fun getGeofenceRequest(geofences: List<Geofence>): GeofencingRequest {
        return GeofencingRequest.Builder().apply {
            // A device already inside a fence when it is registered gets an enter trigger right
            // away.
            setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
            addGeofences(geofences)
        }.build()
    }

    private fun getGeofenceList(sites: List<Site>): List<Geofence> {
        return sites.mapNotNull { site ->
            val lat = site.latitude
            val lng = site.longitude

            // Sites with either coordinate null are skipped. For example, three sites where one
            // has no latitude give two geofences.
            if (lat == null || lng == null) {
                return@mapNotNull null
            }

            // The request id is the site id, which processTriggeringGeofences later passes to
            // loadSiteById.
            return@mapNotNull Geofence.Builder()
                .setRequestId(site.id)
                .setCircularRegion(lat, lng, GEOFENCE_RADIUS_IN_METERS)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)
                .build()
        }
    }

    private fun createNotificationChannel() {
        // Notification channels exist only from API 26, so older devices skip this.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }

        val name = ContextProvider.getContext().getString(R.string.sc_notification_channel_name)
        val descriptionText = ContextProvider.getContext().getString(R.string.sc_notification_channel_description)
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val channel = NotificationChannel(
            ContextProvider.getContext().getString(R.string.sc_notification_channel_id),
            name,
            importance
        )
        channel.description = descriptionText

        val notificationManager = ContextProvider.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        notificationManager.createNotificationChannel(channel)
    }

    /**
     * The default true covers sites that have never been stored. After processTriggeringGeofences
     * writes false for a site, that site is never notified again.
     */
    private fun isNotificationNotYetPosted(siteId: String): Boolean {
        val preferencesUtil = PreferencesUtil.of(ContextProvider.getContext())
        return preferencesUtil.getBool(siteId, true)
    }

    /**
     * Every call uses the fixed NOTIFICATION_ID, so a new notification replaces any earlier one
     * still shown. Tapping it starts the START intent in a cleared task.
     */
    private fun showNotification(address: String) {
        val intent = IntentProvider.getIntent(IntentProvider.Type.START).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }

        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            ContextProvider.getContext(),
            0,
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
        )
        val channelId = ContextProvider.getContext().getString(R.string.sc_notification_channel_id)
        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val message = ContextProvider.getContext().getString(
            R.string.sc_notification_geofence_message,
            ContextProvider.getContext().getString(R.string.app_name),
            address
        )
        val builder = NotificationCompat.Builder(ContextProvider.getContext(), channelId)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(pendingIntent)
            .setSmallIcon(R.drawable.sc_ic_store)
            .setColor(
                ResourcesCompat.getColor(
                    ContextProvider.getContext().resources,
                    R.color.sc_high_contrast_on_neutral,
                    null
                )
            )
            .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
            .setContentTitle(
                ContextProvider.getContext().getString(
                    R.string.sc_notification_geofence_title
                )
            )
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setAutoCancel(true)
            .setSound(soundUri)

        val notificationManager = NotificationManagerCompat.from(ContextProvider.getContext())
        notificationManager.notify(NOTIFICATION_ID, builder.build())
    }

    fun processTriggeringGeofences(triggeringGeofences: List<Geofence>) {
        ProcessLifecycleOwner.get()
            .lifecycleScope
            .launch {
                triggeringGeofences.forEach { geofence ->
                    val site = AppDatabaseProvider.db.siteDao().loadSiteById(geofence.requestId)

                    // Every condition must hold. For example, if the triggers are site A with
                    // self-checkout off and then site B eligible, A is skipped and B is notified.
                    if (site != null && site.selfCheckoutEnabled && isNotificationNotYetPosted(site.siteId) && !isApplicationResumed) {
                        val preferencesUtil = PreferencesUtil.of(ContextProvider.getContext())
                        // The flag is written before the notification is posted, so a later
                        // trigger for this site is filtered out by isNotificationNotYetPosted.
                        preferencesUtil.putBool(site.siteId, false)

                        showNotification(
                            address = AddressUtil.getSiteAddress(
                                street = site.street,
                                city = site.city,
                                country = site.country
                            )
                        )

                        // This leaves the whole coroutine, so any triggering fences after this one
                        // are not checked.
                        return@launch // site was found dont check other sites.
                    }
                }
            }
    }

    companion object {
        /**
         * Created eagerly when the companion is initialized. Because it is a var, another instance
         * can be assigned, which would construct a new object and register another lifecycle
         * observer.
         */
        @JvmStatic
        var instance = GeofenceRepository()

        private const val NOTIFICATION_ID = 999
        /**
         * The radius, in meters, of every circular region built in getGeofenceList.
         */
        private const val GEOFENCE_RADIUS_IN_METERS = 100f
    }

}
