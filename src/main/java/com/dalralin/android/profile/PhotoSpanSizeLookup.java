/*
 * Gives grid cells their span count from the photo adapter's view type.
 */
package com.dalralin.android.profile;

import androidx.recyclerview.widget.GridLayoutManager;

public final class PhotoSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final ProfileEditFragment fragment;

    public PhotoSpanSizeLookup(ProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getSpanSize(int position) {
        int type = fragment.photoAdapter.getItemViewType(position);
        // Types with bit 4 or 8 set take two spans, e.g. 4 or 12 gives 2, while 1 gives 1.
        return (type & 12) != 0 ? 2 : 1;
    }
}
