/*
 * Sends paging callbacks to the search fragment on the UI thread, and does nothing once the
 * fragment is no longer added. onNoResult sets state 3, onStop sets state 4, and onDestroy drains
 * the paginator and shows that page.
 */
package app.search;

import app.di.ScreenCallbacks;

public final class ViewCallbackHandler implements ScreenCallbacks {
    public final SearchResultsFragment screen;
    public final Paginator response;

    public ViewCallbackHandler(SearchResultsFragment searchResultsFragment, Paginator searchResponse) {
        this.screen = searchResultsFragment;
        this.response = searchResponse;
    }

    @Override
    public final void onNoResult() {
        // Skips the work when the fragment has left its activity, so nothing is posted to a
        // detached screen.
        if (!this.screen.isAdded()) {
            return;
        }
        this.screen.activity.runOnUiThread(new TabActionRunnable(this, 0));
    }

    @Override
    public final void onStop() {
        if (!this.screen.isAdded()) {
            return;
        }
        this.screen.activity.runOnUiThread(new TabActionRunnable(this, 1));
    }

    @Override
    public final void onDestroy() {
        if (!this.screen.isAdded()) {
            return;
        }
        // The drain runs inside the posted lambda, so it happens on the UI thread, not the calling
        // one.
        this.screen.activity.runOnUiThread(() -> this.screen.showPage(this.response.drain()));
    }
}
