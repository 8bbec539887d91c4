/*
 * Holds a button's look: background and foreground colors, corner radius, elevation, and an
 * optional border and text style. The primary constructor takes LorrilixColor values and turns
 * them into color ints once, through parse. The secondary constructors wrap raw ints in
 * LorrilixColor.Raw, and they build a Border or TextStyle only when both of its parts are given.
 * The border and text getters read through to those nullable objects, and the get functions fall
 * back to a width of zero and a transparent color.
 */
package com.lorrilix.util.view

import android.graphics.Color
import android.graphics.Typeface
import androidx.annotation.ColorInt
import com.lorrilix.util.view.style.Border
import com.lorrilix.util.view.style.LorrilixColor
import com.lorrilix.util.view.style.LorrilixColor.Companion.parse
import com.lorrilix.util.view.style.TextStyle

open class ButtonStyle(
    backgroundColor: LorrilixColor,
    foregroundColor: LorrilixColor,
    val cornerRadius: Float,
    val elevation: Float,
    val border: Border? = null,
    val textStyle: TextStyle? = null
) {

    @Deprecated(
        "Use constructor with `typeface` parameter or constructor with `textStyle` instead of `font`.",
        level = DeprecationLevel.WARNING
    )
    /**
     * Text style is kept only when both textSize and font are non-null. For example, textSize 14f
     * with a null font gives a null textStyle, so the textSize property also reads as null.
     */
    constructor(
        @ColorInt backgroundColor: Int,
        @ColorInt foregroundColor: Int,
        cornerRadius: Float,
        elevation: Float,
        @ColorInt borderColor: Int? = null,
        borderWidth: Int? = null,
        textSize: Float? = null,
        font: Int?
    ) : this(
        backgroundColor = LorrilixColor.Raw(backgroundColor),
        foregroundColor = LorrilixColor.Raw(foregroundColor),
        cornerRadius = cornerRadius,
        elevation = elevation,
        border = if (borderColor != null && borderWidth != null) Border(borderWidth, LorrilixColor.Raw(borderColor)) else null,
        textStyle = if (textSize != null && font != null) TextStyle(font = font, textSize = textSize) else null
    )

    /**
     * Maps its arguments the same way as the deprecated form, but with a Typeface. Every parameter
     * after elevation has a default, so a call with only the four leading arguments resolves here.
     */
    constructor(
        @ColorInt backgroundColor: Int,
        @ColorInt foregroundColor: Int,
        cornerRadius: Float,
        elevation: Float,
        @ColorInt borderColor: Int? = null,
        borderWidth: Int? = null,
        textSize: Float? = null,
        typeface: Typeface? = null
    ) : this(
        backgroundColor = LorrilixColor.Raw(backgroundColor),
        foregroundColor = LorrilixColor.Raw(foregroundColor),
        cornerRadius = cornerRadius,
        elevation = elevation,
        border = if (borderColor != null && borderWidth != null) Border(borderWidth, LorrilixColor.Raw(borderColor)) else null,
        textStyle = if (textSize != null && typeface != null) TextStyle(typeface = typeface, textSize = textSize) else null
    )

    /**
     * Parsed again on each read, unlike backgroundColor and foregroundColor, because it comes from
     * border.
     */
    @get:ColorInt
    val borderColor: Int?
        get() = border?.color?.parse()

    val borderWidth: Int?
        get() = border?.width

    /**
     * Resolved once here from the constructor argument, and the LorrilixColor itself is not
     * stored.
     */
    @ColorInt
    val backgroundColor: Int = backgroundColor.parse()

    @ColorInt
    val foregroundColor: Int = foregroundColor.parse()

    val textSize: Float?
        get() = textStyle?.textSize

    @Deprecated(
        "Use the `typeface` property instead.",
        level = DeprecationLevel.WARNING
    )
    val font: Int?
        get() = textStyle?.font

    val typeface: Typeface?
        get() = textStyle?.typeface

    /**
     * The color defaults wrap the already-resolved ints in Raw, so a copy carries the resolved
     * colors, not the LorrilixColor values first passed in.
     */
    @Suppress("UnnecessaryVariable", "UnsafeInternalImplicitRef")
    fun copy(
        backgroundColor: LorrilixColor = LorrilixColor.Raw(this.backgroundColor),
        foregroundColor: LorrilixColor = LorrilixColor.Raw(this.foregroundColor),
        cornerRadius: Float = this.cornerRadius,
        elevation: Float = this.elevation,
        border: Border? = this.border,
        textStyle: TextStyle? = this.textStyle
    ) = ButtonStyle(
        backgroundColor = backgroundColor,
        foregroundColor = foregroundColor,
        cornerRadius = cornerRadius,
        elevation = elevation,
        border = border,
        textStyle = textStyle
    )

    /**
     * Falls back to 0 when there is no border, so callers can use the width directly.
     */
    fun getBorderWidth() = borderWidth ?: 0

    fun getBorderColor() = borderColor ?: Color.TRANSPARENT
}
