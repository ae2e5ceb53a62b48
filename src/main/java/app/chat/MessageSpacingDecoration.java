/*
 * Gives every chat row the same top and bottom spacing and picks its side insets by view type.
 */
package app.chat;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import com.dalralin.android.R;

/**
 * Adds padding between RecyclerView items based on view type
 */
public final class MessageSpacingDecoration extends RecyclerView.ItemDecoration {

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = parent.getResources().getDimensionPixelSize(R.dimen.spacing_message_vertical);
        outRect.bottom = parent.getResources().getDimensionPixelSize(R.dimen.spacing_message_vertical);
        // Headers (type 3) get no side inset, avatar rows (type 10) get the wide inset on the
        // right and the small one on the left, and all other rows get the reverse.
        if (parent.getChildViewHolder(view).getItemViewType() != 3) {
            if (parent.getChildViewHolder(view).getItemViewType() != 10) {
                outRect.left = parent.getResources().getDimensionPixelSize(R.dimen.spacing_message_side);
                outRect.right = parent.getResources().getDimensionPixelSize(R.dimen.spacing_side_small);
            } else {
                outRect.right = parent.getResources().getDimensionPixelSize(R.dimen.spacing_message_side);
                outRect.left = parent.getResources().getDimensionPixelSize(R.dimen.spacing_side_small);
            }
        } else {
            outRect.right = 0;
            outRect.left = 0;
        }
    }
}
