/*
 * Builds and shows a popup over a window's decor view, with an arrow pointing at an anchor view.
 * The Builder collects options, and the constructor copies them and calls init(), which builds the
 * view tree at once: a full-window root, an optional dimming layer with a hole, and a popup layout
 * holding the content box and the arrow. show() dismisses any tooltip already in that window and
 * adds the root to the decor view. On the first pre-draw it places the box and arrow through
 * adjustToAnchor and animates them in. A touch, a timer or a newer tooltip leads to
 * dismissTooltip(), which fades the root out and detaches it, and showTimestamp decides whether a
 * dismissal may run.
 */
package com.lorrilix.core.support.ui.tooltip;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ImageViewCompat;

import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator;
import at.quaratro.common.R;

import com.lorrilix.core.style.StylesheetProvider;
import com.lorrilix.util.animation.interpolator.SpringInterpolator;
import com.lorrilix.util.image.LorrilixImage;
import com.lorrilix.util.image.LorrilixImageProviderKt;
import com.lorrilix.util.util.ConverterUtils;
import com.lorrilix.util.view.style.TextStyle;

import java.util.Collections;

public class Tooltip {

    /**
     * Used as a show duration, any value of zero or less skips the auto-dismiss timer in show(),
     * so -1 keeps the tooltip until a touch or another dismissal.
     */
    public static final long INFINITE = -1;

    private final Activity mActivity;

    /**
     * When null, init() inflates a text view showing mMessage instead.
     */
    private final View mContentView;
    /**
     * Its global visible rect sets the arrow and box placement and the dimming layer's hole, so it
     * must be set on the Builder.
     */
    private final View mAnchorView;

    /**
     * When null, the activity's window is used for attaching, for replacing earlier tooltips and
     * for the height check.
     */
    private final Window mWindow;

    private final CharSequence mMessage;

    private final Position mPosition;
    private final TouchDismissalMode mTouchDismissalMode;

    private final DismissCallback mDismissCallback;

    /**
     * Root added to the decor view, and null once the fade-out removal ends, which is what
     * isShown() reports.
     */
    private FrameLayout mTooltipLayout;
    /**
     * Holds the box and the arrow, is scaled in by show() and is moved by the hover animation.
     */
    private FrameLayout mPopupLayout;
    private FrameLayout mContentLayout;
    private AppCompatImageView mArrowView;

    private final int mMargin;
    private final int mPadding;
    /**
     * Pixels, converted from the Builder's dp value.
     */
    private final int mArrowOffset;

    private final Color mColor;

    private final long mShowDuration;
    /**
     * Set to wall-clock time on the first pre-draw after show() and reset to 0 by
     * dismissTooltip(); while it is zero, dismissal and touch dismissal do nothing.
     */
    private long showTimestamp;
    /**
     * Touches dismiss only once more than this many milliseconds have passed since showTimestamp.
     */
    private final long mMinimumShowDuration;
    private final int mFocusedBackgroundPadding;

    private final boolean mUseFocusedBackground;
    private final boolean mHover;

    /**
     * One id shared by all instances, which marks the current root in any decor view so
     * hidePreviousIfExists can find it; a replaced root gets a fresh id.
     */
    private static final int TOOLTIP_VIEW_ID = View.generateViewId();

    public enum Position {ABOVE, BELOW}

    /**
     * ALL_TOUCHES dismisses on any touch and OUTSIDE only on touches off the content box; NEVER
     * matches neither rule in processTooltipOnTouch.
     */
    public enum TouchDismissalMode {ALL_TOUCHES, OUTSIDE, NEVER}

    public enum Color {WHITE, PROMINENT}

