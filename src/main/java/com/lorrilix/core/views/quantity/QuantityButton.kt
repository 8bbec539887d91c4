package com.lorrilix.core.views.quantity

import android.animation.ObjectAnimator
import android.view.View

/**
 * The start color is read from the view; if unreadable, it equals the target.
 */
internal fun View.backgroundAnimator(targetColor: Int, duration: Long): ObjectAnimator =
    ObjectAnimator.ofArgb(
        this,
        BackgroundProperty(fallbackBackgroundColor = targetColor),
        targetColor
    ).setDuration(duration)
