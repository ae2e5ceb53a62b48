/*
 * Holds one immutable banner id as a ChipDimens implementation.
 */
package app.shop;

import coins.ChipDimens;

public final class BannerIdHolder implements ChipDimens {

    public final int bannerId;

    public BannerIdHolder(int bannerId) {
        this.bannerId = bannerId;
    }
}
