/*
 * A cross-fade transition. Adding fades the from view to alpha 0 while the to view fades to 1, and
 * removal does the reverse. Each prepare hook sets the view that is about to fade in to alpha 0.
 * After an add ends with no removal running, the base class calls resetFromView, which restores
 * the from view to full opacity.
 */
package com.lorrilix.core.support.transitions;

import androidx.fragment.app.Fragment;

import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator;
import at.quaratro.additiveanimations.additive_animator.SubclassableAdditiveViewAnimator;

import com.lorrilix.core.support.BaseFragment;

public class CrossDissolveFragmentTransitionManager extends BaseFragmentTransitionManager<Fragment, BaseFragment> {

    public CrossDissolveFragmentTransitionManager(Fragment from, BaseFragment to) {
        super(from, to);
    }


    @Override
    protected void prepareAddAnimation() {
        // The base class calls this only when no add or remove is running, so an interrupted
        // removal keeps its current alpha instead of jumping to 0.
        mTo.getView().setAlpha(0f);
    }

    @Override
    protected void prepareRemovalAnimation() {
        mFrom.getView().setAlpha(0f);
    }

    @Override
    protected void resetFromView() {
        mFrom.getView().setAlpha(1f);
    }

    @Override
    protected SubclassableAdditiveViewAnimator<?> createAddAnimation() {
        // Each alpha applies to the target chosen just before it, so one animator fades both views
        // together.
        return new AdditiveAnimator()
                .target(mFrom.getView())
                .alpha(0f)
                .target(mTo.getView())
                .alpha(1f);
    }

    @Override
    protected AdditiveAnimator createRemoveAnimation() {
        return new AdditiveAnimator()
                .target(mTo.getView())
                .alpha(0f)
                .target(mFrom.getView())
                .alpha(1f);
    }

}
