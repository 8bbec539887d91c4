/*
 * Slides the to view in from the right edge while the from view shifts 100dp left and a black
 * overlay on it fades to alpha 0.3. Removal runs the same motion backwards. The overlay is a
 * tagged child added to the from view when it is a ViewGroup, and later calls find it by tag, so
 * every call uses one overlay. After an add ends with no removal running, resetFromView removes
 * the overlay and clears the from view's translation.
 */
package com.lorrilix.core.support.transitions;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator;
import at.quaratro.additiveanimations.additive_animator.SubclassableAdditiveViewAnimator;

import com.lorrilix.core.support.BaseFragment;
import com.lorrilix.util.util.ConverterUtils;

import javax.annotation.Nullable;

public class PushFromRightFragmentTransitionManager extends BaseFragmentTransitionManager<Fragment, BaseFragment> {

    private static final String DARKENING_OVERLAY_VIEW_TAG = "darkening_overlay_view_tag";

    public PushFromRightFragmentTransitionManager(@Nullable Fragment from, BaseFragment to) {
        super(from, to);
    }

    @Override
    protected SubclassableAdditiveViewAnimator<?> createAddAnimation() {
        return new AdditiveAnimator()
                .target(mFrom.getView())
                .translationXBy(-ConverterUtils.convertDpToPx(100, mFrom.getContext()))
                .target(addOrGetDarkeningOverlay(mFrom.getView()))
                .alpha(0.3f)
                .target(mTo.getView())
                .translationX(0);
    }


    @Override
    protected void prepareAddAnimation() {
        // Starts the to view one full width to the right, so translationX(0) in the add animation
        // slides it into place.
        mTo.getView().setTranslationX(mTo.getView().getWidth());
        // Creates the overlay at alpha 0 up front so it is already attached when the animation
        // starts.
        addOrGetDarkeningOverlay(mFrom.getView());
        mFrom.getView().forceLayout();
    }

    @Override
    protected void resetFromView() {
        removeDarkeningOverlay(mFrom.getView());
        mFrom.getView().setTranslationX(0);
    }

    @Override
    protected AdditiveAnimator createRemoveAnimation() {
        return new AdditiveAnimator()
                .target(mFrom.getView())
                .translationX(0)
                .target(addOrGetDarkeningOverlay(mFrom.getView()))
                .alpha(0f)
                .target(mTo.getView())
                .translationX(mTo.getView().getWidth());
    }

    @Override
    protected void prepareRemovalAnimation() {
        // Puts the views in the add animation's end state (overlay at 0.3, from view 100dp left),
        // so removal starts correctly even if no add ran before.
        addOrGetDarkeningOverlay(mFrom.getView())
                .setAlpha(0.3f);
        mFrom.getView().setTranslationX(-ConverterUtils.convertDpToPx(100, mFrom.getContext()));
    }

    /**
     * Only a ViewGroup can hold the overlay; for any other view, a detached new View is returned
     * so callers still get a target, though animating it shows nothing.
     */
    private View addOrGetDarkeningOverlay(View view) {
        if(view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            View overlay = viewGroup.findViewWithTag(DARKENING_OVERLAY_VIEW_TAG);
            if (overlay == null) {
                View v = new View(view.getContext());
                v.setTag(DARKENING_OVERLAY_VIEW_TAG);
                v.setBackgroundResource(android.R.color.black);
                v.setAlpha(0.0f);
                // The large elevation draws the overlay above siblings that have their own
                // elevation.
                v.setElevation(1000f);

                overlay = v;
                // The overlay covers the whole view group.
                viewGroup.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            return overlay;
        } else {
            return new View(view.getContext());
        }
    }

    /**
     * The overlay was added as a direct child, so findViewWithTag finds it and the view itself can
     * remove it.
     */
    private void removeDarkeningOverlay(View view) {
        if(view instanceof ViewGroup) {
            View overlay = view.findViewWithTag(DARKENING_OVERLAY_VIEW_TAG);
            ((ViewGroup) view).removeView(overlay);
        }
    }
}
