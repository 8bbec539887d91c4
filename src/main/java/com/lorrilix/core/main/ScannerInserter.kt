/*
 * Holds the scanner view inserter and the overlay inserter together; only this module can
 * construct it.
 */
package com.lorrilix.core.main

import com.lorrilix.core.scanning.ScanController

class ScannerInserter internal constructor(
    val scannerViewInserter: ScanController.ScannerViewInserter,
    val scanOverlayInserter: ScanOverlayInserter,
)
