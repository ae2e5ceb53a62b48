/*
 * Gives result tiles (view type 0) one grid span and header or footer rows two spans. Example: a
 * header at position 0 returns 2.
 */
package app.search;

import androidx.recyclerview.widget.GridLayoutManager;

public final class SectionSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final SearchResultsFragment screen;

    public SectionSpanSizeLookup(SearchResultsFragment screen) {
        super();
        this.screen = screen;
    }

    @Override
    public final int getSpanSize(int position) {
        return this.screen.adapter.getItemViewType(position) == 0 ? 1 : 2;
    }
}
