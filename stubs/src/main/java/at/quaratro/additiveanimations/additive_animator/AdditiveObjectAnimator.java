// Stand-in for the additive animation library imported as at.quaratro.additiveanimations, written
// for this project from its calls; it is not the library's code.
package at.quaratro.additiveanimations.additive_animator;

import java.util.Collections;

/** Animates float properties of any object; the applier runs after every frame, e.g. to redraw. */
public class AdditiveObjectAnimator<V> extends BaseAdditiveAnimator<AdditiveObjectAnimator<V>, V> {

    public static <V> AdditiveObjectAnimator<V> animate(V target) {
        AdditiveObjectAnimator<V> animator = new AdditiveObjectAnimator<>();
        return animator.setTargets(Collections.singletonList(target), 0);
    }

    @Override
    protected AdditiveObjectAnimator<V> newInstance() {
        return new AdditiveObjectAnimator<>();
    }

    public AdditiveObjectAnimator<V> setAnimationApplier(Runnable applier) {
        mApplier = applier;
        return this;
    }
}
