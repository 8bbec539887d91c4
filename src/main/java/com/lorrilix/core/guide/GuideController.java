/*
 * Shows the guide fragment on demand and closes it when the shared view model reports a back
 * press. The view model is scoped to the activity, so a setBackPressed call on that same
 * activity-scoped instance triggers onBackPressed here. getFragment returns the last fragment that
 * showGuide actually added.
 */
package com.lorrilix.core.guide;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.lorrilix.core.main.ControllerCompatActivity;
import com.lorrilix.core.main.ScreenViewTracker;
import com.lorrilix.core.support.BaseFragment;
import com.lorrilix.core.support.BaseFragmentController;

public class GuideController extends BaseFragmentController {

    private GuideViewModel mViewModel;

    @Nullable
    private BaseFragment mGuideFragment;

    public GuideController(@NonNull ControllerCompatActivity managedActivity,
                           @NonNull BaseFragmentInserter baseFragmentInserter,
                           ScreenViewTracker tracker) {
        super(managedActivity, baseFragmentInserter, tracker);

        mViewModel = new ViewModelProvider(managedActivity).get(GuideViewModel.class);
        mViewModel.getBackPressed().observe(managedActivity, emmit -> onBackPressed());
    }

    public void showGuide() {
        BaseFragment fragment = addFragmentIfNoAnimationInProgress(() -> GuideFragmentFactoryProvider.getFactory().getFragment());

        // A null result means nothing was added, so the fragment shown before, if any, stays the
        // one getFragment reports.
        if(fragment != null) {
            mGuideFragment = fragment;
        }
    }

    @Nullable
    @Override
    protected BaseFragment getFragment() {
        return mGuideFragment;
    }
}
