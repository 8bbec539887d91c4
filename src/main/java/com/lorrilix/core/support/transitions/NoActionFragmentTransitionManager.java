package com.lorrilix.core.support.transitions;

import androidx.fragment.app.Fragment;

import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator;
import at.quaratro.additiveanimations.additive_animator.SubclassableAdditiveViewAnimator;

import com.lorrilix.core.support.BaseFragment;

/**
 * Switches fragments without visible animation; uses the raw generic type.
 */
public class NoActionFragmentTransitionManager extends BaseFragmentTransitionManager {
    /**
     * @param from this transition manager's from fragment.
     * @param to   this transition manager's to fragment.
     *             This {@link BaseFragmentTransitionManager} enforces its {@link #mTo} to be a subclass of {@link BaseFragment}
     */
    public NoActionFragmentTransitionManager(Fragment from, BaseFragment to) {
        super(from, to);
    }

    @Override
    protected SubclassableAdditiveViewAnimator<?> createAddAnimation() {
        // Zero duration still runs end actions, so completion and listeners fire immediately.
        return new AdditiveAnimator()
                .setDuration(0);
    }

    @Override
    protected AdditiveAnimator createRemoveAnimation() {
        return new AdditiveAnimator()
                .setDuration(0);
    }

    /**
     * Nothing is animated, so no start values or resets are needed.
     */
    @Override
    protected void prepareAddAnimation() {

    }

    @Override
    protected void prepareRemovalAnimation() {

    }

    @Override
    protected void resetFromView() {

    }
}
