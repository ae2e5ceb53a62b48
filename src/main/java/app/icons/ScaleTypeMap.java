/*
 * Builds, once at class load, an int table indexed by each ImageView.ScaleType ordinal.
 */
package app.icons;

import android.widget.ImageView;

// Ordinal lookup table used by switches over ImageView.ScaleType.
public abstract class ScaleTypeMap {
    public static final int[] $SwitchMap$android$widget$ImageView$ScaleType;

    static {
        // The array is sized to every constant, so any constant not listed keeps 0; for example,
        // the CENTER_CROP slot holds 2.
        int[] values = new int[ImageView.ScaleType.values().length];
        // Catching NoSuchFieldError lets class loading go on if a constant is absent at runtime,
        // leaving its slot at 0.
        try {
            values[ImageView.ScaleType.CENTER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            values[ImageView.ScaleType.CENTER_CROP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            values[ImageView.ScaleType.CENTER_INSIDE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            values[ImageView.ScaleType.FIT_CENTER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            values[ImageView.ScaleType.FIT_END.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            values[ImageView.ScaleType.FIT_START.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            values[ImageView.ScaleType.FIT_XY.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$android$widget$ImageView$ScaleType = values;
    }
}
