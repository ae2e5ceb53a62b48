/*
 * RecyclerView adapter for profile notices mixed with banner rows. Each item's getId value serves
 * as its view type: 1 produces a banner row, any other value a notice row, and only id 2 receives
 * a notice binding. Binding a notice fills in the avatar, name, like icon, badge and a relative
 * last-seen text, and wires two click listeners to the load callback. A missing avatar is queued
 * on the list fragment's loader. Fields set by the owning fragment control badges, AI markers, the
 * date text and ad loading.
 */
package app.notice;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.DispatchHandler;
import app.ads5.BannerSize;
import app.chat.model.ProfileItem;
import app.di.IdProvider;

import R.AdManager;

import banner.BannerItem;
import banner.BannerViewHolder;

import com.dalralin.android.R;
import com.dalralin.android.view.AvatarShapeableImageView;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;

public final class ProfileListAdapter extends RecyclerView.Adapter {
    /**
     * Banner binds load a native ad only when this flag and AdManager's own permission both allow
     * it.
     */
    public boolean adsEnabled;
    public Activity activity;
    public boolean aiVisible;
    /**
     * Index 1 serves gender code 2 and index 0 any other code. Each format gets the relative time
     * text as its only argument.
     */
    public String[] dateFormats;
    /**
     * Mode 16 hides the subtitle and skips the date text. Mode 8 picks the date format from
     * genderCode instead of each profile's gender.
     */
    public int displayMode;
    /**
     * Used to pick the date format only when displayMode is 8.
     */
    public int genderCode;
    /**
     * Receives row clicks, and its target NoticeListFragment supplies the loader for missing
     * avatars. When null, rows still bind but no avatar is queued.
     */
    public DispatchHandler loadCallback;
    /**
     * Items must implement IdProvider. RefreshListener replaces the whole list with an empty one
     * on refresh.
     */
    public ArrayList items;
    /**
     * When false, the badge icon is hidden on every row.
     */
    public boolean showBadges;
    // Set by the notice list: its type, whether the tab was switched since the last bind, and
    // whether a page is loading or the list is complete.
    public int noticeType;
    public boolean tabSwitched;
    public boolean loading;
    public boolean complete;

    public int getItemCount() {
        return items.size();
    }

