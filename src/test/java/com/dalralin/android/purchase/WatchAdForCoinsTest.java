package com.dalralin.android.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import app.account.ApiClient;
import app.ads4.AppLovinAdManager;
import app.ads4.RewardedAdListener;
import app.ads5.Config;
import app.di.SessionStore;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.dalralin.android.CuApplication;
import com.dalralin.android.NetManager;
import com.dalralin.android.R;
import com.dalralin.android.TestBackend;
import com.dalralin.android.profile.HelpActivity;

import java.lang.reflect.Proxy;
import java.util.Map;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import net.AdErrorFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import R.AdManager;
import stubserver.StubServer;

/** Watch an ad for coins: the sheet's button shows a rewarded ad; only a rewarded one grants the coins. */
@RunWith(RobolectricTestRunner.class)
public class WatchAdForCoinsTest {

    @Test
    public void rewardedAdFromTheSheetGrantsItsCoins() throws Exception {
        StubServer server = TestBackend.start();
        SessionStore store = SessionStore.getInstance();
        store.appContext = CuApplication.get();
        String email = "watchad" + System.nanoTime() + "@example.com";
        assertTrue(AdErrorFactory.INSTANCE.authorizeByUrl(store, ApiClient.register(true, email, "secret1", null, null, 30)));
        Map<String, String> headers = Map.of("Cookie", (String) store.cookies);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> NetManager.INSTANCE.getBonusApi().saveBonuses(headers, "adChat", 300, cont));
        AdManager.INSTANCE.init(CuApplication.get(), new Config("test-sdk-key"));
        AppLovinAdManager adapter = AdManager.INSTANCE.getAdapter();

        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        activity.showWatchAdForCoinsDialog(null);
        shadowOf(Looper.getMainLooper()).idle();
        WatchAdForCoinsFragment sheet = (WatchAdForCoinsFragment) activity.getSupportFragmentManager().findFragmentByTag("watchAdForCoins");
        assertEquals("100", ((TextView) sheet.requireView().findViewById(R.id.tv_bonus_size)).getText().toString());
        sheet.requireView().findViewById(R.id.btn_watch_and_earn_coins).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        RewardedAdListener sdk = new RewardedAdListener(adapter);
        sdk.onAdLoaded(ad());
        sdk.onAdDisplayed(ad());
        sdk.onAdHidden(ad());
        Thread.sleep(500);
        assertEquals("closed before the reward: no coins", 0.0, server.balance(email, false), 0.0);

        sdk.onAdDisplayed(ad());
        sdk.onUserRewarded(ad(), (MaxReward) sdkObject(MaxReward.class));
        sdk.onAdHidden(ad());
        for (int i = 0; i < 100 && server.balance(email, false) != 100.0; i++) Thread.sleep(100);
        assertEquals(100.0, server.balance(email, false), 0.0);
        assertEquals(200.0, server.balance(email, true), 0.0);
    }

    private static MaxAd ad() {
        return (MaxAd) sdkObject(MaxAd.class);
    }

    /** What the SDK hands its listeners: network "AppLovin", revenue 0.01. */
    private static Object sdkObject(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) ->
                m.getReturnType() == double.class ? 0.01 : m.getReturnType() == int.class ? 204
                        : m.getReturnType() == String.class ? "AppLovin" : null);
    }
}
