/*
 * A radio button that can tint its button with Material theme colors. setUseMaterialThemeColors
 * switches between that tint and none, and the tint list is built once and cached in tintList.
 * onAttachedToWindow reapplies the tint when the flag is on but the button has none.
 */
package ui.material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import com.google.android.material.color.MaterialColors;

public final class MaterialRadioButton extends AppCompatRadioButton {
    /**
     * Four rows, one for each combination of two state attributes; a negative id means that state
     * must be absent. Order matters, because ColorStateList uses the first row that matches.
     */
    public static final int[][] TINT_STATES = {new int[]{16842910, 16842912}, new int[]{16842910, -16842912}, new int[]{-16842910, 16842912}, new int[]{-16842910, -16842912}};
    public ColorStateList tintList;
    public boolean useMaterialColors;

    public MaterialRadioButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if (this.tintList == null) {
            int checkedColor = MaterialColors.getColor(this, 2130968853);
            int uncheckedColor = MaterialColors.getColor(this, 2130968872);
            int baseColor = MaterialColors.getColor(this, 2130968895);
            // Row by row: the first theme color layered on the base at full opacity, then the
            // second color at 0.54 alpha, then the second color at 0.38 for both remaining rows.
            this.tintList = new ColorStateList(TINT_STATES, new int[]{MaterialColors.layer(baseColor, checkedColor, 1.0f), MaterialColors.layer(baseColor, uncheckedColor, 0.54f), MaterialColors.layer(baseColor, uncheckedColor, 0.38f), MaterialColors.layer(baseColor, uncheckedColor, 0.38f)});
        }
        return this.tintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.useMaterialColors && getButtonTintList() == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            setButtonTintList(getMaterialThemeColorsTintList());
        } else {
            setButtonTintList(null);
        }
    }
}
