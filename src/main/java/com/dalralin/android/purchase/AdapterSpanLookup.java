/*
 * Tells a GridLayoutManager how many columns each adapter position spans. An item's own span size
 * is used unless it is -1 or the position has no item. In that case the item fills a full row of
 * the adapter's grid or staggered layout manager, or takes 1 column with any other manager.
 */
package com.dalralin.android.purchase;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public final class AdapterSpanLookup extends GridLayoutManager.SpanSizeLookup {

public final BaseItemAdapter adapter;

public AdapterSpanLookup(BaseItemAdapter adapter) {
        this.adapter = adapter;
        }

@Override
public final int getSpanSize(int position) {
        BaseItemAdapter adapter = this.adapter;
        var item = adapter.getItemAt(position);
        // -1 means the item has no span of its own; for example, a BIG StorePackage returns -1 and
        // spans every column.
        if (item != null && item.getSpanSize() != -1) {
            return item.getSpanSize();
        }

           var layoutManager = adapter.layoutManager;

        return layoutManager instanceof GridLayoutManager gridLayoutManager
        ? gridLayoutManager.getSpanCount()
        : (layoutManager instanceof StaggeredGridLayoutManager staggeredLayoutManager ? staggeredLayoutManager.getSpanCount() : 1);
        }
        }
