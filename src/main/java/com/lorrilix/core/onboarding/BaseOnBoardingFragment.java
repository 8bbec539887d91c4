/*
 * Base for onboarding step fragments that requires the hosting activity to implement
 * OnBoardingListener. onAttach stores the host so a step can report itself through
 * onStepCompleted, and subclasses must supply their root view.
 */
package com.lorrilix.core.onboarding;

import android.content.Context;
import android.view.View;

import com.lorrilix.core.support.BaseFragment;

public abstract class BaseOnBoardingFragment extends BaseFragment {
    protected OnBoardingListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnBoardingListener) {
            mListener = (OnBoardingListener) context;
        } else {
            // Fails fast on attach when the host cannot receive step completions, rather than
            // failing later at the first completion.
            throw new ClassCastException(context.toString()
                    + " must implement " + OnBoardingListener.class.getName());
        }
    }

    @Override
    public abstract View getRootView();

    public interface OnBoardingListener {
        void onStepCompleted(BaseOnBoardingFragment currentStep);
    }
}
