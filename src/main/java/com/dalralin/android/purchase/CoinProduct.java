/*
 * A purchasable coin package, with its size, store product id, icon and whether it is the
 * preselected choice.
 */
package com.dalralin.android.purchase;

import com.dalralin.android.R;

public final class CoinProduct {
    public boolean selected;
    public String productId;
    public final CoinAmount amount;
    public int iconRes;

    public CoinProduct(CoinAmount amount) {
        this.selected = false;
        this.amount = amount;
        this.iconRes = R.drawable.ic_coin_gold;
    }
}
