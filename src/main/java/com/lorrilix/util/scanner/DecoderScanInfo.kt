/*
 * Pairs a scanned code with its corners and detection time; equality and hash use only the code's
 * value and type, so repeat detections of one code compare equal wherever and whenever seen.
 */
package com.lorrilix.util.scanner

import org.threeten.bp.Instant

data class DecoderScanInfo(
    val scannedCode: ScannedCode,
    val corners: ScannedCodeCorners,
    val detectionInstant: Instant
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DecoderScanInfo) return false

        if (scannedCode.value != other.scannedCode.value) return false
        if (scannedCode.type != other.scannedCode.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = scannedCode.value.hashCode()
        result = 31 * result + scannedCode.type.hashCode()
        return result
    }
}
