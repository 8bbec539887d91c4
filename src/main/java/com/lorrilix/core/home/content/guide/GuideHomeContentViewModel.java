/*
 * ViewModel that fetches the shared GuideRepository instance once at construction and hands back
 * that repository's unlocked guide step LiveData directly, with no state of its own.
 */
package com.lorrilix.core.home.content.guide;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.lorrilix.core.guide.GuideRepository;
import com.lorrilix.core.guide.GuideStep;

public class GuideHomeContentViewModel extends ViewModel {

    private GuideRepository mGuideRepository;

    public GuideHomeContentViewModel() {
        super();
        mGuideRepository = GuideRepository.getInstance();
    }

    public LiveData<GuideStep> getUnlockedGuideStep() {
        return mGuideRepository.getUnlockedGuideStep();
    }
}
