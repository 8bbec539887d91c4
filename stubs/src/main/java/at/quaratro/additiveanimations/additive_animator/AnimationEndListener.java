// Stand-in for the additive animation library imported as at.quaratro.additiveanimations, written
// for this project from its calls; it is not the library's code.
package at.quaratro.additiveanimations.additive_animator;

/** Called when an animation step ends; wasCancelled is true when it was stopped before its end. */
public interface AnimationEndListener {
    void onAnimationEnd(boolean wasCancelled);
}
