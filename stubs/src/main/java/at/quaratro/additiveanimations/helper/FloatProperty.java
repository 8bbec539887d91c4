// Stand-in for the additive animation library imported as at.quaratro.additiveanimations, written
// for this project from its calls; it is not the library's code.
package at.quaratro.additiveanimations.helper;

import android.util.Property;

/** A float property built from a getter (which may answer any number) and a setter. */
public class FloatProperty<T> extends Property<T, Float> {

    public interface Getter<T> {
        Number get(T object);
    }

    public interface Setter<T> {
        void set(T object, float value);
    }

    private final Getter<T> mGetter;
    private final Setter<T> mSetter;

    protected FloatProperty(String name, Getter<T> getter, Setter<T> setter) {
        super(Float.class, name);
        mGetter = getter;
        mSetter = setter;
    }

    public static <T> FloatProperty<T> create(String name, Getter<T> getter, Setter<T> setter) {
        return new FloatProperty<>(name, getter, setter);
    }

    @Override
    public Float get(T object) {
        return mGetter.get(object).floatValue();
    }

    @Override
    public void set(T object, Float value) {
        mSetter.set(object, value);
    }
}
