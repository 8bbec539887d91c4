/*
 * Builds named FloatProperty objects that let the additive animation library read and write a
 * view's background corner radii and background color channels. Each property looks up the
 * drawable from the view it is given on every get and set. That drawable is either a plain
 * GradientDrawable or the GradientDrawable found by layer id inside a RippleDrawable or
 * LayerDrawable. Getters fall back to 0f, or to the supplied fallback color, when the background
 * has another shape, when the API level is below N, or when a lookup throws. The color getter and
 * setter share getBackgroundColor, and the current color is the base for ColorChannel.set.
 */
package com.lorrilix.util.util

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Build
import android.view.View
import at.quaratro.additiveanimations.helper.FloatProperty
import at.quaratro.common.util.R
import com.lorrilix.util.logging.LorrilixLogger

/**
 * The getter needs API 24 because GradientDrawable.getCornerRadius appeared then; setCornerRadius
 * is older, so the setter has no check. The setter writes to the background itself, to a ripple's
 * styleable layer and to the ripple's mask layer, so the touch feedback outline gets the same
 * corners.
 */
fun GradientDrawable.getCornerRadiusProperty(): FloatProperty<View> {
    return FloatProperty.create(
        "cornerRadiusProperty",
        { view ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                when (val background = view.background) {
                    is GradientDrawable -> background.cornerRadius
                    is RippleDrawable -> {
                        // For a ripple background the radius is read from the styleableLayer
                        // layer; any other drawable type there yields 0f.
                        val styleableLayer = background.findDrawableByLayerId(R.id.styleableLayer)
                        when (styleableLayer) {
                            is GradientDrawable -> styleableLayer.cornerRadius
                            else -> 0f
                        }
                    }
                    else -> 0f
                }
            } else {
                0f
            }
        },
        { view, cornerRadius ->
            (view.background as? GradientDrawable)
                ?.setCornerRadius(cornerRadius)

            ((view.background as? RippleDrawable)
                ?.findDrawableByLayerId(R.id.styleableLayer) as? GradientDrawable)
                ?.setCornerRadius(cornerRadius)

            ((view.background as? RippleDrawable)
                ?.findDrawableByLayerId(android.R.id.mask) as? GradientDrawable)
                ?.setCornerRadius(cornerRadius)
        }
    )
}

/**
 * The JvmName gives the getter a JVM name that does not clash with the getCornerRadiusProperty
 * function above, which has the same JVM signature; each access builds a new FloatProperty.
 */
val GradientDrawable.cornerRadiusProperty: FloatProperty<View>
    @JvmName("cornerRadiusProperty")
    get() = getCornerRadiusProperty()

/**
 * Radii arrays hold x/y pairs for top-left, top-right, bottom-right and bottom-left, so index 4 is
 * the bottom-right x radius. The setter replaces the whole array, zeroing both top corners: 12f
 * gives [0,0,0,0,12,12,12,12].
 */
fun GradientDrawable.getBottomCornerRadiusProperty(): FloatProperty<View> {
    return FloatProperty.create(
        "bottomCornerRadiusProperty",
        { view ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // getCornerRadii returns null when only a single radius was set, so the elvis
                // below turns that case into 0f too.
                try {
                    (view?.background as? GradientDrawable)?.cornerRadii?.get(4)
                } catch (t: Throwable) {
                    LorrilixLogger.e(throwable = t)
                    null
                }
            } else {
                null
            }
                ?: 0f
        },
        { view, cornerRadius ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    (view?.background as? GradientDrawable)?.cornerRadii =
                        floatArrayOf(0f, 0f, 0f, 0f, cornerRadius, cornerRadius, cornerRadius, cornerRadius)
                } catch (t: Throwable) {
                    LorrilixLogger.e(throwable = t)
                }
            }
        }
    )
}

/**
 * Expects a LayerDrawable background whose styleableLayer and android.R.id.mask layers are both
 * GradientDrawables. On any other shape the hard casts throw, and the catch logs it, returning 0f
 * on read and changing nothing on write. Index 0 is the top-left x radius.
 */
