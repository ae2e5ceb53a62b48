/*
 * A single class implements four listener interfaces, but kind selects behaviour only inside
 * onPage. onRefresh, onPurchaseRequested and onScrollChange act the same for every kind.
 */
package com.dalralin.android.profile;

import android.content.Intent;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.chat.model.ConversationState;
import app.chat.model.ProfileItem;
import app.theme3.EventObserver;

/**
 * The profile screen's listeners by kind: 0 pull-to-refresh reloads; 1 a tapped avatar of the grid
 * opens that user's profile through the main screen's hub; 2 a tapped photo page opens it full
 * screen; 3 the settings view model's state rebinds the header; 4 the scroll position turns
 * pull-to-refresh on at the top only; 5 and 6 a page of the main or the single pager coming on
 * screen (the main pager follows the single one).
 */
public final class ProfileFragmentListener implements SwipeRefreshLayout.OnRefreshListener, PhotoPageAdapter.PageListener,
        EventObserver, NestedScrollView.OnScrollChangeListener {
    public final ProfileFragment fragment;
    public final int kind;

    public ProfileFragmentListener(ProfileFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onRefresh() {
        fragment.onStartAction();
    }

    @Override
    public void onPage(int position) {
        if (kind == 1) {
            // The position indexes gridAdapter.items, so this kind is only meaningful for the
            // avatar grid's clicks.
            ProfileItem item = (ProfileItem) fragment.gridAdapter.items.get(position);
            if (fragment.pendingCallback != null) {
                // Only the five fields the grid item carries are copied; every other field of the
                // new state keeps its default.
                ConversationState state = new ConversationState();
                state.id = item.id;
                state.name = item.name;
                state.age = item.age;
                state.gender = item.gender;
                state.photoUrl = item.photoUrl;
                fragment.pendingCallback.onProfileClicked(state);
            }
        } else if (kind == 2) {
            PhotoPageAdapter pager = fragment.primaryAdapter;
            // The tapped bitmap is handed to the full screen activity through static fields, not
            // the intent. A null array or an empty slot passes null, and startPosition 0 opens the
            // first page.
            FullscreenPhotoActivity.singleBitmap = pager.bitmaps == null ? null : pager.bitmaps[position];
            FullscreenPhotoActivity.startPosition = 0;
            fragment.startActivity(new Intent(fragment.requireContext(), FullscreenPhotoActivity.class));
        } else if (kind == 6) {
            // A page of the single pager shown: the main pager follows it.
            if (fragment.photoPager != null && fragment.photoPager.getCurrentItem() != position) {
                // The comparison avoids a redundant setCurrentItem call, and false switches pages
                // without smooth scrolling.
                fragment.photoPager.setCurrentItem(position, false);
            }
        }
    }

    /** A new settings state: the header is bound again while the view exists. */
    @Override
    public void onPurchaseRequested(Object value) {
        // getView is null before onCreateView and after onDestroyView, so a state that arrives
        // then is dropped instead of being bound into missing views.
        if (fragment.getView() == null) return;
        fragment.bindProfile();
    }

    /** Pull-to-refresh works only with the profile scrolled to its top. */
    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        fragment.refreshLayout.setEnabled(scrollY == 0);
    }
}
