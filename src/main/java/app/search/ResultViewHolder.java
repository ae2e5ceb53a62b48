/*
 * Caches the avatar, name and three action button views of one search result row. The lookups run
 * once per inflated view, so binding does not repeat findViewById. ResultClickListener uses
 * likeButton to swap the like icon.
 */
package app.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalralin.android.R;
import com.dalralin.android.view.AvatarImageView;

public final class ResultViewHolder extends RecyclerView.ViewHolder {
    public final AvatarImageView avatarView;
    public final ImageView likeButton;
    public final ImageView messageButton;
    public final ImageView profileButton;
    public final TextView nameView;

    public ResultViewHolder(View view) {
        super(view);
        this.avatarView = (AvatarImageView) view.findViewById(R.id.avatar);
        this.likeButton = (ImageView) view.findViewById(R.id.like);
        this.profileButton = (ImageView) view.findViewById(R.id.profile);
        this.messageButton = (ImageView) view.findViewById(R.id.message);
        this.nameView = (TextView) view.findViewById(R.id.profile_name);
    }
}
