package com.dalralin.android.bonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ads.AdPlacementParam;
import app.account.ApiClient;
import app.di.SessionStore;
import com.dalralin.android.CuApplication;
import com.dalralin.android.NetManager;
import com.dalralin.android.TestBackend;

import android.os.SystemClock;

import java.time.Instant;
import java.util.Map;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import net.AdErrorFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The daily bonus: claimed through the backend's consumeBonuses once a day, not twice. */
@RunWith(RobolectricTestRunner.class)
public class DailyBonusTest {
    private StubServer server;
    private String email;

    @Before
    public void setUp() throws Exception {
        // The day is the wall clock's day; Robolectric's clock starts at 1970.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        server = TestBackend.start();
        SessionStore store = SessionStore.getInstance();
        store.appContext = CuApplication.get();
        email = "daily" + System.nanoTime() + "@example.com";
        assertTrue(AdErrorFactory.INSTANCE.authorizeByUrl(store, ApiClient.register(true, email, "secret1", null, null, 30)));
        BonusManager.instance = null;
    }

    /** Gives the account a bonus budget through the app's own saveBonuses call. */
    private void saveBonuses(int count) throws InterruptedException {
        Map<String, String> headers = Map.of("Cookie", (String) SessionStore.getInstance().cookies);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> NetManager.INSTANCE.getBonusApi().saveBonuses(headers, "dailyUsing", count, cont));
    }

    /** What the bonus list's take button does: mark the bonus pending and run its claim. */
    private void claimDaily(BonusManager manager) {
        ((BonusItem) manager.bonuses.get(2)).flags = 8;
        manager.runPendingBonus(2);
    }

    private double waitForCoins(double expected) throws InterruptedException {
        for (int i = 0; i < 100 && server.balance(email, false) != expected; i++) {
            Thread.sleep(100);
        }
        return server.balance(email, false);
    }

    @Test
    public void dailyBonusIsGrantedOnceADay() throws Exception {
        saveBonuses(100);
        BonusManager manager = BonusManager.getInstance();
        BonusItem daily = (BonusItem) manager.bonuses.get(2);
        assertEquals(1, daily.flags);

        claimDaily(manager);
        assertEquals(25.0, waitForCoins(25.0), 0.0);
        assertEquals(75.0, server.balance(email, true), 0.0);
        assertEquals(25.0, AdPlacementParam.getInstance().balance, 0.0);
        Thread.sleep(300);
        assertEquals(4, ((BonusItem) manager.bonuses.get(2)).flags);

        // The next start the same day finds the bonus taken; a claim then changes nothing.
        BonusManager.instance = null;
        BonusManager again = BonusManager.getInstance();
        assertEquals(4, ((BonusItem) again.bonuses.get(2)).flags);
        again.runPendingBonus(2);
        Thread.sleep(500);
        assertEquals(25.0, server.balance(email, false), 0.0);

        // The next day it can be taken again.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli() + 86_400_000L);
        BonusManager.instance = null;
        assertEquals(1, ((BonusItem) BonusManager.getInstance().bonuses.get(2)).flags);
    }

    @Test
    public void refusedClaimLeavesTheBonusToTake() throws Exception {
        BonusManager manager = BonusManager.getInstance();
        claimDaily(manager);
        Thread.sleep(1500);
        assertEquals(0.0, server.balance(email, false), 0.0);
        BonusManager.instance = null;
        assertEquals(1, ((BonusItem) BonusManager.getInstance().bonuses.get(2)).flags);
    }
}
