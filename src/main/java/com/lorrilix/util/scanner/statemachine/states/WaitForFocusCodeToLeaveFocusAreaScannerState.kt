/*
 * Keeps the old state name usable as a deprecated alias for WaitForScannedCodeToChange, with an
 * automatic replacement.
 */
package com.lorrilix.util.scanner.statemachine.states

@Deprecated(
        "WaitForFocusCodeToLeaveFocusAreaScannerState has been renamed to WaitForScannedCodeToChange",
        ReplaceWith("WaitForScannedCodeToChange")
)
typealias WaitForFocusCodeToLeaveFocusAreaScannerState = WaitForScannedCodeToChange
