/*
 * Binds a PendingMessage into a chat row that shows either text or an image avatar, plus a status
 * area and an optional action button. All views are looked up once in the constructor and reused
 * on each rebind. bind chooses text or image from the details type and switches the placeholder
 * and status containers on the details status. It then calls bindActionButton, which
 * AvatarClickListener also calls after a tap, so the button area is rebuilt from the row's own
 * status.
 */
package app.chat;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dalralin.android.view.AvatarImageView;
import com.dalralin.android.R;

public final class AvatarItemViewHolder extends BaseItemViewHolder {
    public final Button actionButton;
    public final ViewGroup actionContainer;
    public final MessageAdapter adapter;
    public final AvatarImageView avatarView;
    public final ViewGroup placeholderContainer;
    public final ViewGroup statusContainer;

    public AvatarItemViewHolder(MessageAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        View actionView = itemView.findViewById(R.id.ll_actions);
        this.actionContainer = (ViewGroup)actionView;
        View statusView = itemView.findViewById(R.id.ll_avatar_status);
        this.statusContainer = (ViewGroup)statusView;
        View placeholderView = itemView.findViewById(R.id.fl_placeholder);
        this.placeholderContainer = (ViewGroup)placeholderView;
        // The avatar and button are found inside their containers, not the whole row, so the
        // layout must nest them there.
        View avatarImage = statusView.findViewById(R.id.iv_message_avatar);
        this.avatarView = (AvatarImageView)avatarImage;
        View buttonView = actionView.findViewById(R.id.bt_chat_action);
        this.actionButton = (Button)buttonView;
    }

    @Override
    public final void bind(PendingMessage item, boolean animate) {
        boolean z = true;
        // Type 1 is a text message; any other type is shown as an image.
        if(item.details.type == 1) {
        }
        else {
            z = false;
        }
        AvatarImageView avatarImageView = this.avatarView;
        // The animate flag reaches setAiVisible on every bind, even for text rows whose avatar is
        // hidden just below.
        avatarImageView.setAiVisible(animate);
        if(z) {
            this.titleView.setText(item.details.text);
            avatarImageView.setVisibility(View.GONE);
            this.titleView.setVisibility(View.VISIBLE);
        }
        else {
            this.titleView.setVisibility(View.GONE);
            Bitmap bitmap = item.details.bitmap;
            if(bitmap != null) {
                // A recycled row may still carry the gray tint or listener of an earlier item with
                // no bitmap, so both are reset here.
                avatarImageView.clearColorFilter();
                avatarImageView.setImageBitmap(bitmap);
                avatarImageView.setOnClickListener(new AvatarClickListener(this, item, 0));
            }
            else {
                // Without a bitmap the tap listener is removed and a gray-tinted image icon stands
                // in.
                avatarImageView.setOnClickListener(null);
                avatarImageView.setImageResource(R.drawable.ic_image_white_24dp);
                avatarImageView.setColorFilter(this.adapter.context.getResources().getColor(R.color.gray_300));
            }
            avatarImageView.setVisibility(View.VISIBLE);
        }
        int state = item.details.status;
        ViewGroup placeholderContainer = this.placeholderContainer;
        ViewGroup statusContainer = this.statusContainer;
        // Details status 12 shows the placeholder and hides the status area; every other value
        // does the reverse.
        if(state != 12) {
            placeholderContainer.setVisibility(View.GONE);
            statusContainer.setVisibility(View.VISIBLE);
        }
        else {
            placeholderContainer.setVisibility(View.VISIBLE);
            statusContainer.setVisibility(View.GONE);
        }
        this.bindActionButton(item);
    }

    public final void bindActionButton(PendingMessage item) {
        // Reads the PendingMessage's own status, not details.status; only 21 shows the action
        // container.
        int status = item.status;
        ViewGroup actionContainer = this.actionContainer;
        if(status != 21) {
            actionContainer.setVisibility(View.GONE);
            return;
        }
        actionContainer.setVisibility(View.VISIBLE);
        // A new listener is bound each time, so the button acts on the item now in this row.
        AvatarClickListener actionListener = new AvatarClickListener(this, item, 1);
        this.actionButton.setOnClickListener(actionListener);
    }
}
