// Stand-in for the additive animation library imported as at.quaratro.additiveanimations, written
// for this project from its calls; it is not the library's code.
package at.quaratro.additiveanimations.helper.evaluators;

import android.animation.TypeEvaluator;

/** Blends two ARGB colours carried as floats (the colour int cast to float) channel by channel. */
public class ColorEvaluator implements TypeEvaluator<Float> {

    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        int start = (int) startValue.floatValue();
        int end = (int) endValue.floatValue();
        int result = 0;
        for (int shift = 0; shift <= 24; shift += 8) {
            int from = (start >>> shift) & 0xff;
            int to = (end >>> shift) & 0xff;
            result |= (Math.round(from + (to - from) * fraction) & 0xff) << shift;
        }
        return (float) result;
    }
}
