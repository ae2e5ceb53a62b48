package com.dalralin.android.profile;

import sliders.SliderTouchListener;

/**
 * Holds the fragment for slider touch events; no slider callbacks are overridden here.
 */
public final class ProfileRefHolder implements SliderTouchListener {
    public final ProfileEditFragment fragment;

    public ProfileRefHolder(ProfileEditFragment fragment) {
        this.fragment = fragment;
    }
}
