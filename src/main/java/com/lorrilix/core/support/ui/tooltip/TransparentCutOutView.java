/*
 * Fills its whole area with translucent black and cuts a transparent rounded-rectangle hole,
 * leaving one area undimmed. Nothing is drawn until setRectAndRadius gives the hole.
 */
package com.lorrilix.core.support.ui.tooltip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;

public class TransparentCutOutView extends View {

    private Paint      paint;
    private RectF      rectF;
    private int        radius;

    public TransparentCutOutView(Context context) {
        super(context);

        // With a software layer, CLEAR erases only this view's own pixels, so the hole shows what
        // lies below rather than black.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(android.R.color.black));
        // Alpha 100 out of 255 draws the black at about 39% opacity.
        paint.setAlpha(100);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setRectAndRadius(RectF rectF, int radius) {
        this.rectF = rectF;
        this.radius = radius;

        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (rectF != null) {
            // the clear mode from a previous draw must not apply to the dimmed background
            paint.setXfermode(null);
            canvas.drawPaint(paint);
            // CLEAR wipes the pixels under the rounded rect back to fully transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawRoundRect(rectF, radius, radius, paint);
        }
    }
}
