/*
 * Animates the move from the tutorial screen to the login screen: the tutorial's pager, page
 * indicator and login container fade out while shifting 30 dp right, then the login logo and form
 * come in as in the start-to-login move. prepareAddAnimation puts the login views in their hidden,
 * offset start state, which createAddAnimation reverses, so it must run first. Removal is instant
 * and the tutorial views are left as the exit leaves them.
 */
package at.quaratro.rewe.onboarding.transition;

import android.view.View;

import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator;
import at.quaratro.additiveanimations.additive_animator.SubclassableAdditiveViewAnimator;
import at.quaratro.rewe.onboarding.login.ReweLoginFragment;
import at.quaratro.rewe.onboarding.tutorial.ReweTutorialFragment;

import com.lorrilix.core.support.transitions.BaseFragmentTransitionManager;
import com.lorrilix.util.util.ConverterUtils;

public class TutorialToLoginFragmentTransitionManager extends BaseFragmentTransitionManager<ReweTutorialFragment, ReweLoginFragment>{

    private float mSwitchTranslation;
    private float mFormTranslation;

    public TutorialToLoginFragmentTransitionManager(ReweTutorialFragment fromFragment, ReweLoginFragment toFragment) {
        super(fromFragment, toFragment);
        mSwitchTranslation = ConverterUtils.convertDpToPx(30, mFrom.getContext());
        // 200 dp in pixels, e.g. 600 px at density 3; the starting drop of each login form view.
        mFormTranslation = ConverterUtils.convertDpToPx(200, mFrom.getContext());
    }

    @Override
    protected void prepareAddAnimation() {
        mTo.getRootView().setAlpha(0f);
        mTo.getLogoView().setAlpha(0f);
        mTo.getLogoView().setTranslationX(mTo.getLogoView().getWidth());
        for(View view: mTo.getLoginFormViews()) {
            view.setAlpha(0f);
            view.setTranslationY(mFormTranslation);

            view.setScaleX(1.3f);
            view.setScaleY(1.3f);
        }
    }

    @Override
    protected SubclassableAdditiveViewAnimator<?> createAddAnimation() {
        // Rough timeline in ms: tutorial views out from 300 to 700, login root and logo from 600
        // to 1100, form views from 1000 at 250 each and 50 apart, and the scale back to 1 from
        // about 1100.
        return new AdditiveAnimator()
                .setStartDelay(300)
                .setDuration(400)
                .targets(mFrom.getViewPager(), mFrom.getPageIndicatorView(), mFrom.getLoginFragmentContainer())
                .alpha(0f)
                .translationX(mSwitchTranslation)

                .thenBeforeEnd(100)
                .switchToDefaultInterpolator()
                    .setDuration(500)
                    .target(mTo.getRootView())
                    .alpha(1)

                    .target(mTo.getLogoView())
                    .alpha(1f)
                    .translationX(0)

                .thenWithDelay(400)
                    .setDuration(250)
                    .targets(mTo.getLoginFormViews(), 50)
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
