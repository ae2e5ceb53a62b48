/*
 * Bundles the rewarded load, show and reward callbacks with their handler and ad. ScarFullscreenAd
 * passes loadCallback to RewardedAd.load and showCallback to RewardedAd.show.
 */
package ads.scar;

import app.flags.MraidBridge;

import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;

import gma.FullScreenCallback;
import gma.RewardedLoadCallback;
import gma.ScarAdListener;

public final class ScarRewardedListeners extends ScarAdListener {
    /**
     * These initializers run before the constructor body, so the callbacks get this while handler
     * and ad are still null.
     */
    public final RewardedLoadCallback loadCallback = new RewardedLoadCallback(this, 1);
    public final MraidBridge showCallback = new MraidBridge(this, 26);
    public final FullScreenCallback rewardCallback = new FullScreenCallback(this, 3);
    public final ScarRewardedAdHandler handler;
    public final ScarFullscreenAd ad;

    public ScarRewardedListeners(ScarRewardedAdHandler handler, ScarFullscreenAd ad) {
        this.handler = handler;
        this.ad = ad;
    }
}
