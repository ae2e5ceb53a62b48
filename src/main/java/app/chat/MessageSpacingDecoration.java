package app.chat;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds padding between RecyclerView items based on view type
 */
public final class MessageSpacingDecoration extends RecyclerView.ItemDecoration {

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = parent.getResources().getDimensionPixelSize(2131165845);
        outRect.bottom = parent.getResources().getDimensionPixelSize(2131165845);
        // Headers span the full width. Avatar rows (type 10) swap the left and right insets
        // compared with other message rows.
        if (parent.getChildViewHolder(view).getItemViewType() != 3) {
            if (parent.getChildViewHolder(view).getItemViewType() != 10) {
                outRect.left = parent.getResources().getDimensionPixelSize(2131165843);
                outRect.right = parent.getResources().getDimensionPixelSize(2131165840);
            } else {
                outRect.right = parent.getResources().getDimensionPixelSize(2131165843);
                outRect.left = parent.getResources().getDimensionPixelSize(2131165840);
            }
        } else {
            outRect.right = 0;
            outRect.left = 0;
        }
    }
}
