/*
 * Callbacks that receive the overlay content each time it is shown or hidden.
 */
package com.lorrilix.core.main

import com.lorrilix.core.overlay.OverlayLayout

interface ScanOverlayVisibilityListener {
    fun onOverlayShown(content: OverlayLayout.Content)
    fun onOverlayHidden(content: OverlayLayout.Content)
}
