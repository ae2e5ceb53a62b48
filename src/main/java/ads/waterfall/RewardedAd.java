package ads.waterfall;

import app.photos.ReferrerHolder;

import io.bidmachine.AdsFormat;
import io.bidmachine.protobuf.Waterfall;

/**
 * FullscreenAdapter with any type other than 0 accepts only reserved ads of this class.
 */
public abstract class RewardedAd extends FullscreenAd {
    public RewardedAd(
            NetworkConfig networkConfig,
            Scheduler scheduler,
            AdsFormat format,
            Waterfall.Configuration.AdUnit adUnit,
            ReferrerHolder referrerHolder)
    {
        super(networkConfig, scheduler, format, adUnit, referrerHolder);
    }


}
