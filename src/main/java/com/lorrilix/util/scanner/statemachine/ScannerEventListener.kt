/*
 * Callbacks for decoder events: focus gained, focus lost, and scans flagged by focus-area
 * position.
 */
package com.lorrilix.util.scanner.statemachine

import com.lorrilix.util.scanner.DecoderScanInfo

interface ScannerEventListener {
    fun onGainFocus(scanInfo: DecoderScanInfo)
    fun onLoseFocus(scanInfo: DecoderScanInfo)
    fun onScan(scanInfo: DecoderScanInfo, isInFocusArea: Boolean)
}
