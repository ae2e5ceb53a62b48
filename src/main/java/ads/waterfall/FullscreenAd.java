/*
 * Adds only the abstract show entry point and forwards every constructor argument unchanged to the
 * base ad; FullscreenAdapter checks that the ad is Loaded before handing it to a dispatched task.
 */
package ads.waterfall;

import android.app.Activity;

import app.photos.ReferrerHolder;

import io.bidmachine.AdsFormat;
import io.bidmachine.protobuf.Waterfall;

/**
 * Базовый класс полноэкранной рекламы (Interstitial и Rewarded).
 *
 * <p>Метод {@link #show(Activity, FullscreenListener)} отображает рекламу.</p>
 */

public abstract class FullscreenAd extends BaseAd {

    public abstract void show(Activity ctx, FullscreenListener listener);

    public FullscreenAd(
            NetworkConfig networkConfig,
            Scheduler scheduler,
            AdsFormat format,
            Waterfall.Configuration.AdUnit adUnit,
            ReferrerHolder referrerHolder)
    {
        super(networkConfig, scheduler, format, adUnit, referrerHolder);
    }
}
