/*
 * Fixed coin package sizes; amount is the coin count used for sorting.
 */
package com.dalralin.android.purchase;

public enum CoinAmount {
    ID_100(100),
    ID_200(200),
    ID_450(450),
    ID_1150(1150),
    ID_2400(2400),
    ID_5000(5000);

    final int amount;

    private CoinAmount(int amount) {
        this.amount = amount;
    }
}
