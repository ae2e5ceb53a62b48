/*
 * Two bonus sizes with numeric ids; get maps id 1 to Big and any other id to Small.
 */
package com.dalralin.android.bonus;

public enum BonusSize {
    Small(0), Big(1);

    final int id;

    BonusSize(int id) {
        this.id = id;
    }

    static BonusSize get(int id) {
        return id == Big.id ? Big : Small;
    }

}
