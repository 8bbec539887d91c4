package com.lorrilix.util.animation.interpolator

import android.view.animation.PathInterpolator

/**
 * The standard ease-in-out cubic curve (0.42, 0, 0.58, 1): slow start, slow end.
 */
class EaseInOutPathInterpolator : PathInterpolator(0.42f, 0f, 0.58f, 1f)
