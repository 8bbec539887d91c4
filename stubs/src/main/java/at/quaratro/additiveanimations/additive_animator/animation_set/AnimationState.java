// Stand-in for the additive animation library imported as at.quaratro.additiveanimations, written
// for this project from its calls; it is not the library's code.
package at.quaratro.additiveanimations.additive_animator.animation_set;

/**
 * A state a target is animated into: its property targets plus optional actions run when the
 * target's animation starts and when it ends.
 */
public abstract class AnimationState<T> implements AnimationAction<T> {

    public interface AnimationStartAction<T> {
        void onStart(T target);
    }

    public interface AnimationEndAction<T> {
        void onEnd(T target, boolean wasCancelled);
    }

    public AnimationStartAction<T> getAnimationStartAction() {
        return null;
    }

    public AnimationEndAction<T> getAnimationEndAction() {
        return null;
    }
}
