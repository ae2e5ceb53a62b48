/*
 * Handles pull-to-refresh and state updates for a notice list. onRefresh records an interaction
 * and marks the fragment as loading. It then swaps the adapter's items for an empty list, shows
 * view state 101 and starts a NoticeLoader with mode 1 on a new thread. onSuccess copies the
 * online and AI-visibility flags from a NoticeStateUi into the adapter and rebinds every row.
 */
package app.notice;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.analytics.AnalyticsManager;

import observer.StateObserver;

import java.util.ArrayList;

public final class RefreshListener implements StateObserver, SwipeRefreshLayout.OnRefreshListener {
    public final NoticeListFragment fragment;

    public RefreshListener(NoticeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        NoticeListFragment fragment = this.fragment;
        AnalyticsManager.getInstance().trackInteraction();
        fragment.loading = true;
        ProfileListAdapter adapter = fragment.adapter;
        adapter.getClass();
        // Installing a new empty list, followed by a full change notice, drops every row at once
        // before the reload fills them again.
        adapter.items = new ArrayList();
        adapter.notifyDataSetChanged();
        fragment.setViewState(101);
        ClassMetadata loader = fragment.loader;
        loader.getClass();
        new Thread(new NoticeLoader(loader, 1)).start();
    }

    @Override
    public void onSuccess(Object obj) {
        NoticeStateUi state = (NoticeStateUi) obj;
        ProfileListAdapter adapter = this.fragment.adapter;
        adapter.showBadges = state.isOnlineEnabled;
        adapter.aiVisible = state.isAiVisible;
        adapter.notifyDataSetChanged();
    }
}
