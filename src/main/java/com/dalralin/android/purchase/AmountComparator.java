/*
 * Orders CoinProduct objects by coin amount. Order 0 sorts the largest amount first, and any other
 * value sorts the smallest first.
 */
package com.dalralin.android.purchase;

import java.util.Comparator;

public final class AmountComparator implements Comparator {
    public final int order;

    public AmountComparator(int order) {
        this.order = order;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (this.order) {
            case 0:
               CoinProduct first = (CoinProduct)o1;
                CoinProduct second = (CoinProduct)o2;
                // The arguments are swapped compared with the default branch, so 5000 sorts ahead
                // of 100.
                return Integer.compare(second.amount.amount, first.amount.amount);
            default:
                CoinProduct left = (CoinProduct)o1;
                CoinProduct right = (CoinProduct)o2;
                return Integer.compare(left.amount.amount, right.amount.amount);
        }
    }
}
