/*
 * Provides named haptic feedback helpers that all go through private vibrate overloads. These
 * overloads look up the system Vibrator and do nothing if there is none or it has no vibrator. On
 * Android Q and later most helpers play a predefined platform effect. On older versions they fall
 * back to a duration and amplitude read from integer resources. With requirePredefinedEffect set,
 * they stay silent instead.
 */
package com.lorrilix.util.util

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.core.content.ContextCompat
import at.quaratro.common.util.R

class VibrationUtils {

    companion object {

        /**
         * Waveform timings in milliseconds that alternate off and on, starting with off: no delay,
         * then three 100 ms pulses separated by 50 ms gaps.
         */
        private val ERROR_PATTERN = longArrayOf(0, 100, 50, 100, 50, 100)

        @JvmStatic
        private fun vibrate(context: Context, vibrationEffect: VibrationEffect) {
            val vibrator = ContextCompat.getSystemService(context, Vibrator::class.java)
            if (vibrator != null && vibrator.hasVibrator()) {
                vibrator.vibrate(vibrationEffect)
            }
        }

        /**
         * createPredefined needs API 29, and every caller checks for Q before choosing this
         * overload.
         */
        @JvmStatic
        private fun vibrate(context: Context, predefinedVibrationEffect: Int) {
            val vibrator = ContextCompat.getSystemService(context, Vibrator::class.java)
            if (vibrator != null && vibrator.hasVibrator()) {
                vibrator.vibrate(VibrationEffect.createPredefined(predefinedVibrationEffect))
            }
        }

        /**
         * When a pattern is given it takes precedence, and duration and amplitude are not used;
         * repeat index -1 plays the waveform once.
         */
        @JvmStatic
        private fun vibrate(
            context: Context,
            duration: Int,
            amplitude: Int,
            pattern: LongArray? = null
        ) {
            val vibrator = ContextCompat.getSystemService(context, Vibrator::class.java)
            if (vibrator != null && vibrator.hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (pattern != null) {
                        vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1))
                    } else {
                        vibrator.vibrate(
                            VibrationEffect.createOneShot(
                                duration.toLong(),
                                amplitude
                            )
                        )
                    }
                } else {
                    // Before O there is no VibrationEffect, so the deprecated long-based calls are
                    // used and the amplitude has no effect.
                    @Suppress("DEPRECATION")
                    if (pattern != null) {
                        vibrator.vibrate(pattern, -1)
                    } else {
                        vibrator.vibrate(duration.toLong())
                    }
                }
            }
        }

        /**
         * Below Q with requirePredefinedEffect true, no vibration happens at all.
         */
        fun confirmVibrate(context: Context, requirePredefinedEffect: Boolean = false) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                vibrate(context, VibrationEffect.EFFECT_CLICK)
            } else if (!requirePredefinedEffect) {
                vibrate(
                    context,
                    context.resources.getInteger(R.integer.sc_vibration_confirm_duration),
                    context.resources.getInteger(R.integer.sc_vibration_confirm_amplitude)
                )
            }
        }

        /**
         * Has no API branch: it always plays ERROR_PATTERN, so the duration and amplitude
         * resources do not shape the vibration.
         */
        fun errorVibrate(context: Context) {
            vibrate(
                context,
                context.resources.getInteger(R.integer.sc_vibration_error_duration),
                context.resources.getInteger(R.integer.sc_vibration_error_amplitude),
                ERROR_PATTERN
            )
        }

        /**
         * Uses the heavier predefined click on Q and later, and the long-press resources
         * otherwise.
         */
        fun longPressVibrate(context: Context, requirePredefinedEffect: Boolean = false) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                vibrate(context, VibrationEffect.EFFECT_HEAVY_CLICK)
            } else if (!requirePredefinedEffect) {
                vibrate(
                    context,
                    context.resources.getInteger(R.integer.sc_vibration_long_press_duration),
                    context.resources.getInteger(R.integer.sc_vibration_long_press_amplitude)
                )
            }
        }

        /**
         * Plays the light tick effect on Q and later, and the quantity resources below that.
         */
        fun quantityChangeVibrate(context: Context, requirePredefinedEffect: Boolean = false) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                vibrate(context, VibrationEffect.EFFECT_TICK)
            } else if (!requirePredefinedEffect) {
                vibrate(
                    context,
                    context.resources.getInteger(R.integer.sc_vibration_quantity_duration),
                    context.resources.getInteger(R.integer.sc_vibration_quantity_amplitude)
                )
            }
        }

        /**
         * Plays the same predefined effect as confirmVibrate on Q and later; only the fallback
         * resources differ.
         */
        fun scanVibrate(context: Context, requirePredefinedEffect: Boolean = false) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                vibrate(context, VibrationEffect.EFFECT_CLICK)
            } else if (!requirePredefinedEffect) {
                vibrate(
                    context,
                    context.resources.getInteger(R.integer.sc_vibration_scan_duration),
                    context.resources.getInteger(R.integer.sc_vibration_scan_amplitude)
                )
            }
        }

        /**
         * Delegates to proximityVibrate, passing requirePredefinedEffect through unchanged.
         */
        fun lightVibrate(context: Context, requirePredefinedEffect: Boolean = false) {
            proximityVibrate(context, requirePredefinedEffect)
        }

        private fun proximityVibrate(context: Context, requirePredefinedEffect: Boolean = false) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                vibrate(context, VibrationEffect.EFFECT_TICK)
            } else if (!requirePredefinedEffect) {
                vibrate(
                    context,
                    context.resources.getInteger(R.integer.sc_vibration_proximity_duration),
                    context.resources.getInteger(R.integer.sc_vibration_proximity_amplitude)
                )
            }
        }

        /**
         * Takes no requirePredefinedEffect flag, so below Q it always falls back to the
         * resource-defined one-shot.
         */
        fun productChooserVibrate(context: Context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                vibrate(context, VibrationEffect.EFFECT_DOUBLE_CLICK)
            } else {
                vibrate(
                    context,
                    context.resources.getInteger(R.integer.sc_vibration_product_chooser_duration),
                    context.resources.getInteger(R.integer.sc_vibration_product_chooser_amplitude)
                )
            }
        }
    }

}