    /**
     * Builds the view tree right away, so the dimming layer's hole uses the anchor's position at
     * build time, not at show().
     */
    public Tooltip(Builder builder) {
        mActivity = builder.context;
        mContentView = builder.contentView;
        mAnchorView = builder.anchorView;
        mWindow = builder.window;
        mMessage = builder.text;
        mPosition = builder.position;
        mTouchDismissalMode = builder.touchDismissalMode;
        mDismissCallback = builder.callback;
        mColor = builder.color;
        mMargin = builder.margin;
        mPadding = builder.padding;
        // The Builder default of 8 dp becomes 8 times the density in pixels.
        mArrowOffset = ConverterUtils.convertDpToPx(builder.arrowOffset, mActivity);

        mMinimumShowDuration = builder.minimumShowDuration;
        mShowDuration = builder.showDuration;
        mUseFocusedBackground = builder.useFocusedBackground;
        mHover = builder.hover;
        mFocusedBackgroundPadding = builder.focusedBackgroundPadding;
        init();
    }

    private void init() {
        mTooltipLayout = new FrameLayout(mActivity);

        mTooltipLayout.setClipChildren(false);
        mTooltipLayout.setClipToPadding(false);

        // Returning false leaves the touch unconsumed, so it can still reach views below the root.
        mTooltipLayout.setOnTouchListener((v, event) -> {
            processTooltipOnTouch(event);
            return false;
        });

        // Grows the anchor's rect by the padding on every side for the hole; for example, rect
        // (100,200)-(300,260) with padding 8 gives a hole of (92,192)-(308,268).
        if (mUseFocusedBackground) {
            Rect rect = new Rect();
            mAnchorView.getGlobalVisibleRect(rect);

            RectF rectF = new RectF(
                    rect.left - mFocusedBackgroundPadding,
                    rect.top - mFocusedBackgroundPadding,
                    rect.right + mFocusedBackgroundPadding,
                    rect.bottom + mFocusedBackgroundPadding
            );

            TransparentCutOutView transparentCutOutView = new TransparentCutOutView(mActivity);

            // A touch inside the hole dismisses at once, skipping the touch mode, the minimum
            // duration and the callback, and is not consumed. Any other touch follows the normal
            // rule and is consumed, so views under the dimmed area get nothing.
            transparentCutOutView.setOnTouchListener((v, event) -> {
                if (rectF.contains(event.getX(), event.getY())) {
                    dismissTooltip();

                    return false;
                } else {
                    processTooltipOnTouch(event);

                    return true;
                }
            });

            // Corner radius of the hole is 4 dp.
            transparentCutOutView.setRectAndRadius(rectF, ConverterUtils.convertDpToPx(4, mActivity));

            mTooltipLayout.addView(transparentCutOutView,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
        }

        mPopupLayout = new FrameLayout(mActivity);
        mPopupLayout.setClipChildren(false);
        mPopupLayout.setClipToPadding(false);

        mTooltipLayout.addView(mPopupLayout);

        final Tooltip.Style style;
        switch (mColor) {
            case WHITE:
                style = StylesheetProvider.INSTANCE.getStylesheet().getTooltipWhiteStyle();
                break;
            case PROMINENT:
                style = StylesheetProvider.INSTANCE.getStylesheet().getTooltipProminentStyle();
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + mColor);
        }

        mContentLayout = new FrameLayout(mActivity);
        // The box and the arrow both get 4 dp elevation.
        mContentLayout.setElevation(ConverterUtils.convertDpToPx(4, mActivity));

        if (mColor == Color.WHITE) {
            mContentLayout.setBackgroundResource(R.drawable.sc_drawable_tooltip_white_medium_radius);
        } else {
            mContentLayout.setBackgroundResource(R.drawable.sc_drawable_tooltip_prominent_medium_radius);
        }

        mContentLayout.setBackgroundTintList(ColorStateList.valueOf(style.getBackgroundColor()));

        FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        // Left and right only, so the box keeps mMargin from the popup's sides.
        contentLayoutParams.setMargins(mMargin, 0, mMargin, 0);

        mPopupLayout.addView(mContentLayout, contentLayoutParams);

        if (mContentView != null) {
            // Overwrites any padding the caller set on the custom content.
            mContentView.setPadding(mPadding, mPadding, mPadding, mPadding);
            mContentLayout.addView(mContentView,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
        } else {
            // Inflating with a null parent drops the layout's own root params, so the WRAP_CONTENT
            // params given below apply. The cast needs the layout's root to be an
            // AppCompatTextView.
            AppCompatTextView textView = (AppCompatTextView) LayoutInflater.from(mActivity).inflate(R.layout.sc_layout_tooltip_mesage, null);
            textView.setTextColor(style.getTextStyle().getTextColor());
            textView.setTypeface(style.getTextStyle().getTypeface());

            // Applied only when the style gives a size; otherwise the layout's own text size
            // stays.
            if (style.getTextStyle().getTextSize() != null) {
                textView.setTextSize(style.getTextStyle().getTextSize());
            }

            textView.setText(mMessage);
            textView.setPadding(mPadding, mPadding, mPadding, mPadding);

            mContentLayout.addView(textView,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
        }

        mArrowView = new AppCompatImageView(mActivity);
        mArrowView.setScaleType(ImageView.ScaleType.FIT_XY);
        mArrowView.setElevation(ConverterUtils.convertDpToPx(4, mActivity));

        // The image matches the requested side: a popup above the anchor points down.
        // adjustToAnchor swaps it if the popup flips.
        if (mPosition == Position.ABOVE) {
            LorrilixImageProviderKt.setLorrilixImage(mArrowView, LorrilixImage.TOOLTIP_ARROW_DOWN);
        } else {
            LorrilixImageProviderKt.setLorrilixImage(mArrowView, LorrilixImage.TOOLTIP_ARROW_UP);
        }

        // Tinted with the box's background colour so the arrow matches the box.
        ImageViewCompat.setImageTintList(mArrowView, ColorStateList.valueOf(style.getBackgroundColor()));

        mPopupLayout.addView(mArrowView,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
    }

    /**
     * Returns early unless the root is attached and showTimestamp is positive. Repeated calls, a
     * timer firing after a touch dismissal, and a call before the first pre-draw therefore do
     * nothing. Clearing showTimestamp before the 300 ms fade blocks a second fade while this one
     * runs.
     */
    public void dismissTooltip() {
        if (mTooltipLayout == null || mTooltipLayout.getParent() == null || showTimestamp <= 0) {
            return;
        }

        showTimestamp = 0;

        new AdditiveAnimator(300)
                .target(mTooltipLayout)
                .alpha(0f)
                .addEndAction(animator -> {
                    // Removing the root and nulling the field makes isShown() false only after the
                    // fade ends.
                    ViewGroup parent = (ViewGroup) mTooltipLayout.getParent();

                    if (parent != null) {
                        parent.removeView(mTooltipLayout);
                    }

                    mTooltipLayout = null;
                    // The hover repeats without end, so it is stopped with the removal.
                    AdditiveAnimator.cancelAnimationsInCollection(Collections.singletonList(mPopupLayout));
                })
                .start();
    }

    /**
     * Runs on the first pre-draw, when the views have their measured sizes, and places the arrow
     * and box in decor-view pixels.
     */
    private void adjustToAnchor(int screenWidth) {
        // Choose the position of arrow and message box
        Rect anchorRect = new Rect();
        mAnchorView.getGlobalVisibleRect(anchorRect);

        // The arrow is kept mMargin + mArrowOffset from either edge, and otherwise centred on the
        // anchor. With screen 1080, arrow 40, margin 32, offset 16 and anchor centre 1050:
        // 1050+20+32+16 = 1118 > 1080, so x = 1080-40-32-16 = 992.
        if (screenWidth < anchorRect.centerX() + mArrowView.getWidth() / 2 + mMargin + mArrowOffset) {
            mArrowView.setX(screenWidth - mArrowView.getWidth() - mMargin - mArrowOffset);
        } else if (anchorRect.centerX() - mArrowView.getWidth() / 2 - mMargin - mArrowOffset < 0) {
            mArrowView.setX(mMargin + mArrowOffset);
        } else {
            mArrowView.setX(anchorRect.centerX() - mArrowView.getWidth() / 2);
        }

        // The box is centred on the anchor unless half its width would cross an edge; then it is
        // pinned mMargin from that edge. With box 400 and anchor centre 150: 150-200 < 0, so x =
        // mMargin.
        if (anchorRect.centerX() - mContentLayout.getWidth() / 2 < 0) {
            mContentLayout.setX(mMargin);
        } else if (screenWidth < anchorRect.centerX() + mContentLayout.getWidth() / 2) {
            mContentLayout.setX(screenWidth - mContentLayout.getWidth() - mMargin);
        } else {
            mContentLayout.setX(anchorRect.centerX() - mContentLayout.getWidth() / 2);
        }

        // Check the visible screen size and put the popup above or below the anchor
        float padding = mUseFocusedBackground ? mPadding * 2 : mPadding;

        // Needed room is arrow + box + gap less the 1 px overlap. With anchor bottom 1800, arrow
        // 24, box 200, gap 16 and decor height 1920: 1800+24+200+16-1 = 2039 > 1920, so there is
        // no room below.
        boolean isBelowNotEnoughSpace = anchorRect.bottom + mArrowView.getHeight() + mContentLayout.getHeight() + padding - 1 > (mWindow == null ? mActivity.getWindow() : mWindow).getDecorView().getHeight();
        boolean isTopNotEnoughSpace = anchorRect.top - mArrowView.getHeight() - mContentLayout.getHeight() - padding + 1 < 0;

        Position position = mPosition;

        // The requested side is kept unless it lacks room. A flip does not test whether the other
        // side has room.
        if (mPosition == Position.ABOVE && isTopNotEnoughSpace) {
            position = Position.BELOW;
            LorrilixImageProviderKt.setLorrilixImage(mArrowView, LorrilixImage.TOOLTIP_ARROW_UP);
        } else if (mPosition == Position.BELOW && isBelowNotEnoughSpace) {
            position = Position.ABOVE;
            LorrilixImageProviderKt.setLorrilixImage(mArrowView, LorrilixImage.TOOLTIP_ARROW_DOWN);
        }

        // Box and arrow overlap by 1 px on the side where they meet.
        if (position == Position.ABOVE) {
            mArrowView.setY(anchorRect.top - mArrowView.getHeight() - padding);
            mContentLayout.setY(mArrowView.getY() - mContentLayout.getHeight() + 1);
        } else {
            mArrowView.setY(anchorRect.bottom + padding);
            mContentLayout.setY(mArrowView.getY() + mArrowView.getHeight() - 1);
        }

        // With the pivot at the anchor's centre, the scale-in from show() seems to grow out of the
        // anchor.
        mPopupLayout.setPivotX(anchorRect.centerX());
        mPopupLayout.setPivotY(anchorRect.centerY());
    }

    /**
     * True from construction until the removal at the end of the fade, including before show() is
     * called.
     */
    public boolean isShown() {
        return mTooltipLayout != null;
    }

    /**
     * Any earlier tooltip in the same window is dismissed first, then this root is tagged and
     * given TOOLTIP_VIEW_ID so a later tooltip can find it in turn.
     */
    public void show() {
        if (mWindow != null) {
            hidePreviousIfExists(mWindow);
        } else {
            hidePreviousIfExists(mActivity);
        }

        // The tag lets hidePreviousIfExists get this Tooltip back from the found view.
        mTooltipLayout.setTag(this);
        mTooltipLayout.setId(TOOLTIP_VIEW_ID);

        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        final Window window = mWindow == null ? mActivity.getWindow() : mWindow;

        final ViewGroup decorView = (ViewGroup) window.getDecorView();

        // Match-parent over the decor view, so the root covers the window and receives its
        // touches.
        decorView.addView(mTooltipLayout, layoutParams);

        // Sizes are known only once layout has run, so placement waits for the first pre-draw. The
        // listener removes itself so this runs once.
        mTooltipLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mTooltipLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                adjustToAnchor(decorView.getWidth());

                // Starts invisible and at 10% scale, then fades in and springs to full scale over
                // 600 ms.
                mTooltipLayout.setAlpha(0f);
                mPopupLayout.setScaleX(0.1f);
                mPopupLayout.setScaleY(0.1f);

                new AdditiveAnimator(600)
                        .target(mTooltipLayout)
                        .alpha(1f)
                        .target(mPopupLayout)
                        .setInterpolator(SpringInterpolator.extraSoftSpring())
                        .scale(1)
                        .switchToDefaultInterpolator()
                        .switchDuration(200)
                        .alpha(1.0f)
                        .addEndAction(animator -> {
                            // Moves the popup 10 dp up for ABOVE or down for BELOW and back,
                            // repeating until removal. It follows the requested position, not a
                            // flipped one.
                            // A tooltip already removed by then gets no hover.
                            if (mHover && isShown()) {
                                int distance = ConverterUtils.convertDpToPx(10, mActivity);

                                new AdditiveAnimator(1000)
                                        .target(mPopupLayout)
                                        .setInterpolator(new AccelerateDecelerateInterpolator())
                                        .y(mPosition == Position.ABOVE ? -distance : distance)
                                        .setRepeatMode(ValueAnimator.REVERSE)
                                        .setRepeatCount(ValueAnimator.INFINITE)
                                        .start();
                            }
                        })
                        .start();

                // No timer when the duration is zero or less. A timer that fires after an earlier
                // dismissal finds showTimestamp at 0 and does nothing.
                if (mShowDuration > 0) {
                    mTooltipLayout.postDelayed(Tooltip.this::dismissTooltip, mShowDuration);
                }

                // Set here rather than in show(), so touches and dismissal are ignored until the
                // first frame is about to draw.
                showTimestamp = System.currentTimeMillis();

                // A tooltip replaced by hidePreviousIfExists before this point is dismissed now.
                if (mTooltipLayout.getId() != TOOLTIP_VIEW_ID) {
                    // hidePreviousIfExists changed this root's id but could not dismiss it then,
                    // because showTimestamp was still 0.
                    dismissTooltip();
                }

                // Returning false cancels this draw, so the first frame drawn already has the new
                // positions and the start alpha.
                return false;
            }
        });
    }

