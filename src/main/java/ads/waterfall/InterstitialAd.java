/*
 * Subclass that a type-0 FullscreenAdapter requires of a reserved ad; it adds no behavior and
 * forwards all constructor arguments to FullscreenAd.
 */
package ads.waterfall;

import app.photos.ReferrerHolder;

import io.bidmachine.AdsFormat;
import io.bidmachine.protobuf.Waterfall;

public abstract class InterstitialAd extends FullscreenAd {
    public InterstitialAd(
            NetworkConfig networkConfig,
            Scheduler scheduler,
            AdsFormat format,
            Waterfall.Configuration.AdUnit adUnit,
            ReferrerHolder referrerHolder)
    {
        super(networkConfig, scheduler, format, adUnit, referrerHolder);
    }
}
