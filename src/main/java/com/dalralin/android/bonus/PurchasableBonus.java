/*
 * A BonusItem sold as a pack in the purchase list, adding quantity, size, selection and ordering.
 * BonusPurchaseAdapter uses its view type to pick a layout. The list host reads its span size and
 * sort order.
 */
package com.dalralin.android.bonus;

import com.dalralin.android.purchase.ListItem;

public final class PurchasableBonus extends BonusItem implements ListItem {
    public int quantity;
    public BonusSize product;
    public boolean selected;
    public int sortOrder;
    /** Grid columns the daily bonus config gives this day. */
    public int rankOverride;

    @Override
    public final int getViewType() {
        return this.product.id;
    }

    @Override
    public final Object getItem() {
        // Returns no wrapped object; the bonus itself is the list entry.
        return null;
    }

    /**
     * A non-zero sortOrder wins. Otherwise a Small product gives 1 and any other gives -1, so with
     * no explicit order small packs sort after the rest when ordered ascending.
     */
    public final int getSortOrder() {
        int order = this.sortOrder;
        if (order != 0) {
            return order;
        }
        if (this.product == BonusSize.Small) {
            return 1;
        }
        return -1;
    }

    @Override
    public final int getSpanSize() {
        return this.rankOverride;
    }

    public PurchasableBonus(int type, int value, int iconRes, int textRes) {
        super(type, value, iconRes, textRes);
    }
}
