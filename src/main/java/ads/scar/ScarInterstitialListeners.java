/*
 * Bundles the interstitial load and full-screen callbacks with the handler and ad they serve.
 * ScarFullscreenAd.load passes loadCallback to InterstitialAd.load.
 */
package ads.scar;

import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;

import gma.FullScreenCallback;
import gma.InterstitialLoadCallback;
import gma.ScarAdListener;

public final class ScarInterstitialListeners extends ScarAdListener {
    /**
     * Field initializers run before the constructor body, so both callbacks receive this before
     * handler and ad are assigned.
     */
    public final InterstitialLoadCallback loadCallback = new InterstitialLoadCallback(this, 1);
    public final FullScreenCallback showCallback = new FullScreenCallback(this, 2);
    public final ScarInterstitialAdHandler handler;
    public final ScarFullscreenAd ad;

    public ScarInterstitialListeners(ScarInterstitialAdHandler handler, ScarFullscreenAd ad) {
        this.handler = handler;
        this.ad = ad;
    }
}
