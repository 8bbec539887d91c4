/*
 * Bundles a typeface, a color int and an optional text size, with defaults loaded from library
 * resources through ContextProvider. getFromStyleRes builds one from a style resource by reading
 * the platform and library forms of the size, color and font attributes. For each of them it takes
 * the platform value, then the library one, then the matching field of a fallback TextStyle.
 */
package com.lorrilix.util.view.style

import android.content.res.Resources
import android.graphics.Typeface

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.FontRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import at.quaratro.common.util.R

import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.ConverterUtils

/**
 * Default arguments are evaluated on each construction that omits them, so each such call loads
 * the font or color again; the !! makes construction throw if the default font cannot be loaded.
 */
data class TextStyle(
    val typeface: Typeface = ResourcesCompat.getFont(ContextProvider.getContext(), DEFAULT_FONT)!!,
    @ColorInt val textColor: Int = ContextCompat.getColor(ContextProvider.getContext(), DEFAULT_TEXT_COLOR),
    val textSize: Float? = null
){
    @Deprecated("Use the `typeface` property instead.")
    val font: Int
    @Deprecated("Use the constructor with `typeface` parameter instead of `font`.")
    constructor(font: Int, @ColorInt textColor: Int = ContextCompat.getColor(ContextProvider.getContext(), DEFAULT_TEXT_COLOR), textSize: Float? = null): this(ResourcesCompat.getFont(ContextProvider.getApplicationContext(), font)!!, textColor, textSize)

    /**
     * font is 0 on every instance; the deprecated constructor turns its font id into typeface
     * rather than storing it.
     */
    init {
        font = 0
    }

    companion object{
        @ColorRes private val DEFAULT_TEXT_COLOR = R.color.sc_high_contrast_on_neutral
        @FontRes private val DEFAULT_FONT = R.font.sc_font_regular

        @Suppress("DEPRECATION")
        fun getFromStyleRes(@StyleRes styleRes: Int, defaultValue: TextStyle): TextStyle {
            val context = ContextProvider.getApplicationContext()
            // Positions in this array are the indices read below: 0 and 1 for size, 2 and 3 for
            // color, 4 and 5 for font, with the platform attribute first in each pair.
            val typedArray = context.obtainStyledAttributes(styleRes, intArrayOf(
                android.R.attr.textSize, R.attr.textSize,
                android.R.attr.textColor, R.attr.textColor,
                android.R.attr.fontFamily, R.attr.fontFamily
            ))

            // -1 marks an absent value. For example, if only the library textSize is set, index 0
            // yields -1f, so index 1 is converted from px to sp. If neither is set, the fallback's
            // size is kept, and that may be null.
            val textSize = when {
                typedArray.getDimension(0, -1f) == -1f -> if (typedArray.getDimension(1, -1f) == -1f) {
                    defaultValue.textSize
                }else{
                    ConverterUtils.convertPxToSp(typedArray.getDimension(1, -1f))
                }//Taking attr.textSize
                else -> ConverterUtils.convertPxToSp(typedArray.getDimension(0, -1f))//Taking android.R.attr.textSize
            }

            // Same precedence as the size, but colors are used as read, with no conversion.
            val textColor = when {
                typedArray.getColor(2, -1) == -1 -> if (typedArray.getColor(3, -1) == -1) {
                    defaultValue.textColor
                }else{
                    typedArray.getColor(3, -1)
                }//Taking attr.textColor
                else -> typedArray.getColor(2, -1)//Taking android.R.attr.textColor
            }

            // An unset attribute gives resource id 0, for which getFont throws NotFoundException;
            // that exception becomes null here.
            val fontFamilyFromAndroid = try {
                ResourcesCompat.getFont(context, typedArray.getResourceId(4, 0))
            }catch(ex : Resources.NotFoundException){
                //No font defined as android.attr.fontFamily
                null
            }

            val fontFamilyFromOwn = try {
                ResourcesCompat.getFont(context, typedArray.getResourceId(5, 0))
            }catch(ex : Resources.NotFoundException){
                //No font defined as your_prefix:fontFamily
                null
            }

            val font = fontFamilyFromAndroid ?: fontFamilyFromOwn ?: defaultValue.typeface

            // Recycled only after every read, because the array must not be used once it is
            // recycled.
            typedArray.recycle()

            return TextStyle(font, textColor, textSize)
        }
    }
}
