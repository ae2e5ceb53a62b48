/*
 * Loads and shows a full-screen Google Mobile Ads ad: interstitial when adType is 0, rewarded for
 * any other value. load passes the ad unit and the listener's load callback to the matching static
 * SDK load call. show uses loadedAd, held by the base class, and reports an error when nothing has
 * been loaded. The listener must match the type, ScarInterstitialListeners for 0 and
 * ScarRewardedListeners otherwise, or the casts fail.
 */
package ads.scar;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import adapter.AdMetadata;
import adapter.FullScreenAd;
import gma.InterstitialLoadCallback;
import gma.RewardedLoadCallback;
import gma.ScarAdBase;
import signals.SignalData;

public final class ScarFullscreenAd extends ScarAdBase implements FullScreenAd {
    /**
     * Only 0 selects interstitial; any other value, for example 1 or 2, takes the rewarded branch
     * in both load and show.
     */
    public final int adType;

    public ScarFullscreenAd(Context context, AdMetadata adMetadata, SignalData signalData, com.unity3d.scar.adapter.common.c_2 errorHandler, int adType) {
        // The base class always receives variant 1 here; adType alone chooses the ad kind.
        super(context, adMetadata, signalData, errorHandler, 1);
        this.adType = adType;
    }


    @Override
    public final void load(AdRequest adRequest) {
        switch (this.adType) {
            case 0:
                String interstitialAdUnitId = this.adMetadata.adUnitId;
                InterstitialLoadCallback interstitialCallback = ((ScarInterstitialListeners)this.listener).loadCallback;
                InterstitialAd.load(this.context,interstitialAdUnitId,adRequest,interstitialCallback);
                return;
            default:
                String rewardedAdUnitId = this.adMetadata.adUnitId;
                RewardedLoadCallback rewardedCallback = ((ScarRewardedListeners)this.listener).loadCallback;
                RewardedAd.load(this.context,rewardedAdUnitId,adRequest,rewardedCallback);
                return;
        }
    }

    @Override
    public final void show(Activity activity) {
        switch (this.adType) {
            case 0:
                Object interstitialAd = this.loadedAd;
                if (interstitialAd != null) {
                    ((InterstitialAd)interstitialAd).show(activity);
                } else {
                    // Calling show before a load has succeeded lands here. An error built from the
                    // ad metadata goes to the error handler instead of an exception.
                    com.unity3d.scar.adapter.common.a_2 error = com.unity3d.scar.adapter.common.a_2.a(this.adMetadata);
                    this.errorHandler.handleError(error);
                }
                return;
            default:
                // Unlike the interstitial branch, the rewarded show also passes the listener's
                // showCallback.
                Object rewardedAd = this.loadedAd;
                if (rewardedAd != null) {
                    ((RewardedAd)rewardedAd).show(activity,((ScarRewardedListeners)this.listener).showCallback);
                } else {
                    com.unity3d.scar.adapter.common.a_2 rewardedError = com.unity3d.scar.adapter.common.a_2.a(this.adMetadata);
                    this.errorHandler.handleError(rewardedError);
                }
        }
    }
}
