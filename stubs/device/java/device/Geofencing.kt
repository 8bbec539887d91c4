// Device stand-in (not a test): the geofencing of Google Play services, which play-services-location's
// GeofencingClient hands its fences to and which Robolectric, the app's host here, doesn't run.
// LocationServices.getGeofencingClient hands out the phone's client instead, the rest of the library
// stays as it is. The phone keeps the fences an app adds with the PendingIntent they were added with
// (printed as `geofence added: ...`); when the phone enters one (`geofence enter <id>`) that
// PendingIntent gets the transition in the extras GeofencingEvent.fromIntent reads, as Play services
// sends it.
package device

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.lang.reflect.Proxy

@Implements(LocationServices::class)
class ShadowLocationServices {
    companion object {
        /** The fences added, by request id, with the PendingIntent each was added with. */
        val fences = LinkedHashMap<String, Pair<Geofence, PendingIntent>>()

        @JvmStatic
        @Implementation
        fun getGeofencingClient(context: Context): GeofencingClient =
            Proxy.newProxyInstance(GeofencingClient::class.java.classLoader, arrayOf(GeofencingClient::class.java)) { _, method, args ->
                check(method.name == "addGeofences") { "not on this phone: GeofencingClient.${method.name}" }
                for (fence in (args[0] as GeofencingRequest).geofences) {
                    fences[fence.requestId] = fence to args[1] as PendingIntent
                    println("geofence added: ${fence.requestId} at ${fence.latitude}, ${fence.longitude}, radius ${fence.radius} m")
                }
                Tasks.forResult<Void>(null)
            } as GeofencingClient

        /** The phone entered the fence with that request id: its PendingIntent gets the transition. */
        fun enter(context: Context, requestId: String) {
            val (fence, pendingIntent) = fences[requestId] ?: error("no geofence $requestId added")
            val parcel = Parcel.obtain()
            (fence as Parcelable).writeToParcel(parcel, 0)
            val location = Location(LocationManager.GPS_PROVIDER).apply { latitude = fence.latitude; longitude = fence.longitude }
            pendingIntent.send(context, 0, Intent()
                .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
                .putExtra("com.google.android.location.intent.extra.geofence_list", arrayListOf(parcel.marshall()))
                .putExtra("com.google.android.location.intent.extra.triggering_location", location))
            parcel.recycle()
        }
    }
}
