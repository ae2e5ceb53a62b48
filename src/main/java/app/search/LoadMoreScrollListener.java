/*
 * Loads the next page of search results when the list can no longer scroll down, and switches
 * pull-to-refresh on or off after every scroll state change.
 */
package app.search;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    public final SearchResultsFragment screen;

    public LoadMoreScrollListener(SearchResultsFragment screen) {
        super();
        this.screen = screen;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // A positive direction asks whether the list can still scroll down, so false means the
        // bottom has been reached.
        boolean canScrollVertically = recyclerView.canScrollVertically(6);
        SearchResultsFragment searchResultsFragment = this.screen;
        if (!canScrollVertically) {
            ArrayList arrayList = searchResultsFragment.searchLoader.drain();
            // The flag is set to true for a short batch and to false for a full one. For example,
            // with pageSize 20, a batch of 7 sets it to true and still appends the 7 items.
            if (arrayList.size() < searchResultsFragment.pageSize) {
                searchResultsFragment.isLoading = true;
            }
            if (arrayList.size() > 0) {
                searchResultsFragment.adapter.addItems(arrayList);
                searchResultsFragment.putItems(arrayList, false);
            }
            if (arrayList.size() >= searchResultsFragment.pageSize) {
                searchResultsFragment.isLoading = false;
            }
        }
        // Refresh is allowed only at the top of the list, or while a refresh is already running so
        // it is not cut off mid-way.
        searchResultsFragment.swipeRefresh.setEnabled(!recyclerView.canScrollVertically(-1) || searchResultsFragment.swipeRefresh.isRefreshing());
    }
}
