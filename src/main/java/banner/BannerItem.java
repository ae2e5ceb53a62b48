/*
 * An IdProvider with no state, so any two instances are interchangeable.
 */
package banner;

import app.di.IdProvider;

/**
 * An ad row of the notice list: view type 1, a slot the banner is shown in.
 */
public final class BannerItem implements IdProvider {
    @Override
    public int getId() {
        return 1;
    }
}