    public static void hidePreviousIfExists(Activity context) {
        hidePreviousIfExists(context.getWindow());
    }

    /**
     * Finds only a root with the shared id inside this window's decor view, so tooltips in other
     * windows are left alone.
     */
    public static void hidePreviousIfExists(Window window) {
        ViewGroup viewGroup = (ViewGroup)window.getDecorView();
        View view = viewGroup.findViewById(TOOLTIP_VIEW_ID);
        if (view != null && view.getTag() instanceof Tooltip) {
            Tooltip tooltip = (Tooltip)view.getTag();
            tooltip.dismissTooltip();
            // The fresh id keeps later lookups from finding this fading root again, and tells a
            // tooltip not yet drawn to dismiss itself in its pre-draw.
            view.setId(View.generateViewId());
        }
    }

    /**
     * Defaults are ABOVE, ALL_TOUCHES, WHITE, a 2000 ms auto-dismiss, an 8 dp arrow offset, no
     * minimum show time and no hover. Margin and paddings come from dimension resources in pixels,
     * and anchorView has no default.
     */
    public static class Builder {
        private final Activity context;
        private View contentView;
        private View anchorView;
        private Window window;
        private CharSequence text = "";
        /**
         * In dp, unlike margin and padding, which are pixels.
         */
        private int arrowOffset = 8;
        private Position position = Position.ABOVE;
        private TouchDismissalMode touchDismissalMode = TouchDismissalMode.ALL_TOUCHES;
        private int padding;
        private int margin;
        private Color color = Color.WHITE;
        private long minimumShowDuration = 0;
        private long showDuration = 2000;

