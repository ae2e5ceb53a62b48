/*
 * Holds the avatar and badge image views of one photo row, and applies the adapter's layoutMode as
 * equal padding on all four sides.
 */
package app.chat;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalralin.android.R;

public final class ImageViewHolder extends RecyclerView.ViewHolder {
    public final PhotoAdapter adapter;
    public final ImageView avatar, badge;

    public ImageViewHolder(PhotoAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        // setPadding takes pixels, so layoutMode is read here as a pixel size.
        view.setPadding(adapter.layoutMode, adapter.layoutMode, adapter.layoutMode, adapter.layoutMode);
        this.avatar = (ImageView) view.findViewById(R.id.avatar);
        this.badge = (ImageView) view.findViewById(R.id.avatar_badge);
    }
}
