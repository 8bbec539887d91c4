/*
 * Values a location flow emits: a fix on success, or a failure reason sent in place of an
 * exception.
 */
package com.lorrilix.core.site.location

import android.location.Location

sealed class LocationState {
    data class Success(val location: Location) : LocationState()

    sealed class Failure: LocationState() {
        object Generic : LocationState.Failure()
        object LocationPermissionsNotGranted: Failure()
    }
}
