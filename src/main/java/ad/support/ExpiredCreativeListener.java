/*
 * When the expiration handler fires, reports a creative-load failure to the callback it was given.
 */
package ad.support;

import io.bidmachine.AdResponseAdProcessCallback;
import io.bidmachine.ExpirationHandler;
import ad.error.AdError;

public final class ExpiredCreativeListener implements ExpirationHandler.Listener {

    public final AdResponseAdProcessCallback callback;

    public ExpiredCreativeListener(AdResponseAdProcessCallback adCreativeOnline) {
        this.callback = adCreativeOnline;
    }

    @Override
    public final void onExpired() {
        // Uses the TIMEOUT type with code -1; processLoadFail is called on each expiry, so the
        // callback must not be null.
        AdError bMError = new AdError(AdError.TIMEOUT, -1, "Creative loading timeout reached");
        this.callback.processLoadFail(bMError);
    }
}
