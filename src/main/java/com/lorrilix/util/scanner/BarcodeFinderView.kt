/*
 * Draws a translucent filled quadrilateral with an outline over the four corners of a detected
 * code, using two paints set up once in init. setCorners either swaps in a new corners object and
 * redraws at once, or animates each coordinate of the current object towards the new values and
 * invalidates on every frame. onDraw reads whatever corners object is current when it runs, so
 * both paths end in the same drawing code.
 */
package com.lorrilix.util.scanner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import at.quaratro.additiveanimations.additive_animator.AdditiveObjectAnimator
import at.quaratro.additiveanimations.helper.FloatProperty
import at.quaratro.common.util.R

class BarcodeFinderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val mStrokePaint: Paint
    private val mFillPaint: Paint

    /**
     * Corners drawn by onDraw: replaced whole by a non-animated setCorners, or changed one field
     * at a time while an animation runs.
     */
    private var corners = ScannedCodeCorners()

    init {
        mStrokePaint = Paint()
        mStrokePaint.color = ContextCompat.getColor(context, R.color.sc_barcode_overlay)
        mStrokePaint.style = Paint.Style.STROKE
        mStrokePaint.strokeWidth = resources.getDimension(R.dimen.sc_barcode_border_width)

        mFillPaint = Paint()
        mFillPaint.color = ContextCompat.getColor(context, R.color.sc_barcode_overlay)
        mFillPaint.style = Paint.Style.FILL
        // Fill alpha 0x99 is 153 of 255, about 60% opacity, so the code stays visible under the
        // fill; the stroke keeps the colour's own alpha.
        mFillPaint.alpha = 0x99
    }

    /**
     * With animated false the view redraws once with the new corners; with true the shape moves
     * there over several frames.
     */
    fun setCorners(corners: ScannedCodeCorners, animated: Boolean) {
        if (animated) {
            // Each of the eight coordinates is animated on its own, from the shown corners to the
            // given ones. The setters write into the shown corners object, and the applier
            // invalidates on every frame so onDraw sees the new values.
            AdditiveObjectAnimator.animate(this)
                .property(
                    corners.tl_x,
                    FloatProperty.create<BarcodeFinderView>("tl_x", { it.corners.tl_x }, { view, value -> view.corners.tl_x = value })
                )
                .property(
                    corners.tl_y,
                    FloatProperty.create<BarcodeFinderView>("tl_y", { it.corners.tl_y }, { view, value -> view.corners.tl_y = value })
                )
                .property(
                    corners.tr_x,
                    FloatProperty.create<BarcodeFinderView>("tr_x", { it.corners.tr_x }, { view, value -> view.corners.tr_x = value })
                )
                .property(
                    corners.tr_y,
                    FloatProperty.create<BarcodeFinderView>("tr_y", { it.corners.tr_y }, { view, value -> view.corners.tr_y = value })
                )
                .property(
                    corners.br_x,
                    FloatProperty.create<BarcodeFinderView>("br_x", { it.corners.br_x }, { view, value -> view.corners.br_x = value })
                )
                .property(
                    corners.br_y,
                    FloatProperty.create<BarcodeFinderView>("br_y", { it.corners.br_y }, { view, value -> view.corners.br_y = value })
                )
                .property(
                    corners.bl_x,
                    FloatProperty.create<BarcodeFinderView>("bl_x", { it.corners.bl_x }, { view, value -> view.corners.bl_x = value })
                )
                .property(
                    corners.bl_y,
                    FloatProperty.create<BarcodeFinderView>("bl_y", { it.corners.bl_y }, { view, value -> view.corners.bl_y = value })
                )
                .setAnimationApplier { invalidate() }
                .start()
        } else {
            // The caller's object itself becomes the shown one, so later changes to it appear on
            // the next draw.
            this.corners = corners
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // A new path is built on each draw from the current corner values, so the shape always
        // follows the latest coordinates.
        val path = Path()
        // Corners are joined in the order top-left, bottom-left, bottom-right, top-right, so each
        // edge links neighbouring corners and the edges don't cross; close() draws the last edge
        // back to top-left.
        path.moveTo(corners.tl_x, corners.tl_y)
        path.lineTo(corners.bl_x, corners.bl_y)
        path.lineTo(corners.br_x, corners.br_y)
        path.lineTo(corners.tr_x, corners.tr_y)
        path.close()
        // The outline is drawn first and the translucent fill is painted over it with the same
        // path.
        canvas.drawPath(path, mStrokePaint)
        canvas.drawPath(path, mFillPaint)
    }
}
