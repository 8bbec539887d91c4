/*
 * Animates the move from the start screen to the welcome screen: the start screen's phone and
 * title views slide right and fade out, then the welcome root, background and logo fade in and the
 * welcome views rise into place one after another. prepareAddAnimation sets the hidden, offset
 * start state that createAddAnimation animates away from, so it has to run first. Removal has zero
 * duration and the start screen's views are not reset.
 */
package at.quaratro.rewe.onboarding.transition;

import android.view.View;
import android.view.animation.AccelerateInterpolator;

import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator;
import at.quaratro.additiveanimations.additive_animator.SubclassableAdditiveViewAnimator;
import at.quaratro.rewe.onboarding.start.StartFragment;
import at.quaratro.rewe.onboarding.welcome.WelcomeFragment;

import com.lorrilix.core.support.transitions.BaseFragmentTransitionManager;
import com.lorrilix.util.util.ConverterUtils;

public class StartToWelcomeFragmentTransitionManager extends BaseFragmentTransitionManager<StartFragment, WelcomeFragment> {

    /**
     * 30 dp in pixels; the background ends this far left of its laid-out place.
     */
    private final float mSwitchTranslation;
    private final float mFormTranslation;

    public StartToWelcomeFragmentTransitionManager(StartFragment fromFragment, WelcomeFragment toFragment) {
        super(fromFragment, toFragment);
        mSwitchTranslation = ConverterUtils.convertDpToPx(30, mFrom.getContext());
        mFormTranslation = ConverterUtils.convertDpToPx(200, mFrom.getContext());
    }

    @Override
    protected void prepareAddAnimation() {
        mTo.getRootView().setAlpha(0f);
        mTo.getLogoView().setAlpha(0f);
        // Starts the logo one own width to the right; with width 0 before layout it only fades in.
        mTo.getLogoView().setTranslationX(mTo.getLogoView().getWidth());
        mTo.getBackgroundView().setAlpha(0f);
        for(View greetingElement: mTo.getWelcomeViews()) {
            greetingElement.setAlpha(0f);
            greetingElement.setTranslationY(mFormTranslation);
            greetingElement.setScaleX(1.3f);
            greetingElement.setScaleY(1.3f);
        }
    }

    @Override
    protected SubclassableAdditiveViewAnimator<?> createAddAnimation() {
        // Same exit as the start-to-login move, about 300 to 680 ms; the welcome root, background
        // and logo then run 500 ms starting 100 before that ends, then() starts the welcome views
        // once that block ends, 275 ms each and 110 apart, and the shrink from 1.3 to 1 follows
        // 100 ms after them.
        return new AdditiveAnimator()
                .setStartDelay(300)
                .setInterpolator(new AccelerateInterpolator())
                .switchDuration(330)
                .target(mFrom.getPhoneView())
                .translationX(mFrom.getPhoneView().getWidth())
                .alpha(0f)

                .thenWithDelay(50)
                    .target(mFrom.getTitleView())
                    .translationX(mFrom.getTitleView().getWidth())
                    .alpha(0f)

                .thenBeforeEnd(100)
                .switchToDefaultInterpolator()
                    .setDuration(500)
                    .target(mTo.getRootView())
                    .alpha(1)

                    .target(mTo.getBackgroundView())
                    .translationX(-mSwitchTranslation)
                    .alpha(1)

                    .target(mTo.getLogoView())
                    .translationX(0)
                    .alpha(1f)

                    .then()
                        .setDuration(275)
                        .targets(mTo.getWelcomeViews(), 110)
                        .alpha(1f)
                        .translationY(0)

                    .thenWithDelay(100)
                    .scale(1f);
    }

    @Override
    protected AdditiveAnimator createRemoveAnimation() {
        return new AdditiveAnimator().setDuration(0);
    }

    @Override
    protected void prepareRemovalAnimation() {

    }

    @Override
    protected void resetFromView() {

    }
}
