/*
 * Base fragment that adds screen tracking, a one-time view-loaded callback, a focus flag and a
 * slot for a transition manager that a controller sets and clears. Each resume asks the tracker
 * whether to track and then calls onTrackScreen. Focus is not detected here; it is pushed in from
 * outside through onFocusGain and onFocusLost.
 */
package com.lorrilix.core.support;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;

import at.quaratro.common.R;

import com.lorrilix.core.main.ScreenViewTracker;
import com.lorrilix.core.support.transitions.BaseFragmentTransitionManager;
import com.lorrilix.core.tracking.ScreenViewTrackable;
import com.lorrilix.util.util.ViewUtils;

public abstract class BaseFragment extends Fragment implements ScreenViewTrackable {

    private ScreenViewTracker mScreenViewTracker;
    private OnViewLoadedListener mOnViewLoadedListener;
    private boolean hasFocus;
    private BaseFragmentTransitionManager mBaseFragmentTransitionManager;

    public void setScreenViewTracker(ScreenViewTracker screenViewTracker) {
        mScreenViewTracker = screenViewTracker;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Waits for the first global layout, so the callback gets the view after it has been
        // measured and laid out.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so later layout passes do not fire the callback again. The
                // listener is read at layout time, so one set through onViewLoaded just after
                // onViewCreated still runs.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (mOnViewLoadedListener != null) {
                    mOnViewLoadedListener.onViewLoaded(view);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        trackScreenIfNeeded();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void onFocusGain() {
        hasFocus = true;
    }

    public void onFocusLost() {
        hasFocus = false;
    }

    public final void trackScreenIfNeeded() {
        // With no tracker set, the screen is always tracked; otherwise the tracker decides.
        if (mScreenViewTracker == null || mScreenViewTracker.shouldTrack(this)) {
            onTrackScreen();
        }
    }

    public void onViewLoaded(BaseFragment.OnViewLoadedListener viewLoadedListener) {
        mOnViewLoadedListener = viewLoadedListener;
    }

    public BaseFragmentTransitionManager getBaseFragmentTransitionManager() {
        return mBaseFragmentTransitionManager;
    }

    public void setBaseFragmentTransitionManager(BaseFragmentTransitionManager baseFragmentTransitionManager) {
        mBaseFragmentTransitionManager = baseFragmentTransitionManager;
    }

    public interface OnViewLoadedListener {
        void onViewLoaded(View view);
    }
    public void setStatusBarColor(View rootView) {
        // Uses getContext, so the fragment must be attached when this is called.
        boolean lightStatusBarOnPrimaryBackground = getContext().getResources().getBoolean(R.bool.sc_light_status_bar_on_primary_background);
        if (lightStatusBarOnPrimaryBackground) {
            ViewUtils.setLightStatusBar(rootView);
        } else {
            ViewUtils.clearLightStatusBar(rootView);
        }
    }

    public boolean hasFocus() {
        return hasFocus;
    }

    public abstract View getRootView();
}
