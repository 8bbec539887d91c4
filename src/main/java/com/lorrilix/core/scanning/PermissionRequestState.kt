/*
 * Names four states of a permission request, including UNKNOWN.
 */
package com.lorrilix.core.scanning

internal enum class PermissionRequestState {
    GRANTED, DENIED, DENIED_PERMANENTLY, UNKNOWN
}
