// Stand-in for the additive animation library imported as at.quaratro.additiveanimations, written
// for this project from its calls; it is not the library's code.
package at.quaratro.additiveanimations.additive_animator;

import android.util.Property;
import android.view.View;

import java.util.Collection;
import java.util.List;

import at.quaratro.additiveanimations.additive_animator.animation_set.AnimationAction;
import at.quaratro.additiveanimations.additive_animator.animation_set.AnimationState;

/** The plain fluent view animator. */
public class AdditiveAnimator extends SubclassableAdditiveViewAnimator<AdditiveAnimator> {

    public AdditiveAnimator() {
    }

    public AdditiveAnimator(long duration) {
        setDuration(duration);
    }

    @Override
    protected AdditiveAnimator newInstance() {
        return new AdditiveAnimator();
    }

    public static AdditiveAnimator animate(View... views) {
        return new AdditiveAnimator().targets(views);
    }

    public static AdditiveAnimator animate(View view, long duration) {
        return new AdditiveAnimator(duration).target(view);
    }

    public static AdditiveAnimator animate(List<? extends View> views, long duration) {
        return new AdditiveAnimator(duration).targets(views);
    }

    /** Puts the views into the state at once, running its start and end actions. */
    public static void apply(AnimationState<View> state, View... views) {
        for (View view : views) {
            AnimationState.AnimationStartAction<View> startAction = state.getAnimationStartAction();
            if (startAction != null) {
                startAction.onStart(view);
            }
            List<AnimationAction.Animation<View>> animations = state.getAnimations();
            if (animations != null) {
                for (AnimationAction.Animation<View> animation : animations) {
                    animation.getProperty().set(view, animation.getTargetValue());
                }
            }
            AnimationState.AnimationEndAction<View> endAction = state.getAnimationEndAction();
            if (endAction != null) {
                endAction.onEnd(view, false);
            }
        }
    }

    /** Stops the view's running and pending animations of that property where they are. */
    public static void cancelAnimation(View view, Property<View, Float> property) {
        cancel(view, property.getName());
    }

    public static void cancelAnimationsInCollection(Collection<? extends View> views) {
        for (View view : views) {
            cancel(view, null);
        }
    }

    /** The value the property will reach once the queued animations end, or its current value. */
    public static float getTargetPropertyValue(Property<View, Float> property, View view) {
        return targetValue(view, property);
    }
}
