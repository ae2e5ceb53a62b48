/*
 * Attaches and loads a Google Mobile Ads banner inside a Unity BannerView. The caller must set
 * bannerView, adView, width and height before load. load then adds the AdView to the banner and
 * sizes it from those fields. It also gives the AdView the ad unit and the AdListener of the
 * ScarBannerListeners, then requests the ad. If either view is null, load does nothing.
 */
package ads.scar;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.unity3d.services.banners.BannerView;

import adapter.AdMetadata;
import gma.ScarAdBase;

public final class CallbackRunner extends ScarAdBase {
    public BannerView bannerView;
    public int width;

    public int height;

    public AdView adView;


    @Override
    public final void load(AdRequest adRequest) {
        ViewGroup viewGroup = this.bannerView;
        if (viewGroup != null) {
            AdView adView = this.adView;
            if (adView != null) {
                viewGroup.addView(adView);
                adView.setAdSize(new AdSize(width,height));
                adView.setAdUnitId(this.adMetadata.adUnitId);
                // The listener must be a ScarBannerListeners, or this cast throws
                // ClassCastException.
                adView.setAdListener(((ScarBannerListeners) this.listener).adListener);
                adView.loadAd(adRequest);
            }
        }
    }

    public CallbackRunner(Context context, AdMetadata adMetadata, Object signalData, com.unity3d.scar.adapter.common.c_2 errorHandler, int variant) {
        super(context, adMetadata, signalData, errorHandler, variant);
    }
}
