package com.lorrilix.core.views.page_indicator;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import at.quaratro.common.R;

import com.lorrilix.core.views.page_indicator.animation.type.PageIndicatorAnimationType;
import com.lorrilix.util.util.ConverterUtils;

/**
 * A row of page dots: one per page, the selected one in the payment colour. A new selection moves
 * the selected dot there with the set animation type; setSelected moves it without animation.
 */
public class PageIndicatorView extends View {

    private static final long ANIMATION_DURATION = 350L;

    private final Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;

    private int count;
    private int selection;
    private PageIndicatorAnimationType animationType = PageIndicatorAnimationType.NONE;

    // The selected dot is drawn from one dot centre to another; both equal the selection at rest.
    private float selectedStartX;
    private float selectedEndX;
    @Nullable
    private ValueAnimator animator;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = ConverterUtils.convertDpToPx(3f, context);
        spacing = ConverterUtils.convertDpToPx(8f, context);
        unselectedPaint.setColor(ContextCompat.getColor(context, R.color.sc_very_low_contrast_on_neutral));
        selectedPaint.setColor(ContextCompat.getColor(context, R.color.sc_payment));
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        if (count < 0 || this.count == count) {
            return;
        }
        this.count = count;
        if (selection >= count) {
            selection = Math.max(count - 1, 0);
        }
        jumpToSelection();
        requestLayout();
    }

    public int getSelection() {
        return selection;
    }

    /**
     * Selects a page, moving the selected dot with the animation type.
     */
    public void setSelection(int selection) {
        int position = clampPosition(selection);
        if (position == this.selection) {
            return;
        }
        int previous = this.selection;
        this.selection = position;
        if (animationType == PageIndicatorAnimationType.WORM) {
            animateWorm(previous, position);
        } else {
            jumpToSelection();
        }
    }

    /**
     * Selects a page without animation.
     */
    public void setSelected(int selection) {
        this.selection = clampPosition(selection);
        jumpToSelection();
    }

    public void setAnimationType(@NonNull PageIndicatorAnimationType animationType) {
        this.animationType = animationType;
    }

    private int clampPosition(int position) {
        if (count == 0) {
            return 0;
        }
        return Math.min(Math.max(position, 0), count - 1);
    }

    private void jumpToSelection() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        selectedStartX = centerXOf(selection);
        selectedEndX = selectedStartX;
        invalidate();
    }

    // The head runs to the new dot in the first half, the tail follows in the second half.
    private void animateWorm(int from, int to) {
        if (animator != null) {
            animator.cancel();
        }
        final float fromX = centerXOf(from);
        final float toX = centerXOf(to);
        ValueAnimator wormAnimator = ValueAnimator.ofFloat(0f, 1f);
        wormAnimator.setDuration(ANIMATION_DURATION);
        wormAnimator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            float head = fromX + (toX - fromX) * Math.min(fraction * 2f, 1f);
            float tail = fromX + (toX - fromX) * Math.max(fraction * 2f - 1f, 0f);
            selectedStartX = Math.min(head, tail);
            selectedEndX = Math.max(head, tail);
            invalidate();
        });
        animator = wormAnimator;
        wormAnimator.start();
    }

    private float centerXOf(int position) {
        return getPaddingLeft() + radius + position * (2 * radius + spacing);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight()
                + count * 2 * radius + Math.max(count - 1, 0) * spacing);
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * radius);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + radius;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(centerXOf(i), centerY, radius, unselectedPaint);
        }
        if (count > 0) {
            canvas.drawRoundRect(selectedStartX - radius, centerY - radius, selectedEndX + radius,
                    centerY + radius, radius, radius, selectedPaint);
        }
    }
}
