package com.lorrilix.util.view

/**
 * Whether a swiped view fades out while it is dragged, and after what distance it is fully
 * transparent; a null threshold means the view's own width or height along the swipe.
 */
data class FadeOutConfig(
    val fadeOutEnabled: Boolean,
    val customFadeOutThreshold: Float? = null
)
