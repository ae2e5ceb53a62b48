/*
 * Opens MainActivity in Robolectric as a newly logged-in user who has agreed to the terms, then
 * checks what the main screen does with ads through the live adapter of AdManager.INSTANCE. Each
 * test plays the SDK through the app's banner, app-open, interstitial and revenue listeners, or
 * through an event logged on the adapter. It then waits for the app's reaction with
 * TestBackend.waitFor or waitForShows, because some of that work finishes after the call returns.
 * Front params that the app-open test stores in AppPreferences are cleared after every test.
 */
package com.dalralin.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.dalralin.android.CuApplication;
import com.dalralin.android.R;
import com.dalralin.android.SplashActivity;
import com.dalralin.android.TestBackend;
import com.dalralin.android.feature.data.config.api.model.FrontParams;
import com.dalralin.android.main.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import R.AdManager;
import app.ads2.PurchaseTracker;
import app.ads4.AdRevenueListener;
import app.ads4.AppLovinAdManager;
import app.ads4.AppOpenAdListener;
import app.ads4.BannerAdListener;
import app.ads4.InterstitialAdListener;
import app.ads5.AnalyticsEvent;
import app.di.AppConfig;
import app.di.SessionStore;
import app.tracking.internal.ErrorReporter;
import prefs.AppPreferences;

