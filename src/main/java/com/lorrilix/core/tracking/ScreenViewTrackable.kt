package com.lorrilix.core.tracking

/**
 * A screen that reports its own screen view; onTrackScreen is called whenever the screen counts as
 * viewed.
 */
interface ScreenViewTrackable {
    fun onTrackScreen()
}
