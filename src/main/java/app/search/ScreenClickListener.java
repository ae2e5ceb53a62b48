/*
 * One listener class for several views of SearchResultsFragment. Kind 1 restarts loading, and
 * every other kind shows the fragment's searchDialog through its child fragment manager under the
 * tag searchFragment.
 */
package app.search;

import android.view.View;

/**
 * Clicks of the search screen: 1 is the retry footer, which loads the next page again; the filter
 * button, the summary and the options button open the filter sheet.
 */
public final class ScreenClickListener implements View.OnClickListener {
    public final SearchResultsFragment screen;
    public final int kind;

    public ScreenClickListener(SearchResultsFragment screen, int kind) {
        this.screen = screen;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (this.kind == 1) {
            this.screen.startLoading();
            return;
        }
        SearchFilterDialog dialog = this.screen.searchDialog;
        // A sheet already shown is not added a second time.
        if (!dialog.isAdded()) {
            // showNow commits at once, so isAdded is already true when a quick second click
            // arrives.
            dialog.showNow(this.screen.getChildFragmentManager(), "searchFragment");
        }
    }
}
