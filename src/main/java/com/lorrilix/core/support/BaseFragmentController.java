/*
 * Pushes fragments onto a back stack with an animated transition and pops them on back press,
 * keeping the top fragment's focus flag and the status bar in step.
 * addFragmentIfNoAnimationInProgress creates the fragment, takes focus from the current top,
 * inserts the fragment and starts the add animation, refusing further adds until that animation
 * ends. onBackPressed animates the removal of getFragment's fragment, then pops the stack, resumes
 * and focuses the new top, and unregisters this handler. One flag guards adds and a separate flag
 * guards removals.
 */
package com.lorrilix.core.support;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.manager.SupportRequestManagerFragment;
import com.lorrilix.core.home.HomeFragment;
import com.lorrilix.core.main.ScreenViewTracker;
import com.lorrilix.core.support.transitions.BaseFragmentTransitionManager;
import com.lorrilix.core.support.transitions.PushFromRightFragmentTransitionManager;

import javax.annotation.Nonnull;

public abstract class BaseFragmentController implements FragmentBackStackManager.BackStackHandler {

    protected FragmentBackStackManager backStackManager;
    private final BaseFragmentInserter mFragmentInserter;
    private final ScreenViewTracker mScreenViewTracker;
    /**
     * Set when an add starts and cleared in the add animation's completion callback; while it is
     * set, adds return null.
     */
    private boolean mIsAnimationInProgress = false;
    /**
     * Set while a remove animation runs, so repeated back presses are consumed without starting a
     * second removal.
     */
    private boolean mIsAnimatingFragmentTransition = false;
    /**
     * After a back stack change, recolors the status bar if the new top fragment is a
     * HomeFragment.
     */
    private final FragmentManager.OnBackStackChangedListener mStatusBarBackStackListener = () -> {
        if (backStackManager.fragmentManager() != null) {
            Fragment fragment = getTopFragment();
            if (fragment != null && fragment instanceof HomeFragment) {
                ((HomeFragment) fragment).setStatusBarColor(((HomeFragment) fragment).getRootView());
            }
        }
    };

    public BaseFragmentController(FragmentBackStackManager backStackManager, BaseFragmentInserter fragmentInserter, ScreenViewTracker screenViewTracker) {
        this.backStackManager = backStackManager;
        mFragmentInserter = fragmentInserter;
        mScreenViewTracker = screenViewTracker;
    }

    public final <T extends BaseFragment> T addFragmentIfNoAnimationInProgress(BaseFragmentFactory<T> fragmentFactory) {
        if (mIsAnimationInProgress) {
            return null;
        }
        T fragment = fragmentFactory.create();
        fragment.setScreenViewTracker(mScreenViewTracker);
        Fragment topFragment = getTopFragment();
        if (topFragment instanceof BaseFragment) {
            ((BaseFragment) topFragment).onFocusLost();
        }
        // Built from the old top before the insert, so the transition animates from the previous
        // fragment to the new one.
        BaseFragmentTransitionManager baseFragmentTransitionManager = createTransitionManager(topFragment, fragment);

        mIsAnimationInProgress = true;
        mFragmentInserter.insertFragment(fragment);
        fragment.setBaseFragmentTransitionManager(baseFragmentTransitionManager);
        baseFragmentTransitionManager.animateAdd(() -> {
            mIsAnimationInProgress = false;
            fragment.onFocusGain();
        });
        // Registers this controller as a back handler; onFragmentDisappearanceAnimationEnd removes
        // it again.
        backStackManager.getBackStackHelper().addBackStackListener(this);
        return fragment;
    }

    public BaseFragmentTransitionManager createTransitionManager(Fragment topFragment, BaseFragment addedFragment) {
        return new PushFromRightFragmentTransitionManager(topFragment, addedFragment);
    }

    protected void onFragmentRemoved() {
        // Removing before adding keeps the listener registered only once, even though this runs
        // after every pop.
        backStackManager.fragmentManager().removeOnBackStackChangedListener(mStatusBarBackStackListener);
        backStackManager.fragmentManager().addOnBackStackChangedListener(mStatusBarBackStackListener);

        if (backStackManager.fragmentManager() != null && getTopFragment() != null) {
            Fragment fragment = getTopFragment();
            // Called directly so the revealed fragment reruns its resume work, including screen
            // tracking for a BaseFragment.
            fragment.onResume();
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).onFocusGain();
            }
        }
    }

    private Fragment getTopFragment() {
        // Walks the fragments from the last added backward, skipping Glide's request manager
        // fragments because they are not screens. Example: for [A, B, Glide] it returns B. An
        // empty list gives null.
        if (backStackManager.fragmentManager().getFragments().isEmpty()) {
            return null;
        } else {
            for (int i = backStackManager.fragmentManager().getFragments().size() - 1; i >= 0; i--) {
                Fragment fragment = backStackManager.fragmentManager().getFragments().get(i);
                if (!(fragment instanceof SupportRequestManagerFragment)) {
                    return fragment;
                }
            }
        }
        return null;
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves the back press to other handlers.
        if (getFragment() == null) {
            return false;
        }

        if (mIsAnimatingFragmentTransition) {
            return true;
        }

        Runnable runnable = () -> {
            if (getFragment() != null && getFragment().getParentFragmentManager() != null) {
                Fragment topFragment = getTopFragment();
                if (topFragment instanceof BaseFragment) {
                    ((BaseFragment) topFragment).onFocusLost();
                }

                // Pops synchronously, so getTopFragment in onFragmentRemoved already sees the new
                // top.
                getFragment().getParentFragmentManager().popBackStackImmediate();

                this.onFragmentRemoved();
            }

            // Runs even when the fragment or its manager is gone, so this handler is still
            // unregistered.
            this.onFragmentDisappearanceAnimationEnd();
        };

        if (getFragment().getBaseFragmentTransitionManager() != null) {
            mIsAnimatingFragmentTransition = true;
            getFragment().getBaseFragmentTransitionManager().animateRemove((finished) -> {
                mIsAnimatingFragmentTransition = false;
                runnable.run();
            });
            // Cleared right after the remove animation starts, so a later back press on the same
            // fragment skips animating it again.
            getFragment().setBaseFragmentTransitionManager(null);
        } else {
            runnable.run();
        }

        return true;
    }

    protected void onFragmentDisappearanceAnimationEnd() {
        backStackManager.getBackStackHelper().removeBackStackListener(this);
    }

    protected abstract BaseFragment getFragment();

    public interface BaseFragmentFactory<T extends BaseFragment> {
        T create();
    }

    public interface BaseFragmentInserter {
        void insertFragment(@Nonnull BaseFragment fragment);
    }
}