    /**
     * The item id doubles as the view type, so onCreateViewHolder gets 1 for banners and the id
     * itself for every other row.
     */
    public int getItemViewType(int position) {
        return ((IdProvider) items.get(position)).getId();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A position outside the list binds nothing instead of throwing.
        IdProvider item = position >= 0 && position < items.size() ? (IdProvider) items.get(position) : null;
        if (item != null) {
            int id = item.getId();
            // Ids other than 1 and 2 get a notice holder from onCreateViewHolder but are left
            // unbound here.
            if (id != 1) {
                if (id == 2) {
                    ProfileItem profileItem = (ProfileItem) item;
                    NoticeViewHolder noticeViewHolder = (NoticeViewHolder) holder;
                    DispatchHandler callback = loadCallback;
                    boolean showBadges = this.showBadges;
                    boolean aiVisible = this.aiVisible;
                    TextView textView = noticeViewHolder.subtitleView;
                    if (displayMode == 16) {
                        textView.setVisibility(View.GONE);
                    }
                    Bitmap avatar = profileItem.photo;
                    AvatarShapeableImageView avatarView = noticeViewHolder.avatarView;
                    // The photo comes first. Without one, gender code 2 shows ic_profile and any
                    // other code shows ic_profile_man.
                    if (avatar != null) {
                        avatarView.setImageBitmap(avatar);
                    } else if (profileItem.gender == 2) {
                        avatarView.setImageResource(R.drawable.ic_profile);
                    } else {
                        avatarView.setImageResource(R.drawable.ic_profile_man);
                    }
                    avatarView.setAiVisible(aiVisible);
                    // 8 is View.GONE and 0 is View.VISIBLE. The icon shows only when badges are
                    // enabled and the profile has a badge.
                    noticeViewHolder.iconView.setVisibility((!showBadges || !profileItem.hasBadge) ? 8 : 0);
                    ImageView iconView = noticeViewHolder.badgeView;
                    // The like icon drawn in badgeView reflects whether the profile is already
                    // liked.
                    if (profileItem.liked) {
                        iconView.setImageResource(R.drawable.ic_like_action_24dp);
                    } else {
                        iconView.setImageResource(R.drawable.ic_like_default_24dp);
                    }
                    noticeViewHolder.titleView.setText(profileItem.name);
                    if (displayMode != 16) {
                        // The third argument is the minimum resolution, here 86400000 ms, which is
                        // one day. The span runs from the profile's timestamp to the current time.
                        CharSequence lastOnline = DateUtils.getRelativeTimeSpanString(profileItem.timestamp, System.currentTimeMillis(), 86400000L, 262144);
                        int displayMode = this.displayMode;
                        String[] dateFormats = this.dateFormats;
                        if (displayMode == 8) {
                            // Example: with displayMode 8 and genderCode 2, every row uses
                            // dateFormats[1], whatever each profile's own gender is.
                            textView.setText(String.format(dateFormats[genderCode == 2 ? 1 : 0], lastOnline));
                        } else {
                            textView.setText(String.format(dateFormats[profileItem.gender == 2 ? 1 : 0], lastOnline));
                        }
                    }
                    View itemView = holder.itemView;
                    View badgeButton = iconView;
                    // Action 0 covers the whole row and action 1 the like icon. Both listeners
                    // share the same holder, callback and profile.
                    itemView.setOnClickListener(new NoticeClickListener(noticeViewHolder, callback, profileItem, 0));
                    badgeButton.setOnClickListener(new NoticeClickListener(noticeViewHolder, callback, profileItem, 1));
                    // Queued only while the profile has no avatar, avatarRequested is false and a
                    // callback is set; a row asks once (a failed load waits in the loader's retry
                    // queue), as the chats list's rows do.
                    if (profileItem.photo == null && !profileItem.avatarRequested) {
                        if (callback != null) {
                            profileItem.avatarRequested = true;
                            View itemView2 = holder.itemView;
                            NoticeListFragment noticeListFragment = (NoticeListFragment) callback.target;
                            // The profile goes into the loader's pending queue. The loader's
                            // single worker thread object is then handed to its executor, once for
                            // each queued avatar.
                            ClassMetadata classMetadata = noticeListFragment.loader;
                            ((ConcurrentLinkedQueue) classMetadata.pending).add(profileItem);
                            Thread thread = (Thread) classMetadata.worker;
                            ((ExecutorService) classMetadata.executor).execute(thread);
                        }
                    }
                }
            } else {
                BannerItem bannerItem = (BannerItem) item;
                BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
                AdManager adManager = AdManager.INSTANCE;
                adManager.getClass();
                // Ads load only when AdManager allows them and adsEnabled is set. The container is
                // emptied on every bind in either case.
                if (AdManager.INSTANCE.isAllowed() && this.adsEnabled) {
                    BannerSize size = BannerSize.MEDIUM;
                    adManager.loadNativeAd(activity, size);
                }
                bannerViewHolder.container.removeAllViews();
            }
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        // Only view type 1 gets the banner layout in a BannerViewHolder. Every other type gets the
        // notice row layout.
        if (viewType != 1) {
            return new NoticeViewHolder(from.inflate(R.layout.notice_list_item, viewGroup, false));
        }
        return new BannerViewHolder((FrameLayout) from.inflate(R.layout.notice_banner_item, viewGroup, false));
    }

    public void removeItem(IdProvider item) {
        // Removal uses equality, so only the first equal item is removed. An item not in the list
        // is ignored.
        int indexOf = items.indexOf(item);
        if (indexOf >= 0) {
            items.remove(indexOf);
            notifyItemRemoved(indexOf);
        }
    }

    public void addItem(IdProvider item) {
        items.add(item);
        // Appends the item and announces only the new last position, so existing rows are not
        // rebound.
        notifyItemInserted(items.size() - 1);
    }
}
