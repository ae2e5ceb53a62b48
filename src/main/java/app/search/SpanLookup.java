/*
 * Tells a GridLayoutManager how many columns each adapter position spans: header and footer rows
 * of the adapter take a full row, while list items take one column.
 */
package app.search;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public final class SpanLookup extends GridLayoutManager.SpanSizeLookup {
    public final ProfileListAdapter adapter;

    public SpanLookup(ProfileListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final int getSpanSize(int position) {
        SectionedAdapter sectionedAdapter = this.adapter;
        // Positions below headerItems.size() are headers; the remaining item positions are shifted
        // down by that count to index items.
        boolean isHeader = position < sectionedAdapter.headerItems.size();
        if (!isHeader && !sectionedAdapter.isFooterPosition(position)) {
            sectionedAdapter.items.get(position - sectionedAdapter.headerItems.size());
            return 1;
        }
        // A full row is the grid's span count; any other kind of layout manager gets 1.
        RecyclerView.LayoutManager layoutManager = sectionedAdapter.layoutManager;
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return 1;
    }
}
