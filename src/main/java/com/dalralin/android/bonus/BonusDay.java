/*
 * Represents a daily bonus that also serves as a grid item, fixed to TYPE_DAILY with a calendar
 * icon. Its BonusSize supplies the view type, and together with an optional explicit span it sets
 * the cell width.
 */
package com.dalralin.android.bonus;

import android.view.View;

import com.dalralin.android.R;
import com.dalralin.android.purchase.ItemsBaseAdapter;

public class BonusDay extends Bonus implements ItemsBaseAdapter.Item<Void> {

    public int dayNum;

    private BonusSize itemDay = BonusSize.Small;
    private boolean selected = false;
    private int spans = 0;

    public BonusDay(int dayNum, int price) {
        super(TYPE_DAILY, price, R.drawable.ic_calendar_rounded, R.string.purchase_dailyAccess_title);
        this.dayNum = dayNum;
    }

    @Override
    public Void getElement() {
        return null;
    }

    @Override
    public View getView() {
        return null;
    }

    public void setItemDay(BonusSize itemDay) {
        this.itemDay = itemDay;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public int getSpanSize() {
        // An explicit span wins, so setSpanSize(2) gives 2 for any size. Otherwise a Small day
        // takes 1 column and any other size returns -1.
        if (this.spans != 0)
            return this.spans;
        else if (itemDay == BonusSize.Small)
            return 1;
        return -1;
    }

    public void setSpanSize(int spans) {
        this.spans = spans;
    }

    @Override
    public int getItemType() {
        // BonusGridAdapter compares this id with BonusSize.Small.id to choose the layout.
        return itemDay.id;
    }
}
