/*
 * Animates a ProgressBar from its current progress to a new target with an ease-in-out
 * interpolator. The run time scales with distance, so each progress unit takes the same time.
 */
package com.lorrilix.util.animation

import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ProgressBar
import com.lorrilix.util.animation.interpolator.EaseInOutPathInterpolator
import kotlin.math.abs

class ProgressBarAnimation constructor(
        private val mProgressBar: ProgressBar,
        fullDuration: Long
): Animation() {

    private var mFrom = 0
    private var mTo = 0
    private val mStepDuration: Long

    init {
        // Time per progress unit, computed by integer division; e.g. 1000 ms over a max of 100
        // gives 10 ms. A max of zero would divide by zero here.
        mStepDuration = fullDuration / mProgressBar.max
        interpolator = EaseInOutPathInterpolator()
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        val value = mFrom + (mTo - mFrom) * interpolatedTime
        mProgressBar.progress = value.toInt()
    }

    fun setProgress(progress: Int) {
        // Clamps the target into 0..max before it is stored.
        val progressValue = if (progress < 0) 0 else if (progress > mProgressBar.max) mProgressBar.max else progress
        mTo = progressValue
        // Starting from the shown progress lets a restart continue without a jump; e.g. moving
        // from 20 to 50 at 10 ms per unit runs for 300 ms.
        mFrom = mProgressBar.progress
        duration = (abs(mTo - mFrom) * mStepDuration)
        mProgressBar.startAnimation(this)
    }
}
