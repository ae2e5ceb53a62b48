/*
 * Holds the views of one notice row, looked up by id once when the holder is made, so each bind of
 * the row reuses them.
 */
package app.notice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalralin.android.R;
import com.dalralin.android.view.AvatarShapeableImageView;

public final class NoticeViewHolder extends RecyclerView.ViewHolder {
   public final TextView titleView;
   public final AvatarShapeableImageView avatarView;
   public final ImageView iconView;
   public final ImageView badgeView;
   public final TextView subtitleView;

   /**
    * A view id missing from the row layout leaves its field null, because findViewById returns
    * null when nothing matches.
    */
   public NoticeViewHolder(View view) {
      super(view);
      this.avatarView = (AvatarShapeableImageView)view.findViewById(R.id.iv_avatar_shape);
      this.iconView = (ImageView)view.findViewById(R.id.iv_notice_icon);
      this.badgeView = (ImageView)view.findViewById(R.id.iv_notice_badge);
      this.titleView = (TextView)view.findViewById(R.id.tv_title_name);
      this.subtitleView = (TextView)view.findViewById(R.id.tv_subtitle);
   }
}
