package com.lorrilix.core.scanning

/**
 * Whether the scanner of a ScanController is running or stopped.
 */
enum class ScannerState {
    SCANNING,
    PAUSED
}
