/*
 * Extension functions apply a Border as a stroke to a card view or a drawable, first turning its
 * LorrilixColor into a color int.
 */
package com.lorrilix.util.view.style

import android.graphics.drawable.GradientDrawable

import com.google.android.material.card.MaterialCardView

fun MaterialCardView.applyBorder(border: Border) {
    strokeColor = LorrilixColor.parse(border.color)
    strokeWidth = border.width
}

fun GradientDrawable.applyBorder(border: Border) {
    setStroke(border.width, LorrilixColor.parse(border.color))
}