        private boolean useFocusedBackground = false;
        private int focusedBackgroundPadding;

        private boolean hover = false;

        private DismissCallback callback;

        public Builder(Activity activity) {
            context = activity;
            margin = activity.getResources().getDimensionPixelSize(R.dimen.sc_default_margin);
            padding = activity.getResources().getDimensionPixelSize(R.dimen.sc_medium_padding);
            focusedBackgroundPadding = activity.getResources().getDimensionPixelSize(R.dimen.sc_small_padding);
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder contentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder color(Color color) {
            this.color = color;
            return this;
        }

        public Builder position(Position position) {
            this.position = position;
            return this;
        }

        public Builder touchDismissalMode(TouchDismissalMode touchDismissalMode) {
            this.touchDismissalMode = touchDismissalMode;
            return this;
        }

        /**
         * The callback runs only on a touch dismissal, not for the timer, a replacement or a touch
         * in the dimming layer's hole.
         */
        public Builder touchDismissalMode(TouchDismissalMode touchDismissalMode, DismissCallback callback) {
            this.touchDismissalMode = touchDismissalMode;
            this.callback = callback;
            return this;
        }

        /**
         * Pixels, used as the content's inner padding and as the gap between anchor and arrow.
         */
        public Builder padding(int padding) {
            this.padding = padding;
            return this;
        }

        public Builder margin(int margin) {
            this.margin = margin;
            return this;
        }

        public Builder arrowOffset(int arrowOffset) {
            this.arrowOffset = arrowOffset;
            return this;
        }

        public Builder minimumShowDuration(long minimumShowDuration) {
            this.minimumShowDuration = minimumShowDuration;
            return this;
        }

        public Builder showDuration(long showDuration) {
            this.showDuration = showDuration;
            return this;
        }

        public Builder useFocusedBackground(boolean useFocusedBackground) {
            this.useFocusedBackground = useFocusedBackground;
            return this;
        }

        /**
         * Pixels added on each side of the anchor's rect to size the hole.
         */
        public Builder focusedBackgroundPadding(int padding) {
            this.focusedBackgroundPadding = padding;
            return this;
        }

        public Builder hover(boolean hover) {
            this.hover = hover;
            return this;
        }

        public Builder window(Window window) {
            this.window = window;
            return this;
        }

        public Tooltip build() {
            return new Tooltip(this);
        }
    }

