package com.lorrilix.core.support.transitions;

import androidx.fragment.app.Fragment;

import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator;
import at.quaratro.additiveanimations.additive_animator.AnimationEndListener;
import at.quaratro.additiveanimations.additive_animator.SubclassableAdditiveViewAnimator;

import com.lorrilix.core.support.BaseFragment;

import javax.annotation.Nonnull;

/**
 * Runs add and remove animations between two fragments; subclasses define the views' start values
 * and animators. Running flags let an add and a remove overlap.
 */
public abstract class BaseFragmentTransitionManager<T extends Fragment, S extends BaseFragment> {

    protected final T mFrom;
    @Nonnull
    protected final S mTo;

    private boolean mAddAnimationRunning = false;
    private boolean mRemoveAnimationRunning = false;

    public BaseFragmentTransitionManager(T from, S to) {
        mFrom = from;
        mTo = to;
    }

    /**
     * adds an animation to add this manager's <Li>mTo</Li> to its <Li>mFrom</Li>
     */
    public final void animateAdd(Runnable completion) {
        // Waits until mTo's view exists, since subclasses animate it.
        mTo.onViewLoaded(fragmentView -> {
            // Start values are set only when nothing is running, so reversing mid-animation
            // continues from the current values instead of jumping.
            if (!mRemoveAnimationRunning && !mAddAnimationRunning) {
                prepareAddAnimation();
            }
            mAddAnimationRunning = true;
            createAddAnimation().addEndAction(finished -> {
                mAddAnimationRunning = false;
                // Skipped while a remove is running, because that animation still drives mFrom's
                // view.
                if (!mRemoveAnimationRunning) {
                    resetFromView();
                }
                if (completion != null) {
                    completion.run();
                }
            }).start();
        });
    }

    /**
     * adds an animation to remove this manager's <Li>mTo</Li> from its <Li>mFrom</Li>
     */
    public final void animateRemove(AnimationEndListener animationEndListener) {
        // Same rule as in animateAdd: no reset of start values while either animation runs. Unlike
        // add, this does not wait for mTo's view.
        if (!mAddAnimationRunning && !mRemoveAnimationRunning) {
            prepareRemovalAnimation();
        }
        mRemoveAnimationRunning = true;
        createRemoveAnimation().addEndAction(finished -> {
            mRemoveAnimationRunning = false;
            if (animationEndListener != null) {
                animationEndListener.onAnimationEnd(finished);
            }
        }).start();
    }

    protected boolean isAddAnimationRunning() {
        return mAddAnimationRunning;
    }

    protected boolean isRemoveAnimationRunning() {
        return mRemoveAnimationRunning;
    }

    /**
     * Create additive animator to animate both views
     *
     * @return additive animator
     */
    protected abstract SubclassableAdditiveViewAnimator<?> createAddAnimation();

    /**
     * Create additive animator to animate both views
     *
     * @return additive animator
     */
    protected abstract AdditiveAnimator createRemoveAnimation();

    /**
     * set current views to the exact values on which add animation should start
     * (e.g. translation x or y can be modified etc.)
     * just implement this animation if your animation needs to update views before starting the animation
     */
    protected abstract void prepareAddAnimation();

    /**
     * set current views to the exact values on which remove animation should start
     * (e.g. translation x or y can be modified etc.)
     * just implement this method when your animation needs to update views before starting the animation
     */
    protected abstract void prepareRemovalAnimation();

    /**
     * sets {@link #mFrom} fragment back to the values it uses permanently
     * after add animation ends while no remove animation is running
     */
    protected abstract void resetFromView();

}
