/*
 * Abstract banner kind of base ad: subclasses supply the AdManagerAdView that renders it, and the
 * constructor passes every dependency unchanged to the base ad.
 */
package ads.waterfall;

import com.google.android.gms.ads.admanager.AdManagerAdView;

import app.photos.ReferrerHolder;

import io.bidmachine.AdsFormat;
import io.bidmachine.protobuf.Waterfall;

public abstract class BannerAd extends BaseAd {

    public abstract AdManagerAdView getAdView();

    public BannerAd(
            NetworkConfig networkConfig,
            Scheduler scheduler,
            AdsFormat format,
            Waterfall.Configuration.AdUnit adUnit,
            ReferrerHolder referrerHolder)
    {
        super(networkConfig, scheduler, format, adUnit, referrerHolder);
    }

}
