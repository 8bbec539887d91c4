// Stand-in for the additive animation library imported as at.quaratro.additiveanimations, written
// for this project from its calls; it is not the library's code.
package at.quaratro.additiveanimations.additive_animator;

import android.view.View;

import java.util.Arrays;
import java.util.List;

import at.quaratro.additiveanimations.additive_animator.animation_set.AnimationAction;
import at.quaratro.additiveanimations.additive_animator.animation_set.AnimationState;
import at.quaratro.additiveanimations.helper.FloatProperty;
import at.quaratro.additiveanimations.helper.propertywrappers.SizeProperties;

/**
 * Fluent view animator that subclasses extend with their own steps; T is the subclass itself, so
 * every call, including those on chained steps, keeps returning it.
 */
public abstract class SubclassableAdditiveViewAnimator<T extends SubclassableAdditiveViewAnimator<T>>
        extends BaseAdditiveAnimator<T, View> {

    private static final FloatProperty<View> CENTER_X = FloatProperty.create("centerX",
            view -> view.getX() + view.getWidth() / 2f,
            (view, value) -> view.setX(value - view.getWidth() / 2f));
    private static final FloatProperty<View> CENTER_Y = FloatProperty.create("centerY",
            view -> view.getY() + view.getHeight() / 2f,
            (view, value) -> view.setY(value - view.getHeight() / 2f));
    private static final FloatProperty<View> ELEVATION = FloatProperty.create("elevation",
            View::getElevation, View::setElevation);
    private static final FloatProperty<View> RIGHT_PADDING = FloatProperty.create("rightPadding",
            View::getPaddingRight,
            (view, value) -> view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), Math.round(value), view.getPaddingBottom()));
    private static final FloatProperty<View> BOTTOM_PADDING = FloatProperty.create("bottomPadding",
            View::getPaddingBottom,
            (view, value) -> view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), Math.round(value)));

    public SubclassableAdditiveViewAnimator() {
    }

    // region targets

    public T target(View view) {
        return setTargets(Arrays.asList(view), 0);
    }

    public T targets(View... views) {
        return setTargets(Arrays.asList(views), 0);
    }

    public T targets(List<? extends View> views) {
        return setTargets(views, 0);
    }

    /** Each further target starts stagger milliseconds after the one before it. */
    public T targets(List<? extends View> views, long stagger) {
        return setTargets(views, stagger);
    }

    // endregion

    // region view properties

    public T alpha(float alpha) {
        return queueForTargets(View.ALPHA, alpha, false, null);
    }

    public T scale(float scale) {
        queueForTargets(View.SCALE_X, scale, false, null);
        return queueForTargets(View.SCALE_Y, scale, false, null);
    }

    public T scaleX(float scaleX) {
        return queueForTargets(View.SCALE_X, scaleX, false, null);
    }

    public T scaleY(float scaleY) {
        return queueForTargets(View.SCALE_Y, scaleY, false, null);
    }

    public T translationX(float translationX) {
        return queueForTargets(View.TRANSLATION_X, translationX, false, null);
    }

    public T translationY(float translationY) {
        return queueForTargets(View.TRANSLATION_Y, translationY, false, null);
    }

    /** Moves by the amount, counted from the target of the animations already queued. */
    public T translationXBy(float by) {
        return queueForTargets(View.TRANSLATION_X, by, true, null);
    }

    public T translationYBy(float by) {
        return queueForTargets(View.TRANSLATION_Y, by, true, null);
    }

    public T x(float x) {
        return queueForTargets(View.X, x, false, null);
    }

    public T y(float y) {
        return queueForTargets(View.Y, y, false, null);
    }

    public T rotation(float rotation) {
        return queueForTargets(View.ROTATION, rotation, false, null);
    }

    /** Moves the view so that its horizontal centre lands on the value, in the coordinates of x(). */
    public T centerX(float centerX) {
        return queueForTargets(CENTER_X, centerX, false, null);
    }

    public T centerX(int centerX) {
        return centerX((float) centerX);
    }

    public T centerY(float centerY) {
        return queueForTargets(CENTER_Y, centerY, false, null);
    }

    public T centerY(int centerY) {
        return centerY((float) centerY);
    }

    /** Animates the layout width (layout params), starting from the current width. */
    public T width(float width) {
        return queueForTargets(SizeProperties.WIDTH, width, false, null);
    }

    public T width(int width) {
        return width((float) width);
    }

    public T height(float height) {
        return queueForTargets(SizeProperties.HEIGHT, height, false, null);
    }

    public T height(int height) {
        return height((float) height);
    }

    public T elevation(int elevation) {
        return queueForTargets(ELEVATION, elevation, false, null);
    }

    public T rightPadding(int padding) {
        return queueForTargets(RIGHT_PADDING, padding, false, null);
    }

    public T bottomPadding(int padding) {
        return queueForTargets(BOTTOM_PADDING, padding, false, null);
    }

    /**
     * VISIBLE makes the targets visible when their animation starts and fades them in; GONE or
     * INVISIBLE fades them out and sets that visibility at the end unless the fade was cancelled
     * or a later animation of their alpha took over.
     */
    public T fadeVisibility(int visibility) {
        final boolean show = visibility == View.VISIBLE;
        return state(new AnimationState<View>() {
            @Override
            public List<AnimationAction.Animation<View>> getAnimations() {
                return Arrays.asList(new AnimationAction.Animation<>(View.ALPHA, show ? 1f : 0f));
            }

            @Override
            public AnimationStartAction<View> getAnimationStartAction() {
                return show ? view -> view.setVisibility(View.VISIBLE) : null;
            }

            @Override
            public AnimationEndAction<View> getAnimationEndAction() {
                return show ? null : (view, wasCancelled) -> {
                    if (!wasCancelled) {
                        view.setVisibility(visibility);
                    }
                };
            }
        });
    }

    /** Draws the targets into a hardware layer while this step runs. */
    public T withLayer() {
        mWithLayer = true;
        return self();
    }

    // endregion
}
