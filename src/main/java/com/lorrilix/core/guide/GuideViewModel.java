/*
 * Hands the shared GuideRepository step states to the guide screen. It also carries back-press
 * events through ActionLiveData to GuideController, which observes getBackPressed. The value sent
 * is always true.
 */
package com.lorrilix.core.guide;

import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.lorrilix.core.support.livedata.ActionLiveData;

import java.util.List;

public class GuideViewModel extends ViewModel {

    private GuideRepository mGuideRepository = GuideRepository.getInstance();
    private final ActionLiveData<Boolean> mBackPressed = new ActionLiveData<>();

    public LiveData<List<Pair<GuideStep, StepState>>> getGuideState(){
        return mGuideRepository.getGuideState();
    }

    public LiveData<Boolean> getBackPressed() {
        return mBackPressed;
    }

    public void setBackPressed() {
        mBackPressed.sendAction(true);
    }
}
