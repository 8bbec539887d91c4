/*
 * Callbacks for scanner start and pause, with an optional no-op hook for info view changes.
 */
package com.lorrilix.core.scanning;

import com.lorrilix.util.scanner.ScannerInfoViewType;

public interface ScanControllerListener {
    void onScannerStarted();
    void onScannerPaused();
    default void onInfoViewChanged(ScannerInfoViewType type, boolean isViewShown) { }
}
