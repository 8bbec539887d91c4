/*
 * Receives geofencing broadcasts and passes the fences the device entered to
 * GeofenceRepository.instance. A null intent, an event that cannot be built, an error event and
 * every transition other than enter are dropped without effect.
 */
package com.lorrilix.core.geofence

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent

internal class GeofenceBroadcastReceiver : BroadcastReceiver() {
    // Hands the fences the device entered to the repository, which decides about a notification
    override fun onReceive(context: Context?, intent: Intent?) {
        val geofencingEvent = intent?.let { GeofencingEvent.fromIntent(it) } ?: return
        if (geofencingEvent.hasError()) return

        if (geofencingEvent.geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {
            geofencingEvent.triggeringGeofences?.let {
                GeofenceRepository.instance.processTriggeringGeofences(it)
            }
        }
    }
}
