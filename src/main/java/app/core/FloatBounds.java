/*
 * Stores a width and a height as boxed Floats in a MutablePair. setBounds replaces both values,
 * reset sets both to 0.0, and setBoxed unwraps any Number arguments.
 */
package app.core;

public final class FloatBounds extends MutablePair {
    public FloatBounds(float width, float height) {
        super(Float.valueOf(width), Float.valueOf(height));
    }

    public void setBounds(float width, float height) {
        setFirst(Float.valueOf(width));
        setSecond(Float.valueOf(height));
    }

    @Override
    public void reset() {
        Float valueOf = Float.valueOf(0.0F);
        setFirst(valueOf);
        setSecond(valueOf);
    }

    @Override
    public void setBoxed(Object t, Object add) {
        // A non-Number argument throws ClassCastException.
        setBounds(((Number) t).floatValue(), ((Number) add).floatValue());
    }
}
