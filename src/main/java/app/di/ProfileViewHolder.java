/*
 * Holds references to a profile row's views for a RecyclerView. The constructor only passes the
 * root view to the superclass, so every field stays null until assigned.
 */
package app.di;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.MultiInterfaceDelegate;
import com.dalralin.android.view.AvatarShapeableImageView;

public final class ProfileViewHolder extends RecyclerView.ViewHolder {
    public View container;
    public AvatarShapeableImageView avatarView;
    public ImageView badgeView;
    public MultiInterfaceDelegate imageLoader;
    public TextView titleView;
    public TextView subtitleView;
    public TextView timeView;
    public ImageView statusView;

    public ProfileViewHolder(View view) {
        super(view);
    }
}
