/*
 * Animates the move from the welcome screen to the tutorial screen: the welcome logo slides right
 * by its width and the welcome views drift 30 dp up, both fading out, then the tutorial root and
 * pager fade in while the pager slides left into place. prepareAddAnimation makes the pager
 * visible and sets its hidden, offset start state, which createAddAnimation reverses.
 */
package at.quaratro.rewe.onboarding.transition;

import android.view.View;

import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator;
import at.quaratro.additiveanimations.additive_animator.SubclassableAdditiveViewAnimator;
import at.quaratro.rewe.onboarding.tutorial.ReweTutorialFragment;
import at.quaratro.rewe.onboarding.welcome.WelcomeFragment;

import com.lorrilix.core.support.transitions.BaseFragmentTransitionManager;
import com.lorrilix.util.util.ConverterUtils;

public class WelcomeToTutorialFragmentTransitionManager extends BaseFragmentTransitionManager<WelcomeFragment, ReweTutorialFragment> {

    private float mSwitchTranslation;

    public WelcomeToTutorialFragmentTransitionManager(WelcomeFragment fromFragment, ReweTutorialFragment toFragment) {
        super(fromFragment, toFragment);
        mSwitchTranslation = ConverterUtils.convertDpToPx(30f, mFrom.getContext());
    }

    @Override
    protected void prepareAddAnimation() {
        mTo.getRootView().setAlpha(0f);
        mTo.getViewPager().setVisibility(View.VISIBLE);
        mTo.getViewPager().setAlpha(0f);
        mTo.getViewPager().setTranslationX(mSwitchTranslation);
        // The background image is moved 30 dp left here but not animated, and no animation in this
        // class moves it back.
        mTo.getBackgroundImg().setTranslationX(-mSwitchTranslation);
    }

    @Override
    protected SubclassableAdditiveViewAnimator<?> createAddAnimation() {
        // All exits run 400 ms from 0; the tutorial fade-in starts 300 ms later and ends at 700,
        // overlapping the exit's last 100 ms.
        return new AdditiveAnimator()
                .setDuration(400)
                .target(mFrom.getLogoView())
                .translationX(mFrom.getLogoView().getWidth())
                .alpha(0f)

                .targets(mFrom.getWelcomeViews())
                .translationY(-mSwitchTranslation)
                .alpha(0f)

                .thenWithDelay(300)
                .setDuration(400)
                    .target(mTo.getRootView())
                    .alpha(1f)

                    .targets(mTo.getViewPager())
                    .alpha(1)
                    .translationX(0);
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
