// Stand-in for the additive animation library imported as at.quaratro.additiveanimations, written
// for this project from its calls; it is not the library's code.
package at.quaratro.additiveanimations.helper;

import android.view.animation.Interpolator;

/**
 * Step response of a damped spring over the animation's time: it overshoots and settles at 1.
 * springFrequency is the number of oscillations per animation duration.
 */
public class SpringInterpolator implements Interpolator {

    private final double mDampingRatio;
    private final double mSpringFrequency;

    public SpringInterpolator(double dampingRatio, double springFrequency) {
        mDampingRatio = dampingRatio;
        mSpringFrequency = springFrequency;
    }

    public static SpringInterpolator softSpring() {
        return new SpringInterpolator(0.4, 2.5);
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1f) {
            return 1f;
        }
        double omega = 2 * Math.PI * mSpringFrequency;
        double zeta = Math.min(mDampingRatio, 0.999);
        double dampedOmega = omega * Math.sqrt(1 - zeta * zeta);
        double decay = Math.exp(-zeta * omega * input);
        return (float) (1 - decay * (Math.cos(dampedOmega * input)
                + zeta * omega / dampedOmega * Math.sin(dampedOmega * input)));
    }
}
