/*
 * Walks the watch-an-ad flow against the stub backend with the ad SDK faked. The test saves a
 * bonus through the bonus API with the session cookie and opens a chat. Focusing the chat's input
 * then brings up the sheet. Ad callbacks are played by hand on a RewardedAdListener around the
 * manager's adapter, with MaxAd and MaxReward made as dynamic proxies, so the test sets their
 * order. Balances are read from the stub server, and tearDown clears the front params in both the
 * server and the app preferences.
 */
package com.dalralin.android.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.dalralin.android.TestBackend.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import app.ads4.AppLovinAdManager;
import app.ads4.RewardedAdListener;
import app.chat.ChatFragment;
import app.di.BonusMode;
import app.di.SessionStore;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.dalralin.android.CuApplication;
import com.dalralin.android.NetManager;
import com.dalralin.android.R;
import com.dalralin.android.TestBackend;
import com.dalralin.android.main.MainActivity;

import java.lang.reflect.Proxy;
import java.util.Map;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import R.AdManager;
import prefs.AppPreferences;
import stubserver.StubServer;

/**
 * Watch an ad for coins: in the bonuses-only mode the server's front params set, a chat's input with
 * too few coins offers the sheet; its button shows a rewarded ad, whose loading dialog the user can
 * cancel; only a rewarded ad grants the coins.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchAdForCoinsTest {

    @After
    public void tearDown() {
        // Front params live on the server and in static preferences, both of which outlast the
        // test.
        TestBackend.server().frontParams(null);
        AppPreferences.get().setFrontParams(null);
    }

    @Test
    public void rewardedAdFromTheChatsOfferGrantsItsCoins() throws Exception {
        StubServer server = TestBackend.start();
        server.frontParams("{\"ads_flow\":true}");
        String email = TestBackend.logInNewUser("watchad");
        SessionStore store = SessionStore.getInstance();
        store.getUserPreferences().edit().putBoolean("PREF_AGREE_WITH_TERMS", true).commit();
        // The session cookie authenticates the direct bonus call made before any screen is open.
        Map<String, String> headers = Map.of("Cookie", (String) store.cookies);
        // runBlocking from Java: the lambda hands its continuation to the suspending saveBonuses.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> NetManager.INSTANCE.getBonusApi().saveBonuses(headers, "adChat", 300, cont));
        Intent intent = new Intent(CuApplication.get(), MainActivity.class)
                .putExtra("sectionId", 10).putExtra("publicId", server.publicId("anna@seed.localhost"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Waits for the chat's view and for the bonus mode that the front params set.
        waitFor(() -> main.getCurrentFragment() instanceof ChatFragment && main.getCurrentFragment().getView() != null
                && CuApplication.get().bonusMode == BonusMode.BY_BONUSES_ONLY);
        ChatFragment chat = (ChatFragment) main.getCurrentFragment();
        // The adapter the manager holds; the fake SDK listener below reports to it.
        AppLovinAdManager adapter = AdManager.INSTANCE.getAdapter();

        // No coins for a message: typing offers the sheet; its button waits for an ad that never comes, until Cancel.
        WatchAdForCoinsFragment sheet = openSheet(main, chat);
        // The sheet offers 100 coins per ad, the amount the reward below must add.
        assertEquals("100", ((TextView) sheet.requireView().findViewById(R.id.tv_bonus_size)).getText().toString());
        sheet.requireView().findViewById(R.id.btn_watch_and_earn_coins).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No ad ever loads here, so the manager's loading dialog stays up until it is cancelled.
        AlertDialog loading = AdManager.INSTANCE.getRewardDialog();
        assertTrue(loading.isShowing());
        loading.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());

        // A second offer, this time with the SDK's callbacks played by the test.
        openSheet(main, chat).requireView().findViewById(R.id.btn_watch_and_earn_coins).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RewardedAdListener sdk = new RewardedAdListener(adapter);
        sdk.onAdLoaded(ad());
        sdk.onAdDisplayed(ad());
        // Hidden with no reward in between, so nothing may be credited.
        sdk.onAdHidden(ad());
        // A fixed pause, because when no credit is due there is nothing for waitFor to wait for.
        Thread.sleep(500);
        assertEquals("closed before the reward: no coins", 0.0, server.balance(email, false), 0.0);

        sdk.onAdDisplayed(ad());
        // The reward arrives between display and hide, as the SDK sends it, and adds 100 coins.
        sdk.onUserRewarded(ad(), (MaxReward) sdkObject(MaxReward.class));
        sdk.onAdHidden(ad());
        waitFor(() -> server.balance(email, false) == 100.0);
        assertEquals(200.0, server.balance(email, true), 0.0);
        // The first rewarded display is remembered (AdDisplayEventHandler -> RewardDisplayCheck).
        waitFor(WatchAdForCoinsTest::firstRewardDisplayed);
    }

    /** Focuses the chat's input, which offers the sheet while the balance is below one message's cost. */
    private static WatchAdForCoinsFragment openSheet(MainActivity main, ChatFragment chat) throws InterruptedException {
        // Clearing and then requesting focus makes a fresh focus change on each call, so the sheet
        // is offered again.
        chat.messageInput.clearFocus();
        chat.messageInput.requestFocus();
        // The sheet is found by its tag and must have its view before its button is clicked.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("watchAdForCoins") instanceof WatchAdForCoinsFragment
                && main.getSupportFragmentManager().findFragmentByTag("watchAdForCoins").getView() != null);
        return (WatchAdForCoinsFragment) main.getSupportFragmentManager().findFragmentByTag("watchAdForCoins");
    }

    private static boolean firstRewardDisplayed() {
        try {
            // Reads the suspending preference from Java through runBlocking and casts the Object
            // result.
            return (Boolean) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, cont) -> ((adpreferences.AdPreferences) CuApplication.get().adPreferences).isFirstRewardDisplayed(cont));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static MaxAd ad() {
        return (MaxAd) sdkObject(MaxAd.class);
    }

    /** What the SDK hands its listeners: network "AppLovin", revenue 0.01. */
    private static Object sdkObject(Class<?> type) {
        // The proxy answers every method by its return type: doubles give 0.01, ints 204, Strings
        // "AppLovin", and anything else null.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) ->
                m.getReturnType() == double.class ? 0.01 : m.getReturnType() == int.class ? 204
                        : m.getReturnType() == String.class ? "AppLovin" : null);
    }
}