/** The main screen's ads: its banner slot (a loaded banner shows on the tabs that have one), the app-open gate it asks at each return, and the handlers of the ad manager's events and revenues that the app's start joins. The SDK's part is played through the app's own SDK listeners. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenAdsTest {

    @Before
    public void setUp() {
        TestBackend.start();
        TestBackend.logInNewUser("ads");
        // commit rather than apply, so the flag is written before a test opens the main screen.
        SessionStore.getInstance().getUserPreferences().edit().putBoolean("PREF_AGREE_WITH_TERMS", true).commit();
    }

    @After
    public void tearDown() {
        // The app-open test stores its own FrontParams; clearing them here keeps them out of the
        // next test.
        AppPreferences.get().setFrontParams(null);
    }

    /**
     * Opens MainActivity on the section given in the sectionId extra, then drains the main looper
     * so that work the setup posted has run before the test looks at the screen.
     */
    private static ActivityController<MainActivity> open(int sectionId) {
        Intent intent = new Intent(CuApplication.get(), MainActivity.class).putExtra("sectionId", sectionId);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * The banner loads while a tab without a banner is shown, so the slot stays hidden; the banner
     * goes into the slot only when a tab that has one is chosen.
     */
    @Test
    public void loadedBannerShowsInTheMainScreensSlotOnTheTabsThatHaveIt() {
        MainActivity main = open(MainActivity.SECTION_FEED).get();
        AppLovinAdManager adapter = AdManager.INSTANCE.getAdapter();
        // The slot depends on AppConfig's banner place: a value of 1 uses R.id.banner and any
        // other value R.id.banner_max, so the test looks in the slot the app fills.
        FrameLayout slot = main.findViewById(AppConfig.INSTANCE.getBannerPlace() == 1 ? R.id.banner : R.id.banner_max);
        assertTrue(adapter.getBannerLoading());

        BottomNavigationView nav = main.findViewById(R.id.main_toolbar);
        nav.setSelectedItemId(R.id.nav_likes);
        // Idling lets the tab change reach the screen before the SDK's load callback arrives.
        shadowOf(Looper.getMainLooper()).idle();
        new BannerAdListener(adapter).onAdLoaded(AdLayerTest.ad());
        assertEquals("the search tab has no banner", View.INVISIBLE, slot.getVisibility());

        nav.setSelectedItemId(R.id.nav_feed);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(adapter.getBannerView(), slot.getChildAt(0));
        assertEquals(View.VISIBLE, slot.getVisibility());
    }

    /**
     * A return to the app (stop, then start and resume) asks the app-open gate for a show. The
     * return that follows the app's own ad closing must not show a second one.
     */
    @Test
    public void appOpenAdShowsAtAReturnToTheAppAndNotAtTheEndOfItsOwnAd() throws Exception {
        ActivityController<MainActivity> main = open(MainActivity.SECTION_FEED);
        // The app has read the server's params at its start (for an hour): these are the ones it then holds.
        TestBackend.waitFor(() -> CuApplication.get().frontParams != null);
        // Moshi with KotlinJsonAdapterFactory builds FrontParams from JSON that sets only
        // is_app_open_ads, so the gate reads the app-open switch as on.
        AppPreferences.get().setFrontParams(new Moshi.Builder().addLast(new KotlinJsonAdapterFactory()).build()
                .adapter(FrontParams.class).fromJson("{\"is_app_open_ads\":true}"));
        AppLovinAdManager adapter = AdManager.INSTANCE.getAdapter();
        // Counts the showAd calls; it is an array so that the anonymous ad can change it.
        int[] shown = {0};
        // An app-open ad that is loaded (again at once after each close); its show plays the SDK's display callback.
        adapter.setAppOpenAd(new MaxAppOpenAd("test-app-open", main.get()) {
            @Override public boolean isReady() { return !adapter.isShowingAppOpenAd(); }
            @Override public void showAd(String placement) { shown[0]++; new AppOpenAdListener(adapter).onAdDisplayed(AdLayerTest.ad()); }
        });

        main.pause().stop().start().resume();
        waitForShows(shown, 1);
        assertEquals("a return to the app shows the ad", 1, shown[0]);

        // The ad covers the main screen, is closed, and the screen comes back: no new ad.
        main.pause().stop();
        // The close arrives while the main screen is stopped, as it would while the ad covers the
        // screen; the resume that follows is the screen coming back from the ad.
        new AppOpenAdListener(adapter).onAdHidden(AdLayerTest.ad());
        main.start().resume();
        // Waiting for a second show that must not come runs the full 5 s, giving the gate all its
        // time before the count is checked to still be 1.
        waitForShows(shown, 2);
        assertEquals(1, shown[0]);

        main.pause().stop().start().resume();
        waitForShows(shown, 2);
        assertEquals("the next return shows one again", 2, shown[0]);
    }

    /**
     * Displaying an interstitial raises PurchaseTracker's count by exactly one, and a paid revenue
     * on an AdRevenueListener raises the error count read below.
     */
    @Test
    public void aShownInterstitialIsCountedAndAnAdsRevenueReported() throws Exception {
        open(MainActivity.SECTION_FEED);
        AppLovinAdManager adapter = AdManager.INSTANCE.getAdapter();
        // The count is read first and the check is relative, so it does not depend on what earlier
        // work left in the singleton.
        int seen = PurchaseTracker.INSTANCE.getIntersSeen();
        new InterstitialAdListener(adapter).onAdDisplayed(AdLayerTest.ad());
        // The count can change after onAdDisplayed returns, so the test waits for the rise and
        // then checks that it is one and not more.
        TestBackend.waitFor(() -> PurchaseTracker.INSTANCE.getIntersSeen() > seen);
        assertEquals(seen + 1, PurchaseTracker.INSTANCE.getIntersSeen());
        // With no session tracker started, the revenue report counts its "not initialized" code.
        int reported = ErrorReporter.counts.getOrDefault("e74", 0);
        new AdRevenueListener(adapter, 1).onAdRevenuePaid(AdLayerTest.ad());
        TestBackend.waitFor(() -> ErrorReporter.counts.getOrDefault("e74", 0) > reported);
    }

    /**
     * Consent given in AppLovin's privacy settings is taken up when the adapter reports
     * SDK_INIT_FINISHED and is stored as userGaveConsent; after that, a new SplashActivity reports
     * itself loaded.
     */
    @Test
    public void aConsentAnsweredInTheAdSdksFlowLetsTheSplashOpenItsNextScreen() throws Exception {
        AppLovinPrivacySettings.setHasUserConsent(true, CuApplication.get());
        open(MainActivity.SECTION_FEED);
        // The SDK reports its start.
        AdManager.INSTANCE.getAdapter().logEvent(AnalyticsEvent.SDK_INIT_FINISHED, null, null);
        TestBackend.waitFor(() -> CuApplication.get().getPrefs().getBoolean("userGaveConsent", false));
        // The splash is created only after the consent is stored, and its loaded value is read at
        // once without running the looper.
        assertTrue(Robolectric.buildActivity(SplashActivity.class).create().get().getLoaded().getValue());
    }

    /** Runs the main looper (and its clock) while the gate reads its params in the background: up to 5 s, or until n shows. */
    private static void waitForShows(int[] shown, int n) throws InterruptedException {
        // Each round advances Robolectric's main-looper clock by 100 ms, running the posted and
        // delayed tasks due in that span. It also sleeps 100 ms of real time so the background
        // read can make progress. The loop ends early once n shows are counted.
        for (int i = 0; i < 50 && shown[0] < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }
}
