/*
 * Connects the SDK's fullscreen adapter calls to ads already reserved in the network's
 * AdUnitProvider. load looks up the reserved ad for the requested NetworkAdUnit and checks that
 * its class matches the adapter type. It then links the ad to a new FullscreenListener through a
 * weak reference and reports success or failure to the SDK callback. show validates the Activity,
 * the ad, its state and the listener before dispatching the display, and destroy and pause act on
 * the held ad. The fields fullscreen and listener are set by load and cleared by destroy, so show
 * only succeeds after a successful load.
 */
package ads.waterfall;

import android.app.Activity;

import adapter.AdapterBase;
import adapter.AdaptiveResourceParams;
import adapter.ChipDimens;
import adapter.FullscreenAdCallback;
import adapter.HeaderEntry;
import callback.AdCallbackBridge;
import core.AdError;
import log.UnitNotFoundMessage;
import app.codec.DispatchTask;
import util.Logger2;
import util.TaskExecutor;

import io.bidmachine.AdProcessCallback;
import io.bidmachine.ContextProvider;
import io.bidmachine.NetworkAdUnit;
import io.bidmachine.RendererConfiguration;
import io.bidmachine.W_2;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Реализация {@link AdapterBase AdapterBase} для работы с полноэкранной рекламой
 * (Interstitial, Rewarded).
 */
public final class FullscreenAdapter extends AdapterBase {

    // 0 — ожидается InterstitialAd, иначе — RewardedAd
    public final int type;
    /**
     * Supplies the shared AdUnitProvider that holds reserved ads, plus the logger used when a
     * lookup fails.
     */
    public final NetworkAdLoader owner;
    /**
     * Set only when load finds a reserved ad of the matching class; it is null before that and
     * after destroy, and show reports null as a failure.
     */
    public FullscreenAd fullscreen;
    /**
     * Replaced on every load, even a failing one, and cleared by destroy; show refuses to run
     * while it is null.
     */
    public FullscreenListener listener;

