@file:JvmName("LocationPermissionCheckerKt")

package com.lorrilix.core.site.location

/**
 * Check that all permissions required for location functions are granted.
 */
val LocationPermissionChecker.locationPermissionsGranted: Boolean
    get() = checkMissingPermissions() == null
