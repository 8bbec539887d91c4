/*
 * Receives whether user interaction is allowed while scanning; the start, stop and info view hooks
 * do nothing unless overridden.
 */
package com.lorrilix.core.scanning;

import com.lorrilix.util.scanner.ScannerInfoViewType;

public interface ScannerViewListener {
    void setUserInteractionEnabledWhileScanning(boolean userInteractionEnabledWhileScanning);

    default void onInfoViewChanged(ScannerInfoViewType scannerInfoViewType, boolean show) { }

    default void onScannerStarted() { }

    default void onScannerStopped() { }
}
