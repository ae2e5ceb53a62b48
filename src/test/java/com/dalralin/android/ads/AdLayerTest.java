/*
 * Drives the app's ad manager singleton over its AppLovin adapter under Robolectric, standing in
 * for the SDK by calling the app's own listener classes directly. Each test starts the test
 * backend, builds an activity, initialises the manager with a fresh config and clears its last
 * interstitial time. It then shows an ad, plays the SDK callbacks in the order a real show
 * produces them (loaded, displayed, rewarded, hidden), and checks the returned ShowResult and the
 * manager's active state. ReadyInterstitial and sdkObject are shared fakes: the first fires the
 * display callback when shown, the second answers interface calls with fixed values by return
 * type.
 */
package com.dalralin.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.dalralin.android.CuApplication;
import com.dalralin.android.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;

import R.AdManager;
import app.ads4.AppLovinAdManager;
import app.ads4.AppOpenAdListener;
import app.ads4.InterstitialAdListener;
import app.ads4.RewardedAdListener;
import app.ads5.AdCallbacks;
import app.ads5.AdFormat;
import app.ads5.Config;
import app.ads5.ShowResult;

/**
 * The ad layer as the app drives it: R.AdManager over the AppLovin adapter. The SDK's part (an ad
 * that loads, shows and closes) is played by calling the app's own SDK listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLayerTest {
    private AppCompatActivity activity;
    private AppLovinAdManager adapter;

    @Before
    public void setUp() {
        TestBackend.start();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AdManager.INSTANCE.init(CuApplication.get(), new Config("test-sdk-key"));
        adapter = AdManager.INSTANCE.getAdapter();
        // The manager is a singleton that outlives each test; -1 clears any earlier show on
        // record, so the first show of a test is not held back by a pause.
        AdManager.INSTANCE.setLastInterTime(-1);
    }

    @Test
    public void interstitialForPlacementShowsAndItsCloseReturnsToTheApp() {
        // The ad is put straight on the adapter, so no load has to happen before the show.
        ReadyInterstitial ad = new ReadyInterstitial(activity, adapter);
        adapter.setInterstitialAd(ad);

        // The show records the placement and fires onAdDisplayed, which marks the manager active;
        // the second call is refused because that fullscreen ad is still up.
        assertEquals(ShowResult.SUCCESS, AdManager.INSTANCE.showInterstitial(activity, "lucky_placement"));
        assertEquals("lucky_placement", ad.shownPlacement);
        assertTrue(AdManager.INSTANCE.isActive());
        assertEquals(ShowResult.ERROR_FULLSCREEN_AD_IS_ALREADY_SHOWING,
                AdManager.INSTANCE.showInterstitial(activity, "lucky_placement"));

        // The hide callback is what returns control to the app: it clears the active state.
        new InterstitialAdListener(adapter).onAdHidden(ad());
        assertFalse(AdManager.INSTANCE.isActive());
    }

    @Test
    public void interstitialIsRefusedWithinTheConfiguredPause() {
        adapter.setInterstitialAd(new ReadyInterstitial(activity, adapter));
        // A pause of 60_000 is set on the live config; the second show below comes straight after
        // the first hide, well inside it.
        AdManager.INSTANCE.getConfig().noInterstitialDuration = 60_000;
        assertEquals(ShowResult.SUCCESS, AdManager.INSTANCE.showInterstitial(activity, "p"));
        new InterstitialAdListener(adapter).onAdHidden(ad());
        assertEquals(ShowResult.ERROR_NOT_ENOUGH_TIME, AdManager.INSTANCE.showInterstitial(activity, "p"));
    }

    @Test
    public void interstitialThatFailedToLoadIsRequestedAgain() {
        // No interstitial is set, so the show fails and the adapter starts a load, which the
        // loading flag shows.
        assertEquals(ShowResult.ERROR_INTERNAL_ADAPTER_ERROR, AdManager.INSTANCE.showInterstitial(activity, "p"));
        assertTrue(adapter.getInterstitialLoading());

        // A load failure clears the loading flag and schedules a retry on the main looper.
        new InterstitialAdListener(adapter).onAdLoadFailed("unit", error());
        assertFalse(adapter.getInterstitialLoading());
        // Two seconds of looper time are enough for the first retry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(adapter.getInterstitialLoading());

        // Each further failure doubles the wait.
        new InterstitialAdListener(adapter).onAdLoadFailed("unit", error());
        // After a second failure, 2 s is no longer enough; only at 4 s in total does the retry
        // start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(adapter.getInterstitialLoading());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(adapter.getInterstitialLoading());
    }

    @Test
    public void completedRewardedAdCallsTheRewardListener() {
        // A one-element array, so the anonymous callback can change it.
        boolean[] rewarded = {false};
        AdCallbacks callback = new AdCallbacks() {
            // The app's onAdHidden callback stands for the reward here; the steps below show it
            // fires only for a hide that follows onUserRewarded.
            @Override public void onAdHidden() { rewarded[0] = true; }
            @Override public void onAdShown() { }
        };
        AdManager.INSTANCE.showRewardedVideo(activity, false, true, "reward_bonus", callback);
        assertNotNull(adapter.getRewardedAd());

        RewardedAdListener sdk = new RewardedAdListener(adapter);
        // Loaded, displayed and hidden with no onUserRewarded in between: the closed-early case.
        sdk.onAdLoaded(ad());
        sdk.onAdDisplayed(ad());
        sdk.onAdHidden(ad());
        assertFalse("closed before the reward: no reward", rewarded[0]);

        sdk.onAdDisplayed(ad());
        // MaxReward is an interface proxy too; its amount reads as 0.01 or 204 by the method's
        // return type.
        sdk.onUserRewarded(ad(), (com.applovin.mediation.MaxReward) sdkObject(com.applovin.mediation.MaxReward.class));
        sdk.onAdHidden(ad());
        assertTrue(rewarded[0]);

        // The close reloads and the next ad shows by itself; closed early, it earns nothing.
        rewarded[0] = false;
        sdk.onAdLoaded(ad());
        sdk.onAdDisplayed(ad());
        sdk.onAdHidden(ad());
        assertFalse(rewarded[0]);
    }

    @Test
    public void appOpenAdShowsOnceLoadedAndBlocksOtherAdsWhileUp() {
        // No app open ad is set yet, so the adapter reports it did not show.
        assertFalse("nothing loaded: no show", adapter.showAppOpenAd("app_open_ad"));

        adapter.setAppOpenAd(new MaxAppOpenAd("test-app-open", activity) {
            // Ready only while no app open ad is showing, so a second show is refused by
            // readiness.
            @Override public boolean isReady() { return !adapter.isShowingAppOpenAd(); }
            @Override public void showAd(String placement) { new AppOpenAdListener(adapter).onAdDisplayed(ad()); }
        });
        assertTrue(adapter.showAppOpenAd("app_open_ad"));
        assertTrue(AdManager.INSTANCE.isActive());
        assertFalse("not again while it is up", adapter.showAppOpenAd("app_open_ad"));
        // The app open ad and interstitials share one active state in the manager, so the
        // interstitial is refused too.
        assertEquals(ShowResult.ERROR_FULLSCREEN_AD_IS_ALREADY_SHOWING, AdManager.INSTANCE.showInterstitial(activity, "p"));

        new AppOpenAdListener(adapter).onAdHidden(ad());
        assertFalse(AdManager.INSTANCE.isActive());
    }

    /** An interstitial that is loaded; its show plays the SDK's display callback. */
    static final class ReadyInterstitial extends MaxInterstitialAd {
        /**
         * The adapter the fake reports its display to and asks whether a fullscreen ad is up.
         */
        final AppLovinAdManager host;
        /**
         * Null until the first show; afterwards holds the placement it was shown for.
         */
        String shownPlacement;

        ReadyInterstitial(Activity activity, AppLovinAdManager host) {
            super("test-inter", activity);
            this.host = host;
        }

        /**
         * Ready before its first show; after that, ready only when the host has no fullscreen ad
         * up.
         */
        @Override public boolean isReady() { return shownPlacement == null || !host.isShowingFullscreen(); }

        @Override public void showAd(String placement) {
            shownPlacement = placement;
            new InterstitialAdListener(host).onAdDisplayed(ad());
        }
    }

    static MaxAd ad() {
        return (MaxAd) sdkObject(MaxAd.class);
    }

    static MaxError error() {
        return (MaxError) sdkObject(MaxError.class);
    }

    /** What the SDK hands its listeners: a network name "AppLovin", revenue 0.01, code 204 (no fill). */
    static Object sdkObject(Class<?> type) {
        // The handler picks by return type only: double gives 0.01, int gives 204, String gives
        // "AppLovin", and anything else gives null. Only methods returning one of those three
        // types or an object type can be called safely; a boolean or long method would fail when
        // null is unboxed.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) ->
                m.getReturnType() == double.class ? 0.01 : m.getReturnType() == int.class ? 204
                        : m.getReturnType() == String.class ? "AppLovin" : null);
    }
}
