/*
 * Reads and writes a View's horizontal scale through FloatProperty; obj must be a View, or the
 * cast throws ClassCastException.
 */
package app.anim;

import android.view.View;

/**
 * property on X axis
 */
final class ScaleXProperty extends FloatProperty {
    @Override
    public float getValue(Object obj) {
        return ((View) obj).getScaleX();
    }

    @Override
    public void setValue(Object obj, float value) {
        ((View) obj).setScaleX(value);
    }

    ScaleXProperty(String name) {
        super(name, null);
    }
}