    /**
     * The rect is the box's global visible rect; the arrow is not part of it, so a touch on the
     * arrow counts as outside.
     */
    private boolean isPartOfContentArea(int x, int y) {
        Rect rect = new Rect();
        mContentLayout.getGlobalVisibleRect(rect);

        return rect.contains(x, y);
    }

    /**
     * Dismisses for ALL_TOUCHES, or for OUTSIDE when the point misses the box, and only if shown
     * and past the minimum duration. With a minimum of 500 ms and showTimestamp 1000, a touch at
     * 1400 is ignored. Each motion event is checked, so a later move or up can still dismiss.
     */
    private void processTooltipOnTouch(MotionEvent event) {
        if (mTouchDismissalMode == TouchDismissalMode.ALL_TOUCHES ||
                mTouchDismissalMode == TouchDismissalMode.OUTSIDE && !isPartOfContentArea((int) event.getX(), (int) event.getY())) {
            if (showTimestamp > 0 && mMinimumShowDuration < System.currentTimeMillis() - showTimestamp) {
                // The callback runs before the fade starts.
                if (mDismissCallback != null) {
                    mDismissCallback.onDismiss();
                }

                dismissTooltip();
            }
        }
    }

    public interface DismissCallback {
        void onDismiss();
    }

    /**
     * The background colour tints both box and arrow; the text style is applied only to the
     * built-in message view.
     */
    public static class Style {
        private final int backgroundColor;
        private final TextStyle textStyle;

        public Style(int backgroundColor, TextStyle textStyle) {
            this.backgroundColor = backgroundColor;
            this.textStyle = textStyle;
        }

        public int getBackgroundColor() {
            return backgroundColor;
        }

        public TextStyle getTextStyle() {
            return textStyle;
        }
    }
}
