// Stand-in for the additive animation library imported as at.quaratro.additiveanimations, written
// for this project from its calls; it is not the library's code.
package at.quaratro.additiveanimations.additive_animator.view_visibility;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import at.quaratro.additiveanimations.additive_animator.animation_set.AnimationAction;
import at.quaratro.additiveanimations.additive_animator.animation_set.AnimationState;

/** Animation states that show or hide a view, changing its visibility at the start or end. */
public class ViewVisibilityAnimation extends AnimationState<View> {

    private final List<AnimationAction.Animation<View>> mAnimations = new ArrayList<>();
    private final AnimationStartAction<View> mStartAction;
    private final AnimationEndAction<View> mEndAction;

    private ViewVisibilityAnimation(AnimationStartAction<View> startAction, AnimationEndAction<View> endAction) {
        mStartAction = startAction;
        mEndAction = endAction;
    }

    /** Makes the view VISIBLE when the animation starts; its animations are added by the caller. */
    public static ViewVisibilityAnimation visible() {
        return new ViewVisibilityAnimation(view -> view.setVisibility(View.VISIBLE), null);
    }

    /** Makes the view visible, fades it in and moves it back to translation 0. */
    public static ViewVisibilityAnimation fadeInAndTranslateBack() {
        return visible()
                .addAnimation(new AnimationAction.Animation<>(View.ALPHA, 1f))
                .addAnimation(new AnimationAction.Animation<>(View.TRANSLATION_X, 0f))
                .addAnimation(new AnimationAction.Animation<>(View.TRANSLATION_Y, 0f));
    }

    /** Fades the view out while moving it, then makes it GONE (or INVISIBLE) unless cancelled. */
    public static ViewVisibilityAnimation fadeOutAndTranslate(boolean gone, float translationX, float translationY) {
        int visibility = gone ? View.GONE : View.INVISIBLE;
        return new ViewVisibilityAnimation(null, (view, wasCancelled) -> {
            if (!wasCancelled) {
                view.setVisibility(visibility);
            }
        })
                .addAnimation(new AnimationAction.Animation<>(View.ALPHA, 0f))
                .addAnimation(new AnimationAction.Animation<>(View.TRANSLATION_X, translationX))
                .addAnimation(new AnimationAction.Animation<>(View.TRANSLATION_Y, translationY));
    }

    public ViewVisibilityAnimation addAnimation(AnimationAction.Animation<View> animation) {
        mAnimations.add(animation);
        return this;
    }

    public AnimationState<View> build() {
        return this;
    }

    @Override
    public List<AnimationAction.Animation<View>> getAnimations() {
        return mAnimations;
    }

    @Override
    public AnimationStartAction<View> getAnimationStartAction() {
        return mStartAction;
    }

    @Override
    public AnimationEndAction<View> getAnimationEndAction() {
        return mEndAction;
    }
}
