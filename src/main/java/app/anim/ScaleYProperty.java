/*
 * Reads and writes a View's vertical scale through FloatProperty; obj must be a View, or the cast
 * throws ClassCastException.
 */
package app.anim;

import android.view.View;

/**
 * property on Y axis
 */
final class ScaleYProperty extends FloatProperty {

    @Override
    public float getValue(Object obj) {
        return ((View) obj).getScaleY();
    }

    @Override
    public void setValue(Object obj, float value) {
        ((View) obj).setScaleY(value);
    }

    ScaleYProperty(String name) {
        super(name, null);
    }
}
