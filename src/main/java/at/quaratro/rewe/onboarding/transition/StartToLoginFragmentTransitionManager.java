/*
 * Animates the move from the start screen to the login screen: the start screen's phone and title
 * views slide right and fade out, then the login logo and form fade and slide into place.
 * prepareAddAnimation hides and offsets the login views, and createAddAnimation only animates them
 * back to alpha 1, translation 0 and scale 1, so that step must run first for the login views to
 * appear from their offsets. Removal has zero duration.
 */
package at.quaratro.rewe.onboarding.transition;

import android.view.View;
import android.view.animation.AccelerateInterpolator;

import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator;
import at.quaratro.additiveanimations.additive_animator.SubclassableAdditiveViewAnimator;
import at.quaratro.rewe.onboarding.login.ReweLoginFragment;
import at.quaratro.rewe.onboarding.start.StartFragment;

import com.lorrilix.core.support.transitions.BaseFragmentTransitionManager;
import com.lorrilix.util.util.ConverterUtils;

public class StartToLoginFragmentTransitionManager extends BaseFragmentTransitionManager<StartFragment, ReweLoginFragment>{

    /**
     * 200 dp converted to pixels for the display, e.g. 400 px at density 2; each form view starts
     * this far below its place.
     */
    private final float mFormTranslation;

    public StartToLoginFragmentTransitionManager(StartFragment fromFragment, ReweLoginFragment toFragment) {
        super(fromFragment, toFragment);
        mFormTranslation = ConverterUtils.convertDpToPx(200, mFrom.getContext());
    }

    @Override
    protected void prepareAddAnimation() {

        mTo.getRootView().setAlpha(0f);
        mTo.getLogoView().setAlpha(0f);
        // Starts the logo one own width to the right; before layout the width is 0, so the logo
        // would only fade in.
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
        // Rough timeline in ms, each step timed from the one before: phone out from 300 to 630,
        // title from 350 to 680, login root and logo from 580 to 1080, form views from 980 at 250
        // each and 50 apart, then the shrink from 1.3 to 1 from about 1080.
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
