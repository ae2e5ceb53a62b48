/*
 * One-element attribute id arrays holding the primary and secondary themed color attributes.
 */
package app.di;

import com.dalralin.android.R;

public abstract class ThemeAttrIds {
    public static final int[] primaryAttrs = {R.attr.primary_themed_color};
    public static final int[] secondaryAttrs = {R.attr.secondary_themed_color};
}
