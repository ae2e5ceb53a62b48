/*
 * Describes one bonus: a bit-valued type (1 to 1024), its reward value, an icon and a text
 * resource, and a mutable flags field. BonusAdapter, BonusClickListener and BonusTimer read and
 * set the flags to move the bonus between display states.
 */
package com.dalralin.android.bonus;

public class BonusItem {
    public final int iconRes;
    public final int textRes;
    public final int type;
    public final double value;
    // Bit mask describing the current state of the bonus
    public int flags = 0;

    /**
     * True if any bit of mask is set. Example: with flags 8, hasFlag(25) gives 25 & 8 = 8, which
     * is true.
     */
    public final boolean hasFlag(int mask) {
        return (mask & this.flags) != 0;
    }

    public final String getTypeName() {
        switch (type) {
            case 1:
                return "ad";
            case 2:
                return "dailyUsing";
            case 4:
                return "weeklyUsing";
            case 8:
                return "firstPhoto";
            case 16:
                return "secondPhoto";
            case 32:
                return "mainInfo";
            case 64:
                return "additionalInfo";
            case 128:
                return "searchFilter";
            case 256:
                return "firstPurchase";
            case 512:
                return "retention";
            case 1024:
                return "bonus_ad_chat";
            default:
                return "TYPE_idk";
        }
    }

    /**
     * Turns the bit-valued type into a sequential code, where 32 and 64 come before 8 and 16.
     * Unknown types give 42.
     */
    public final int getTypeCode() {
        switch (type) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 4:
                return 3;
            case 8:
                return 6;
            case 16:
                return 7;
            case 32:
                return 4;
            case 64:
                return 5;
            case 128:
                return 9;
            case 256:
                return 8;
            case 512:
                return 10;
            case 1024:
                return 11;
            default:
                return 42;
        }
    }

    public BonusItem(int type, int value, int iconRes, int textRes) {
        this.type = type;
        // The int value is widened to double.
        this.value = value;
        this.iconRes = iconRes;
        this.textRes = textRes;
    }
}
