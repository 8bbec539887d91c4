// Stand-in for the additive animation library imported as at.quaratro.additiveanimations, written
// for this project from its calls; it is not the library's code.
package at.quaratro.additiveanimations.additive_animator.animation_set;

import android.util.Property;

import java.util.List;

/** A set of property targets to animate a target object to. */
public interface AnimationAction<T> {

    List<Animation<T>> getAnimations();

    /** One property and the value it is animated to. */
    class Animation<T> {
        private final Property<T, Float> mProperty;
        private final float mTargetValue;

        public Animation(Property<T, Float> property, float targetValue) {
            mProperty = property;
            mTargetValue = targetValue;
        }

        public Animation(Property<T, Float> property, int targetValue) {
            this(property, (float) targetValue);
        }

        public Property<T, Float> getProperty() {
            return mProperty;
        }

        public float getTargetValue() {
            return mTargetValue;
        }
    }
}