fun LayerDrawable.getTopCornerRadiusProperty(): FloatProperty<View> {
    return FloatProperty.create(
        "topCornerRadiusProperty",
        { view ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    ((view?.background as LayerDrawable).findDrawableByLayerId(R.id.styleableLayer) as GradientDrawable).cornerRadii?.get(
                        0
                    )
                } catch (t: Throwable) {
                    LorrilixLogger.e(throwable = t)
                    null
                }
            } else {
                null
            }
                ?: 0f

        },
        { view, cornerRadius ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    val layerDrawable = view?.background as LayerDrawable
                    val layerDrawableStyledLayer =
                        layerDrawable.findDrawableByLayerId(R.id.styleableLayer) as GradientDrawable
                    val layerDrawableMask = layerDrawable.findDrawableByLayerId(android.R.id.mask) as GradientDrawable
                    // Starts from the styled layer's current radii so the bottom corners keep
                    // their values; if that layer had no per-corner array, zeros are used and the
                    // untouched corners become 0.
                    val modifiedRadius = layerDrawableStyledLayer.cornerRadii ?: floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
                    // Indices 0 to 3 are the x/y radii of the top-left and top-right corners.
                    modifiedRadius[0] = cornerRadius
                    modifiedRadius[1] = cornerRadius
                    modifiedRadius[2] = cornerRadius
                    modifiedRadius[3] = cornerRadius

                    layerDrawableStyledLayer.cornerRadii = modifiedRadius
                    // The same array goes to the mask layer, so the ripple outline matches the
                    // visible layer's corners.
                    layerDrawableMask.cornerRadii = modifiedRadius
                } catch (t: Throwable) {
                    LorrilixLogger.e(throwable = t)
                }
            }
        }
    )
}

/**
 * Mirror of getTopCornerRadiusProperty for the bottom corners: it reads index 4 and overwrites
 * indices 4 to 7, the bottom-right and bottom-left pairs, leaving the top radii as the styled
 * layer had them.
 */
fun LayerDrawable.getBottomCornerRadiusProperty(): FloatProperty<View> {
    return FloatProperty.create(
        "bottomCornerRadiusProperty",
        { view ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    ((view?.background as LayerDrawable).findDrawableByLayerId(R.id.styleableLayer) as GradientDrawable).cornerRadii?.get(
                        4
                    )
                } catch (t: Throwable) {
                    LorrilixLogger.e(throwable = t)
                    null
                }
            } else {
                null
            }
                ?: 0f
        },
        { view, cornerRadius ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    val layerDrawable = view?.background as LayerDrawable
                    val layerDrawableStyledLayer =
                        layerDrawable.findDrawableByLayerId(R.id.styleableLayer) as GradientDrawable
                    val layerDrawableMask = layerDrawable.findDrawableByLayerId(android.R.id.mask) as GradientDrawable
                    val modifiedRadius = layerDrawableStyledLayer.cornerRadii ?: floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
                    modifiedRadius[4] = cornerRadius
                    modifiedRadius[5] = cornerRadius
                    modifiedRadius[6] = cornerRadius
                    modifiedRadius[7] = cornerRadius

                    layerDrawableStyledLayer.cornerRadii = modifiedRadius
                    layerDrawableMask.cornerRadii = modifiedRadius
                } catch (t: Throwable) {
                    LorrilixLogger.e(throwable = t)
                }
            }
        }
    )
}

/**
 * Looks for a plain GradientDrawable background first, else the GradientDrawable layer with the
 * given id in a LayerDrawable, and takes the default color of its ColorStateList. The fallback is
 * returned below API 24, where GradientDrawable.getColor is missing, when getColor returns null,
 * and for any other background.
 */
private fun getBackgroundColor(styleableLayerId: Int, fallbackBackgroundColor: Int, view: View): Int {
    var backgroundColor: Int = fallbackBackgroundColor
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        (view.background as? GradientDrawable ?: ((view.background as? LayerDrawable)
            ?.findDrawableByLayerId(styleableLayerId) as? GradientDrawable))
            ?.color
            ?.let { colorStateList ->
                backgroundColor = colorStateList.defaultColor
            }
    }
    return backgroundColor
}

/**
 * The property name is "backgroundColor" followed by the channel's string form, so each channel
 * gets its own property. The setter truncates the animated Float with toInt before passing it on,
 * so 127.9f becomes 127.
 */
fun createBackgroundColorChannelAnimationProperty(styleableLayerId: Int, channel: ColorChannel, fallbackBackgroundColor: Int): FloatProperty<View> =
    FloatProperty.create(
        "backgroundColor" + channel,
        { view ->
            ColorChannel.valueOf(channel, getBackgroundColor(styleableLayerId, fallbackBackgroundColor, view))
        },
        { view, value ->
            setBackgroundColorChannel(styleableLayerId, channel, fallbackBackgroundColor, view, value)
        }
    )

private fun setBackgroundColorChannel(
    styleableLayerId: Int,
    channel: ColorChannel,
    fallbackBackgroundColor: Int,
    view: View,
    value: Float
) {
    // Same lookup as getBackgroundColor; when no GradientDrawable is found, the computed color is
    // thrown away and nothing changes.
    val gradientDrawable = view.background as? GradientDrawable
        ?: ((view.background as? LayerDrawable)?.findDrawableByLayerId(styleableLayerId) as? GradientDrawable)

    // The current color is read again on every write, so a write that follows another channel's
    // write starts from that updated color.
    val fallback = getBackgroundColor(styleableLayerId, fallbackBackgroundColor, view)

    val color = ColorChannel.set(channel, value.toInt(), fallback)

    gradientDrawable?.setColor(color)
}
