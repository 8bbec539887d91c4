/*
 * Float helpers: clamp bounds a value, and lerp blends two values by a progress clamped to 0..1,
 * so lerp(10, 20, 0.25) gives 12.5 and a progress of 1.5 gives 20.
 */
package com.lorrilix.util.animation

import kotlin.jvm.JvmStatic
import kotlin.math.max
import kotlin.math.min

class AnimationUtils {
    
    companion object {

        @JvmStatic
        fun clamp(from: Float, to: Float, value: Float): Float {
            // If from exceeds to, the result is from.
            return max(from, min(to, value))
        }

        @JvmStatic
        fun lerp(from: Float, to: Float, progress: Float): Float {
            return from + (to - from) * clamp(0f, 1f, progress)
        }
    }
    

}
