/*
 * Base RecyclerView adapter that puts header views, then profile items, then footer views into one
 * position range. With h headers, n items and f footers, positions [0,h) are headers, [h,h+n) are
 * items and [h+n,h+n+f) are footers. Headers and footers are placed inside FrameLayout
 * EmptyViewHolders. Items are bound into ResultViewHolders. The create and bind paths cast this to
 * ProfileListAdapter, so a subclass must be that type for them to work.
 */
package app.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.chat.model.ProfileItem;
import app.theme3.ThemeUtils;
import app.timeline.ResultHolder;

import com.dalralin.android.view.AvatarImageView;

import java.util.ArrayList;
import com.dalralin.android.R;

public abstract class SectionedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Items use type 0, so these two values mark the extra rows and cannot clash with item rows.
     */
    private static final int VIEW_TYPE_FOOTER = 7899;
    private static final int VIEW_TYPE_HEADER = 7898;
    /**
     * Header and footer lists hold Views; items holds ProfileItem objects, which bind casts back.
     */
    public ArrayList footerItems;
    public ArrayList headerItems;
    public ArrayList items;
    public LayoutInflater layoutInflater;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * Installed on a GridLayoutManager when the adapter is first attached.
     */
    public SpanLookup spanLookup;

    public SectionedAdapter() {
        ArrayList arrayList = new ArrayList();
        this.headerItems = arrayList;
        this.footerItems = new ArrayList();
        this.items = new ArrayList();
    }

    /**
     * Inserted positions are offset by the header count. Example: 2 headers and 10 items, then
     * adding 5, gives notifyItemRangeInserted(12, 5).
     */
    public final void addItems(ArrayList itemsList) {
        ArrayList arrayList = this.items;
        int itemCount = arrayList.size();
        arrayList.addAll(itemsList);
        notifyItemRangeInserted(this.headerItems.size() + itemCount, itemsList.size());
    }

    public final boolean isFooterPosition(int i) {
        // True only when footers exist and the position is past every header and item. Example:
        // h=1, n=4, f=1 makes position 5 a footer.
        return this.footerItems.size() > 0 && i >= this.headerItems.size() + this.items.size();
    }

    public final void attachViewToHolder(EmptyViewHolder entry, View view) {
        // In a staggered grid the wrapper spans all columns, so a header or footer fills the row.
        if (this.layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(-1, -1);
            layoutParams.setFullSpan(true);
            entry.itemView.setLayoutParams(layoutParams);
        }
        // An Android view can have only one parent, so it is detached from its old container
        // before addView. Otherwise addView throws IllegalStateException.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ((ViewGroup) entry.itemView).removeAllViews();
        ((ViewGroup) entry.itemView).addView(view);
    }

    public final void addFooter(View view) {
        // No change notification is sent; callers must refresh the adapter for the new footer to
        // show.
        this.footerItems.add(view);
    }

    public final void clearData() {
        // Only the items are cleared; header and footer views stay.
        this.items.clear();
        notifyDataSetChanged();
    }

    public final void replaceData(ArrayList itemsList) {
        // The list is copied, so later changes to the caller's list do not reach the adapter.
        this.items = new ArrayList(itemsList);
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return this.footerItems.size() + this.items.size() + this.headerItems.size();
    }

    @Override
    public final int getItemViewType(int i) {
        if (i < this.headerItems.size()) {
            return VIEW_TYPE_HEADER;
        }
        if (isFooterPosition(i)) {
            return VIEW_TYPE_FOOTER;
        }
        this.headerItems.size();
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The layout manager is captured only on the first attach. A later attach keeps the first
        // manager and its span setup.
        if (this.layoutManager == null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            this.layoutManager = layoutManager;
            if (layoutManager instanceof GridLayoutManager) {
                ((GridLayoutManager) layoutManager).setSpanSizeLookup(this.spanLookup);
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                ((StaggeredGridLayoutManager) layoutManager).invalidateSpanAssignments();
            }
        }
        if (this.layoutInflater == null) {
            this.layoutInflater = LayoutInflater.from(recyclerView.getContext());
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        boolean z = i < this.headerItems.size();
        ArrayList arrayList = this.headerItems;
        if (z) {
            Object obj = arrayList.get(i);
            attachViewToHolder((EmptyViewHolder) viewHolder, (View) obj);
            return;
        }
        if (isFooterPosition(i)) {
            // The footer index subtracts the header and item counts. Example: h=1, n=4 and
            // position 5 give footer 0.
            Object obj2 = this.footerItems.get((i - this.items.size()) - this.headerItems.size());
            attachViewToHolder((EmptyViewHolder) viewHolder, (View) obj2);
            return;
        }
        // Removes the header offset so the index points into items.
        int position = i - arrayList.size();
        ProfileListAdapter adapter = (ProfileListAdapter) this;
        ResultViewHolder holder = (ResultViewHolder) viewHolder;
        ProfileItem item = (ProfileItem) adapter.items.get(position);
        Context context = adapter.context;
        ResultHolder listener = adapter.listener;
        boolean showBadge = adapter.showBadge;
        boolean aiVisible = adapter.aiVisible;
        // A null item leaves the recycled views as they were, and the animation check below also
        // skips it.
        if (item != null) {
            Bitmap photo = item.photo;
            AvatarImageView avatar = holder.avatarView;
            avatar.setImageBitmap(photo);
            avatar.setAiVisible(aiVisible);
            String title = context.getString(R.string.hot_name_age_short, item.name, Integer.valueOf(item.age));
            holder.nameView.setText(title);
            // Liked items show the action-coloured heart; others show the white one.
            int favoriteIcon = item.liked ? R.drawable.ic_like_action_24dp : R.drawable.ic_like_white_24dp;
            ImageView favoriteButton = holder.likeButton;
            favoriteButton.setImageResource(favoriteIcon);
            // The like button, avatar and message button each get a ResultClickListener with their
            // own mode: 0, 1 and 2.
            favoriteButton.setOnClickListener(new ResultClickListener(holder, listener, item, 0));
            avatar.setOnClickListener(new ResultClickListener(holder, listener, item, 1));
            ResultClickListener actionListener = new ResultClickListener(holder, listener, item, 2);
            holder.messageButton.setOnClickListener(actionListener);
            ImageView statusIcon = holder.profileButton;
            // With the badge on, the status icon is tinted by online state; otherwise it is
            // hidden.
            if (showBadge) {
                statusIcon.setColorFilter(context.getColor(item.online ? R.color.onlineColor : R.color.gray_500));
                statusIcon.setVisibility(View.VISIBLE);
            } else {
                statusIcon.setVisibility(View.GONE);
            }
        }
        View itemView = holder.itemView;
        // Each item is animated only the first time it appears below the furthest position reached so far
        if (position > adapter.lastAnimatedPosition && item != null && !item.animated) {
            // The flag lives on the item, so rebinding the same profile later never replays the
            // animation.
            item.animated = true;
            adapter.lastAnimatedPosition = position;
            itemView.startAnimation(AnimationUtils.loadAnimation(adapter.context, com.dalralin.android.R.anim.up_from_bottom));
        } else {
            // Clears any animation left on a recycled view from its previous position.
            itemView.clearAnimation();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Header and footer wrappers match the list's main axis. A vertical LinearLayoutManager
        // (orientation 1, GridLayoutManager included) gets full width and wrapped height. A
        // horizontal one gets the reverse. Other managers use the adapter's itemWidth and
        // itemHeight.
        if (i == VIEW_TYPE_HEADER || i == VIEW_TYPE_FOOTER) {
            Context context = viewGroup.getContext();
            FrameLayout frameLayout = new FrameLayout(context);
            RecyclerView.LayoutManager layoutManager = ((ProfileListAdapter) this).layoutManager;
            if (layoutManager instanceof LinearLayoutManager) {
                frameLayout.setLayoutParams(((LinearLayoutManager) layoutManager).getOrientation() == 1 ? new ViewGroup.LayoutParams(-1, -2) : new ViewGroup.LayoutParams(-2, -1));
            } else {
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(((ProfileListAdapter) this).itemWidth, ((ProfileListAdapter) this).itemHeight));
            }
            return new EmptyViewHolder(frameLayout);
        }
        ProfileListAdapter adapter = (ProfileListAdapter) this;
        View view = adapter.layoutInflater.inflate(R.layout.search_result_item, viewGroup, false);
        // Tile height is the parent width split by the column count, less 6dp. Example: width
        // 1080px, 3 columns and 18px for 6dp give 342px. The cast expects grid layout params.
        if (adapter.columns > 0) {
            ViewGroup.MarginLayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            layoutParams.height = viewGroup.getMeasuredWidth() / adapter.columns - ThemeUtils.dpToPx(6);
            view.setLayoutParams(layoutParams);
        }
        return new ResultViewHolder(view);
    }
}
