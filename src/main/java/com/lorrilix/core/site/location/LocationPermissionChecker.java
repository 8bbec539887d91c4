package com.lorrilix.core.site.location;

import androidx.annotation.Nullable;

import com.lorrilix.core.site.DeniedLocationPermission;

/**
 * Checks the permissions and device state that location-based site detection needs.
 */
public interface LocationPermissionChecker {

    /**
     * @return the first missing permission, in priority order, or null if none is missing
     */
    @Nullable
    DeniedLocationPermission checkMissingPermissions();

    boolean getHasGPS();

    boolean isGPSTurnedOn();
}
