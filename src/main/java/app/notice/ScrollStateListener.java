/*
 * Keeps the list fragment's pull-to-refresh enabled only while the list cannot scroll further up,
 * or while a refresh is running. The check is repeated on every scroll state change.
 */
package app.notice;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollStateListener extends RecyclerView.OnScrollListener {
    public final NoticeListFragment fragment;

    public ScrollStateListener(NoticeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // The superclass runs first. The refresh layout's enabled state is then recomputed for the
        // new state.
        super.onScrollStateChanged(recyclerView, newState);
        // Pull-to-refresh only at the top of the list, or while already refreshing.
        this.fragment.refreshLayout.setEnabled(!recyclerView.canScrollVertically(-1) || this.fragment.refreshLayout.isRefreshing());
    }
}
