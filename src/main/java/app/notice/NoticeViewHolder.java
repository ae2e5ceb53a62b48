package app.notice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalralin.android.view.AvatarShapeableImageView;

/**
 * Holds the views of one notice row, looked up once when the holder is created.
 */
public final class NoticeViewHolder extends RecyclerView.ViewHolder {
   public final TextView titleView;
   public final AvatarShapeableImageView avatarView;
   public final ImageView iconView;
   public final ImageView badgeView;
   public final TextView subtitleView;

   public NoticeViewHolder(View view) {
      super(view);
      this.avatarView = (AvatarShapeableImageView)view.findViewById(2131362385);
      this.iconView = (ImageView)view.findViewById(2131362394);
      this.badgeView = (ImageView)view.findViewById(2131362389);
      this.titleView = (TextView)view.findViewById(2131363131);
      this.subtitleView = (TextView)view.findViewById(2131363155);
   }
}
