/*
 * The three situations for which a scanner info view is created.
 */
package com.lorrilix.util.scanner

enum class ScannerInfoViewType {
    SAVE_BATTERY, CAMERA_PERMISSION_DENIED, SITE_EXITED
}
