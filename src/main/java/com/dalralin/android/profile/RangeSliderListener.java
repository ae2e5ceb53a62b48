/*
 * Keeps an age range label in step with a two-thumb RangeSlider, for the profile editor (kind 0)
 * or the search filter dialog (any other kind). onValueChange ignores fromUser, so values set in
 * code update the label too, and updateLabel picks the text view by kind.
 */
package com.dalralin.android.profile;

import androidx.fragment.app.Fragment;

import com.google.android.material.slider.RangeSlider;

import app.search.SearchFilterDialog;
import com.google.android.material.slider.RangeSlider.OnChangeListener;
import com.dalralin.android.R;

public final class RangeSliderListener implements OnChangeListener {
    public final Fragment fragment;
    public final int kind;

    public RangeSliderListener(Fragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onValueChange(RangeSlider slider, float value, boolean fromUser) {
        // Both branches do the same; kind only matters inside updateLabel.
        switch (kind) {
            case 0:
                updateLabel((RangeSlider) slider);
                break;
            default:
                updateLabel((RangeSlider) slider);
                break;
        }
    }

    public final void updateLabel(RangeSlider slider) {
        Fragment fragment = this.fragment;
        switch (kind) {
            case 0: {
                ProfileEditFragment f = (ProfileEditFragment) fragment;
                // The first two slider values fill the format, truncated by intValue, e.g. 24.7
                // and 40.2 show as 24 and 40; a slider with fewer than two values throws.
                f.rangeLabel.setText(f.getString(
                        R.string.search_ageRangeValue_title,
                        ((Float) slider.getValues().get(0)).intValue(),
                        ((Float) slider.getValues().get(1)).intValue()));
                break;
            }
            default: {
                SearchFilterDialog f = (SearchFilterDialog) fragment;
                f.ageRangeText.setText(f.getString(
                        R.string.search_ageRangeValue_title,
                        ((Float) slider.getValues().get(0)).intValue(),
                        ((Float) slider.getValues().get(1)).intValue()));
                break;
            }
        }
    }
}
