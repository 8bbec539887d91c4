/*
 * Keeps one process-wide guide progress that moves through GuideStep in declaration order and
 * publishes it as LiveData. The constructor publishes the initial state. It then listens for cart
 * additions and site detection, and each of these marks a step completed. refreshGuide derives
 * every listed step's state from mCurrentStep. setCompletedStep moves mCurrentStep forward only
 * when the completed step is not behind the unlocked one. setValue and observe are used
 * throughout, so these callbacks and calls must run on the main thread.
 */
package com.lorrilix.core.guide;

import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.lorrilix.core.cart.CartRepository;
import com.lorrilix.core.cart.CartRepositoryProvider;
import com.lorrilix.core.site.SiteDetectionState;
import com.lorrilix.core.site.SiteRepository;
import com.lorrilix.core.site.SiteRepositoryProvider;
import com.lorrilix.core.ui_datamodel.UIProduct;

import java.util.ArrayList;
import java.util.List;

public class GuideRepository {

    /**
     * Created when the class is first loaded, so the constructor's setValue and observe calls run
     * on the thread that first touches GuideRepository.
     */
    private static final GuideRepository instance = new GuideRepository();
    public static GuideRepository getInstance() {
        return instance;
    }

    private final CartRepository mCartRepository = CartRepositoryProvider.getRepository();
    private final SiteRepository mSiteRepository = SiteRepositoryProvider.getRepository();

    private MutableLiveData<List<Pair<GuideStep, StepState>>> mGuideState = new MutableLiveData<>();
    private MutableLiveData<GuideStep> mGuideStepUnlocked = new MutableLiveData<>();
    /**
     * Starts at ENTER_STORE, the first declared constant.
     */
    private GuideStep mCurrentStep = GuideStep.values()[0];

    private GuideRepository() {
        refreshGuide();

        // start listeners
        mCartRepository.addListener(new CartRepository.CartRepositoryListener() {
            @Override
            public void onItemAddedToCart(UIProduct product, int quantity) {
                setCompletedStep(GuideStep.SCAN_PRODUCT);
            }

            @Override
            public void onItemRemovedFromCart(UIProduct product, int newQuantity) {

            }
        });

        mSiteRepository.getSiteDetectionState().observe(ProcessLifecycleOwner.get(), state -> {
            if(state instanceof SiteDetectionState.EnabledSiteDetected) {
                setCompletedStep(GuideStep.ENTER_STORE);
            }else {
                // Any state other than an enabled site sends progress back to ENTER_STORE, however
                // far the guide had advanced.
                mCurrentStep = GuideStep.ENTER_STORE;
                refreshGuide();
            }
        });
    }

    public LiveData<GuideStep> getUnlockedGuideStep() {
        return mGuideStepUnlocked;
    }

    public LiveData<List<Pair<GuideStep, StepState>>> getGuideState() {
        return mGuideState;
    }

    private void refreshGuide() {
        mGuideStepUnlocked.setValue(mCurrentStep);

        List<Pair<GuideStep, StepState>> stepList = new ArrayList<>();

        for (GuideStep step : GuideStep.values()) {
            // ALL_DONE is never listed, so reaching it leaves every listed step completed.
            if(step == GuideStep.ALL_DONE)
                continue;

            // Steps before the current one are completed, the current one unlocked and later ones
            // locked. For example, with mCurrentStep PAYMENT, ENTER_STORE and SCAN_PRODUCT are
            // completed, PAYMENT is unlocked and CHECKOUT is locked.
            if(step.ordinal() < mCurrentStep.ordinal()) {
                stepList.add(new Pair<>(step, StepState.COMPLETED));
            }else if(step.ordinal() == mCurrentStep.ordinal()){
                stepList.add(new Pair<>(step, StepState.UNLOCKED));
            }else {
                stepList.add(new Pair<>(step, StepState.LOCKED));
            }
        }

        mGuideState.setValue(stepList);
    }

    public void setCompletedStep(GuideStep guideStep) {
        // Completing a step earlier than the unlocked one is ignored. Completing a later one skips
        // ahead: SCAN_PRODUCT while ENTER_STORE is unlocked makes PAYMENT current and marks
        // ENTER_STORE completed too.
        if(guideStep.ordinal() >= mGuideStepUnlocked.getValue().ordinal()) {
            // The step after the completed one becomes current. No value follows ALL_DONE, so
            // passing it makes the index run past the array.
            mCurrentStep = GuideStep.values()[guideStep.ordinal() + 1];
            refreshGuide();
        }
    }
}
