package com.lorrilix.util.animation.interpolator

import android.view.animation.Interpolator
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * An underdamped spring released at 0 towards 1: it overshoots and settles. The input fraction is
 * taken as time in seconds; [springFrequency] is the undamped frequency in Hz and [dampingRatio]
 * (below 1) how fast the swinging dies down.
 */
class SpringInterpolator(
    private val dampingRatio: Double = 0.3,
    private val springFrequency: Double = 3.0
) : Interpolator {

    override fun getInterpolation(input: Float): Float {
        val omega = 2 * PI * springFrequency
        val dampedOmega = omega * sqrt(1 - dampingRatio * dampingRatio)
        val t = input.toDouble()
        val decay = exp(-dampingRatio * omega * t)
        return (1 - decay * (cos(dampedOmega * t) + dampingRatio * omega / dampedOmega * sin(dampedOmega * t))).toFloat()
    }

    companion object {
        /**
         * Slower and less bouncy than the default spring.
         */
        @JvmStatic
        fun softSpring(): SpringInterpolator = SpringInterpolator(dampingRatio = 0.5, springFrequency = 2.5)

        /**
         * The slowest, barely bouncing spring.
         */
        @JvmStatic
        fun extraSoftSpring(): SpringInterpolator = SpringInterpolator(dampingRatio = 0.7, springFrequency = 2.0)
    }
}
