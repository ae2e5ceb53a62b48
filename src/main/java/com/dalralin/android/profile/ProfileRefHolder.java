package com.dalralin.android.profile;

import com.google.android.material.slider.RangeSlider;

/**
 * Holds the fragment for slider touch events: when the age range slider is let go, the chosen
 * range is stored on the profile and saved.
 */
public final class ProfileRefHolder implements RangeSlider.OnSliderTouchListener {
    public final ProfileEditFragment fragment;

    public ProfileRefHolder(ProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStartTrackingTouch(RangeSlider slider) {
    }

    @Override
    public void onStopTrackingTouch(RangeSlider slider) {
        ProfileData profile = fragment.profile;
        if (profile == null) {
            return;
        }
        profile.lookingForMinAge = slider.getValues().get(0).intValue();
        profile.lookingForMaxAge = slider.getValues().get(1).intValue();
        com.bumptech.glide.ProfileEditApi.postJsonAsync(profile.fieldToJson("lookingForMinAge"), fragment.saveCallback);
        com.bumptech.glide.ProfileEditApi.postJsonAsync(profile.fieldToJson("lookingForMaxAge"), fragment.saveCallback);
    }
}
