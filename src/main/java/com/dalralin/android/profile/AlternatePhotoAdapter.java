/*
 * Changes only the scale type that PhotoPageAdapter gives each page's ImageView, using FIT_CENTER
 * instead of CENTER_CROP.
 */
package com.dalralin.android.profile;

import android.widget.ImageView;

/**
 * The full screen pages: the whole photo is shown, not cropped.
 */
public class AlternatePhotoAdapter extends PhotoPageAdapter {
    @Override
    protected ImageView.ScaleType scaleType() {
        return ImageView.ScaleType.FIT_CENTER;
    }
}
