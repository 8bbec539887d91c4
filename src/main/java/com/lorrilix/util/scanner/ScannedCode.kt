package com.lorrilix.util.scanner

/**
 * A decoded code: its text value and the symbology it was read in.
 */
data class ScannedCode(
    val value: String,
    val type: ScannedCodeType
)
