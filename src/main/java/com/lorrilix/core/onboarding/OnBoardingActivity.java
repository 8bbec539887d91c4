/*
 * Runs a queue of onboarding fragments and then hands over to the standalone scan-and-go screen.
 * onCreate fills the queue through addOnBoardingSteps and either reuses a step restored in the
 * content container or adds the queue head. The queue head is always the step on screen. A step
 * calls onStepCompleted, which drops the head only when that step is the head, and showNextStep
 * then slides the next fragment in over the old one. When the queue runs dry, showNextActivity
 * starts the next activity and finishes this one.
 */
package com.lorrilix.core.onboarding;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import at.quaratro.common.R;

import com.lorrilix.core.IntentProvider;
import com.lorrilix.core.onboarding.tutorial.TutorialFragment;
import com.lorrilix.core.support.BaseFragment;
import com.lorrilix.core.support.transitions.BaseFragmentTransitionManager;
import com.lorrilix.core.support.transitions.PushFromRightFragmentTransitionManager;
import com.lorrilix.util.logging.LorrilixLogger;

import java.util.ArrayDeque;
import java.util.Queue;

public abstract class OnBoardingActivity extends AppCompatActivity implements BaseOnBoardingFragment.OnBoardingListener{
    /**
     * Steps are removed from the head only as they complete, so element() always gives the visible
     * step.
     */
    public Queue<BaseOnBoardingFragment> mOnBoardingStepQueue = new ArrayDeque<>();
    /**
     * Stays null until the first step is added; showNextStep uses that to decide between a plain
     * add and an animated transition.
     */
    protected BaseOnBoardingFragment mCurrentBaseOnBoardingFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sc_activity_onboarding);
        addOnBoardingSteps();

        // initially add first fragment, unless a step was restored with the saved state
        final Fragment restored = savedInstanceState == null ? null
                : getSupportFragmentManager().findFragmentById(R.id.contentLayout);
        // With no saved state, or when the container holds some other fragment, this falls through
        // to adding the first queued step.
        if (restored instanceof BaseOnBoardingFragment) {
            restoreCurrentStep((BaseOnBoardingFragment) restored);
        } else if (!mOnBoardingStepQueue.isEmpty()) {
            // element() only peeks, so the step stays queued until it reports completion.
            addInitialFragment(mOnBoardingStepQueue.element());
        }
    }

    /**
     * Shows the queue's first step, unless a step restored with the saved state takes the place of
     * its queued step. For subclasses that fill the queue after onCreate.
     */
    protected void showFirstStep() {
        // Falls back to showNextStep when nothing was restored or the restored step matched no
        // queued class; in the latter case showNextStep animates away from the restored fragment.
        if (mCurrentBaseOnBoardingFragment == null || !restoreCurrentStep(mCurrentBaseOnBoardingFragment)) {
            showNextStep();
        }
    }

    /**
     * Returns true when the restored step took the place of its queued step.
     */
    private boolean restoreCurrentStep(BaseOnBoardingFragment restored) {
        // The restored fragment takes the place of the queued step of the same class.
        final Queue<BaseOnBoardingFragment> remaining = new ArrayDeque<>();
        // Example: queue [A, B, C] with a restored B gives [restored B, C], so A counts as done.
        // Without a match the queue is left untouched.
        boolean found = false;
        for (BaseOnBoardingFragment step : mOnBoardingStepQueue) {
            if (found) {
                remaining.add(step);
            } else if (step.getClass() == restored.getClass()) {
                found = true;
                remaining.add(restored);
            }
        }
        if (found) {
            mOnBoardingStepQueue.clear();
            mOnBoardingStepQueue.addAll(remaining);
        }
        // Set even when nothing matched, so the next transition starts from the fragment actually
        // on screen.
        mCurrentBaseOnBoardingFragment = restored;
        return found;
    }

    @Override
    public void onBackPressed() {
        // Back closes the whole onboarding instead of popping the fragments added to the back
        // stack.
        finish();
    }

    @Override
    public void onStepCompleted(BaseOnBoardingFragment currentStep) {
        // Compared by reference; a completion from any fragment other than the head is logged and
        // ignored, so a repeated call cannot skip a step.
        if (currentStep != mOnBoardingStepQueue.peek()) {
            LorrilixLogger.Companion.w(null, null,
                    "Queue was overstepped!!!", false);
            return;
        }
        // The head must go before showNextStep so that element() there yields the following step.
        mOnBoardingStepQueue.remove();
        showNextStep();
    }

    /**
     * Subclasses can override this to change how one step replaces the previous one.
     */
    protected BaseFragmentTransitionManager getContentTransition(Fragment fromFragment, BaseFragment toFragment) {
        return new PushFromRightFragmentTransitionManager(fromFragment, toFragment);
    }

    /**
     * Called from onCreate before the first step is chosen; subclasses that fill the queue later
     * call showFirstStep instead.
     */
    protected void addOnBoardingSteps() {
        mOnBoardingStepQueue.add(new TutorialFragment());
    }

    public void showNextStep() {
        // An empty queue means every step has completed.
        if (mOnBoardingStepQueue.isEmpty()) {
            showNextActivity();
            return;
        }
        final BaseOnBoardingFragment nextFragment = mOnBoardingStepQueue.element();
        if (mCurrentBaseOnBoardingFragment == null) {
            addInitialFragment(nextFragment);
        } else {
            final BaseFragmentTransitionManager transitionManager =
                    getContentTransition(mCurrentBaseOnBoardingFragment, nextFragment);
            // Captured before addFragment overwrites mCurrentBaseOnBoardingFragment, so the
            // callback removes the old step.
            final Fragment fromContent = mCurrentBaseOnBoardingFragment;
            // The new step is added on top first and the old one is removed only after the add
            // animation finishes; both commits allow state loss so they still run after state is
            // saved.
            addFragment(nextFragment);
            nextFragment.setBaseFragmentTransitionManager(transitionManager);
            transitionManager.animateAdd(() -> getSupportFragmentManager()
                    .beginTransaction()
                    .remove(fromContent)
                    .commitAllowingStateLoss());
        }
    }

    public void showNextActivity() {
        final Intent intent = IntentProvider.getStandaloneScanAndGoIntentFactory()
                .createIntent(OnBoardingActivity.this);
        startActivity(intent);
        // Finishing keeps Back in the next activity from returning to onboarding.
        finish();
    }

    protected void addInitialFragment(BaseOnBoardingFragment fragment) {
        mCurrentBaseOnBoardingFragment = fragment;
        // Uses plain commit, which throws IllegalStateException if called after the activity saved
        // its state.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.contentLayout, fragment)
                .commit();
    }

    private void addFragment(BaseOnBoardingFragment fragment) {
        mCurrentBaseOnBoardingFragment = fragment;
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(0, 0, 0, 0)
                .add(R.id.contentLayout, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }
}
