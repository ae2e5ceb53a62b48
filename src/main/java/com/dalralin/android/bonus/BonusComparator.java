/*
 * Compares two keys in turn, the second used only on a tie of the first.
 */
package com.dalralin.android.bonus;

import java.util.Comparator;

/**
 * Order of the bonus list: bonuses that can be taken now (a bit of 25) come first; among equals,
 * the ones not yet done come before the done ones (state 2, drawn with a check in BonusAdapter).
 */
public final class BonusComparator implements Comparator<BonusItem> {
    @Override
    public int compare(BonusItem a, BonusItem b) {
        boolean first = a.hasFlag(25);
        boolean second = b.hasFlag(25);
        if (first == second) {
            first = a.flags != 2;
            second = b.flags != 2;
        }
        // Reversed arguments put true first: a with the flag and b without gives compare(false,
        // true) = -1, so a sorts before b; equal keys give 0.
        return Boolean.compare(second, first);
    }
}
