/*
 * Uses the frame as the holder's item view and keeps it typed, so binders can add banners without
 * casting.
 */
package banner;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the notice list's ad row: the frame the banner view goes into.
 */
public final class BannerViewHolder extends RecyclerView.ViewHolder {
    public final FrameLayout container;

    public BannerViewHolder(FrameLayout container) {
        super(container);
        this.container = container;
    }
}
