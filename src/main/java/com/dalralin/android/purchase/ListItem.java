/*
 * Row contract for BaseItemAdapter: a view type, plus a column span or -1 for a full row.
 */
package com.dalralin.android.purchase;

public interface ListItem {
    Object getItem();
    public int getViewType();
    public int getSpanSize();
}
