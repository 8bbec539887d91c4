/*
 * Scales and fades carousel items according to their distance from the centered slot, pivoting on
 * each item's center.
 */
package com.lorrilix.core.payment

import android.view.View

import com.lorrilix.core.views.discrete_scrollview.transform.DiscreteScrollItemTransformer
import com.lorrilix.core.views.discrete_scrollview.transform.Pivot
import kotlin.math.abs

class CardDiscreteScrollItemTransformer : DiscreteScrollItemTransformer {
    private val pivotX = Pivot.X.CENTER.create()
    private val pivotY = Pivot.Y.CENTER.create()

    private val minScale = 0.9f
    private val maxMinDiff = 0.1f

    private val minAlpha = 0.32f

    override fun transformItem(item: View?, position: Float) {
        pivotX.setOn(item)
        pivotY.setOn(item)

        // Position 0 gives scale 1.0 and position ±1 gives 0.9; beyond ±1 the scale keeps falling,
        // for example to 0.8 at ±2.
        val scale = minScale + maxMinDiff * (1 - abs(position))

        item?.scaleX = scale
        item?.scaleY = scale

        // Maps the scale back onto 0..1, so alpha runs from 0.32 at ±1 to 1.0 at the center;
        // position 0.5 gives scale 0.95, progress 0.5 and alpha 0.66.
        val scaleProgress = (scale - minScale) / (1 - minScale)
        item?.alpha = minAlpha + (1 - minAlpha) * scaleProgress
    }
}
