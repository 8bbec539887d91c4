/*
 * Four resolution states, covering an offline-scanned entry still awaiting resolution, loading,
 * resolved, and an unrecoverable error.
 */
package com.lorrilix.core.ui_datamodel

enum class ResolutionState {
    OFFLINE_SCANNED_AND_NOT_YET_RESOLVED,
    RESOLVED,
    LOADING,
    UNRECOVERABLE_ERROR,
}
