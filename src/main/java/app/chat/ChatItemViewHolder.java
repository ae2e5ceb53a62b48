/*
 * Binds a PendingMessage into a chat bubble row. The row holds text or image content, a card color
 * and spinner set by the message's details status, a status line, and primary, secondary and
 * action buttons. bind fills content and card state from the ChatMessage details, then calls
 * bindButtons, which reads the PendingMessage's own status. ItemActionClickListener calls
 * bindButtons again after a tap, so the row can change without a full rebind.
 */
package app.chat;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.dalralin.android.R;

public final class ChatItemViewHolder extends BaseItemViewHolder {
    public final Button actionButton;
    public final ViewGroup actionsGroup;
    public final ImageView avatarView;
    public final MaterialCardView cardView;
    public final MessageAdapter adapter;
    public final ProgressBar progressBar;
    public final Button primaryButton;
    public final Button secondaryButton;
    public final ViewGroup statusGroup;
    public final TextView statusText;

    public ChatItemViewHolder(MessageAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        View progressView = itemView.findViewById(R.id.pb_message);
        this.progressBar = (ProgressBar)progressView;
        View avatarImage = itemView.findViewById(R.id.iv_message_avatar);
        this.avatarView = (ImageView)avatarImage;
        View cardFrame = itemView.findViewById(R.id.fl_message_card);
        this.cardView = (MaterialCardView)cardFrame;
        View primaryView = itemView.findViewById(R.id.bt_primary);
        this.primaryButton = (Button)primaryView;
        View secondaryView = itemView.findViewById(R.id.bt_secondary);
        this.secondaryButton = (Button)secondaryView;
        View actionView = itemView.findViewById(R.id.bt_chat_action);
        this.actionButton = (Button)actionView;
        View statusView = itemView.findViewById(R.id.ll_message_status);
        this.statusGroup = (ViewGroup)statusView;
        View actionsView = itemView.findViewById(R.id.ll_actions);
        this.actionsGroup = (ViewGroup)actionsView;
        View statusLabel = itemView.findViewById(R.id.tv_message_status);
        this.statusText = (TextView)statusLabel;
    }

    @Override
    public final void bind(PendingMessage item, boolean animate) {
        boolean z = true;
        if(item.details.type != 1) {
            z = false;
        }
        if(z) {
            this.titleView.setText(item.details.text);
        }
        // Text stays set on image rows but is hidden, so only visibility decides what shows.
        Bitmap bitmap = item.details.bitmap;
        ImageView imageView = this.avatarView;
        if(z) {
            imageView.setVisibility(View.GONE);
            this.titleView.setVisibility(View.VISIBLE);
        }
        else {
            this.titleView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            if(bitmap != null) {
                // Both branches reset the color filter and click listener, because a recycled row
                // may still hold those from an earlier message.
                imageView.clearColorFilter();
                imageView.setImageBitmap(bitmap);
                imageView.setOnClickListener(new ItemActionClickListener(this, item, 0));
            }
            else {
                imageView.setOnClickListener(null);
                imageView.setImageResource(R.drawable.ic_image_white_24dp);
                imageView.setColorFilter(this.adapter.context.getResources().getColor(R.color.gray_300));
            }
        }
        int state = item.details.status;
        MaterialCardView materialCardView = this.cardView;
        ProgressBar progress = this.progressBar;
        // Details status 11 and 12 both use the gray card, and only 12 shows the spinner. Status
        // 14 hides the spinner and turns the card green unless isFailed is set, which keeps it
        // gray. Other values change neither spinner nor color.
        switch(state) {
            case 0xB: {
                progress.setVisibility(View.GONE);
                materialCardView.setCardBackgroundColor(this.adapter.context.getColor(R.color.gray_500));
                break;
            }
            case 0xC: {
                progress.setVisibility(View.VISIBLE);
                materialCardView.setCardBackgroundColor(this.adapter.context.getColor(R.color.gray_500));
                break;
            }
            case 14: {
                progress.setVisibility(View.GONE);
                if(item.details.isFailed) {
                    materialCardView.setCardBackgroundColor(this.adapter.context.getColor(R.color.gray_500));
                }
                else {
                    materialCardView.setCardBackgroundColor(this.adapter.context.getColor(R.color.green4));
                }
            }
        }
        this.bindButtons(item);
    }

    public final void bindButtons(PendingMessage item) {
        int status = item.status;
        ViewGroup actionsGroup = this.actionsGroup;
        ViewGroup statusGroup = this.statusGroup;
        // -1 is the value the click listeners set after a tap. It hides both groups and returns
        // before any listener is attached.
        if(status == -1) {
            actionsGroup.setVisibility(View.GONE);
            statusGroup.setVisibility(View.GONE);
            return;
        }
        // Status 4 and 5 show the status line with the sending or failed text. 21 shows the action
        // group. Other values leave both groups' visibility as it was.
        switch(status) {
            case 4: {
                statusGroup.setVisibility(View.VISIBLE);
                actionsGroup.setVisibility(View.GONE);
                this.statusText.setText(R.string.image_status_sending);
                break;
            }
            case 5: {
                statusGroup.setVisibility(View.VISIBLE);
                actionsGroup.setVisibility(View.GONE);
                this.statusText.setText(R.string.image_status_failed);
                break;
            }
            case 21: {
                statusGroup.setVisibility(View.GONE);
                actionsGroup.setVisibility(View.VISIBLE);
            }
        }
        // Listeners are attached for every status but -1, even when their group is hidden. Codes
        // 1, 2 and 3 select the primary, secondary and generic branches in
        // ItemActionClickListener.
        ItemActionClickListener primaryListener = new ItemActionClickListener(this, item, 1);
        this.primaryButton.setOnClickListener(primaryListener);
        ItemActionClickListener secondaryListener = new ItemActionClickListener(this, item, 2);
        this.secondaryButton.setOnClickListener(secondaryListener);
        ItemActionClickListener actionListener = new ItemActionClickListener(this, item, 3);
        this.actionButton.setOnClickListener(actionListener);
    }
}