    public FullscreenAdapter(NetworkAdLoader owner, int type) {
        super();
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final Map<String, Object> getExtras() {
        // Returns the held ad's extras map directly, or null when no ad has been loaded or it was
        // destroyed.
        return fullscreen != null ? fullscreen.extras : null;
    }

    @Override
    public final void load(
            ContextProvider provider,
            HeaderEntry adObject,
            ChipDimens adRequest,
            AdaptiveResourceParams params,
            NetworkAdUnit adResource
    ) {
        // The two branches differ only in the expected subclass (InterstitialAd for type 0,
        // RewardedAd otherwise) and in the number passed to UnitNotFoundMessage.
        switch (type) {
            case 0: {
                // adObject is cast without a check, so a HeaderEntry that is not a
                // FullscreenAdCallback throws ClassCastException here.
                FullscreenAdCallback callback = (FullscreenAdCallback) adObject;
                FullscreenListener interstitialListener = new FullscreenListener(callback, this);
                this.listener = interstitialListener;
                NetworkAdLoader owner = this.owner;
                // Looks up the ad reserved for this NetworkAdUnit in the provider that every
                // loader with the same network name shares.
                BaseAd ad = owner.network.findReservedAd(adResource);
                if (ad == null) {
                    Logger2.log(owner.logger, new UnitNotFoundMessage(adResource, 4));
                    // With no ad there is nothing to destroy, so notifyLoadFail only forwards the
                    // error to the callback.
                    NetworkAdLoader.notifyLoadFail(interstitialListener, null,
                            AdError.create("Can't find reserved InternalAd by NetworkAdUnit"));
                } else if (ad instanceof InterstitialAd) {
                    // The weak reference lets the ad reach this listener without keeping it alive;
                    // this adapter still holds the listener strongly until destroy.
                    ad.listenerRef = new WeakReference<>(interstitialListener);
                    this.fullscreen = (InterstitialAd) ad;
                    ((AdProcessCallback) ((W_2) callback).b).processLoadSuccess();
                } else {
                    // A reserved ad of the wrong subclass is destroyed inside notifyLoadFail
                    // before the failure is reported, and fullscreen keeps its previous value.
                    NetworkAdLoader.notifyLoadFail(interstitialListener, ad,
                            AdError.create("InternalAd object has an incompatible ad type"));
                }
                return;
            }
            default: {
                FullscreenAdCallback callback = (FullscreenAdCallback) adObject;
                FullscreenListener rewardedListener = new FullscreenListener(callback, this);
                this.listener = rewardedListener;
                NetworkAdLoader owner = this.owner;
                BaseAd ad = owner.network.findReservedAd(adResource);
                if (ad == null) {
                    Logger2.log(owner.logger, new UnitNotFoundMessage(adResource, 6));
                    NetworkAdLoader.notifyLoadFail(rewardedListener, null,
                            AdError.create("Can't find reserved InternalAd by NetworkAdUnit"));
                } else if (ad instanceof RewardedAd) {
                    ad.listenerRef = new WeakReference<>(rewardedListener);
                    this.fullscreen = (RewardedAd) ad;
                    ((AdProcessCallback) ((W_2) callback).b).processLoadSuccess();
                } else {
                    NetworkAdLoader.notifyLoadFail(rewardedListener, ad,
                            AdError.create("InternalAd object has an incompatible ad type"));
                }
                return;
            }
        }
    }

    @Override
    public final void show(ContextProvider provider, FullscreenAdCallback adObject, RendererConfiguration renderer) {
        // Checks run in this order: Activity, held ad, Expired, then any other non-Loaded state.
        // The first check that fails sends one processShowFail. For example, an ad in the Showing
        // state gets "Fullscreen object not loaded".
        Activity activity = provider.getActivity();
        if (activity == null) {
            AdError error = AdError.create("Activity is null");
            ((AdProcessCallback) ((AdCallbackBridge) adObject).callback).processShowFail(error);
        } else if (this.fullscreen == null) {
            AdError error = AdError.create("Fullscreen object is null");
            ((AdProcessCallback) ((AdCallbackBridge) adObject).callback).processShowFail(error);
        } else if (this.fullscreen.state == AdState.Expired) {
            AdError error = AdError.create("Fullscreen object is expired");
            ((AdProcessCallback) ((AdCallbackBridge) adObject).callback).processShowFail(error);
        } else if (this.fullscreen.state != AdState.Loaded) {
            AdError error = AdError.create("Fullscreen object not loaded");
            ((AdProcessCallback) ((AdCallbackBridge) adObject).callback).processShowFail(error);
        } else {
            FullscreenListener currentListener;
            // Both branches pick the same listener, so type has no effect on show.
            switch (this.type) {
                case 0:
                    currentListener = this.listener;
                    break;
                default:
                    currentListener = this.listener;
                    break;
            }
            if (currentListener == null) {
                AdError error = AdError.create("Fullscreen listener is null");
                ((AdProcessCallback) ((AdCallbackBridge) adObject).callback).processShowFail(error);
            } else {
                FullscreenAd ad = this.fullscreen;
                // The ad, Activity and listener are captured now, so a later destroy that clears
                // these fields does not change what the task receives.
                TaskExecutor.execute(new DispatchTask(ad, activity, currentListener, 19));
            }
        }
    }

    @Override
    public final void destroy() {
        // Both branches are identical: the listener is dropped first, then the ad is destroyed
        // with a flag that is true for Shown or Expired, the same ordinal rule notifyLoadFail
        // uses.
        switch (this.type) {
            case 0: {
                this.listener = null;
                FullscreenAd ad = this.fullscreen;
                if (ad != null) {
                    AdState state = ad.state;
                    ad.destroy(state != null && state.ordinal() >= AdState.Shown.ordinal());
                    // Clearing the field makes a repeated destroy do nothing and makes later show
                    // calls fail with "Fullscreen object is null".
                    this.fullscreen = null;
                }
                return;
            }
            default: {
                this.listener = null;
                FullscreenAd ad = this.fullscreen;
                if (ad != null) {
                    AdState state = ad.state;
                    ad.destroy(state != null && state.ordinal() >= AdState.Shown.ordinal());
                    this.fullscreen = null;
                }
                return;
            }
        }
    }

    @Override
    public final void pause() {
        // Forwarded only while an ad is held; before load or after destroy, pause does nothing.
        if (this.fullscreen != null) {
            this.fullscreen.pause();
        }

    }
}
