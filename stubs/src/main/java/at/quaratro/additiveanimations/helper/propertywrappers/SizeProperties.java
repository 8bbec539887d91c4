// Stand-in for the additive animation library imported as at.quaratro.additiveanimations, written
// for this project from its calls; it is not the library's code.
package at.quaratro.additiveanimations.helper.propertywrappers;

import android.view.View;
import android.view.ViewGroup;

import at.quaratro.additiveanimations.helper.FloatProperty;

/**
 * Layout width and height of a view as float properties. A size of MATCH_PARENT or WRAP_CONTENT
 * reads as the view's current measured size; setting it writes a fixed size and requests layout.
 */
public final class SizeProperties {

    public static final FloatProperty<View> WIDTH = FloatProperty.create("width",
            view -> {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                return params != null && params.width >= 0 ? params.width : view.getWidth();
            },
            (view, value) -> {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params != null) {
                    params.width = Math.round(value);
                    view.setLayoutParams(params);
                }
            });

    public static final FloatProperty<View> HEIGHT = FloatProperty.create("height",
            view -> {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                return params != null && params.height >= 0 ? params.height : view.getHeight();
            },
            (view, value) -> {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params != null) {
                    params.height = Math.round(value);
                    view.setLayoutParams(params);
                }
            });

    private SizeProperties() {
    }
}
