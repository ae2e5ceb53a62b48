package com.dalralin.android.bonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.dalralin.android.TestBackend.waitFor;
import static org.robolectric.Shadows.shadowOf;

import ads.AdPlacementParam;
import app.account.ApiClient;
import app.chat.model.UserProfile;
import app.di.AppConfig;
import app.di.SessionStore;
import com.dalralin.android.CuApplication;
import com.dalralin.android.NetManager;
import com.dalralin.android.R;
import com.dalralin.android.TestBackend;
import com.dalralin.android.main.MainActivity;
import com.dalralin.android.purchase.PurchaseActivity;
import com.google.android.material.tabs.TabLayout;

import android.content.Intent;
import android.os.SystemClock;

import java.time.Instant;
import java.util.Map;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import net.AdErrorFactory;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The daily bonus: claimed through the backend's consumeBonuses once a day, not twice; the shop's bonus tab offers it within the budget the events bring. */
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

    /** Opens the shop from a chat's "More info" once the events bring this bonus budget; returns its bonus tab, its rows laid out. */
    private BonusFragment openBonusTab(double limit) throws InterruptedException {
        SessionStore.getInstance().setUserId(email);
        SessionStore.getInstance().getUserPreferences().edit().putBoolean("PREF_AGREE_WITH_TERMS", true).commit();
        // Two earlier offers of the shop: it opens with its bonus tab.
        CuApplication.get().getPrefs().edit().putInt("purchaseSuggestionsAmount", 2).commit();
        Intent intent = new Intent(CuApplication.get(), MainActivity.class)
                .putExtra("sectionId", 10).putExtra("publicId", server.publicId("anna@seed.localhost"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> main.getCurrentFragment() != null && main.getCurrentFragment().getView() != null && BonusManager.getInstance().limit == limit);
        main.findViewById(R.id.actionMoreInfo).performClick();
        PurchaseActivity shop = Robolectric.buildActivity(PurchaseActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((TabLayout) shop.findViewById(R.id.tabLayout)).getTabAt(1).select();
        BonusFragment tab = (BonusFragment) shop.pagerAdapter.fragments[1];
        waitFor(() -> tab.adapter != null && tab.list.getChildCount() == tab.adapter.items.length);
        return tab;
    }

    /** The shop's bonus tab: once the events bring the bonus budget, its daily bonus is taken with a tap. */
    @Test
    public void theShopsBonusTabGivesTheDailyBonusOnceTheEventsBringTheBudget() throws Exception {
        saveBonuses(100);
        BonusFragment tab = openBonusTab(100.0);
        int daily = 0;
        while (tab.adapter.items[daily].type != 2) daily++;
        assertEquals("takeable", 1, tab.adapter.items[daily].flags);
        tab.list.getChildAt(daily).performClick();
        assertEquals(25.0, waitForCoins(25.0), 0.0);
    }

    /** Without a budget the tab's two rows show, one under the other, each as tall as its content. */
    @Test
    public void theShopsBonusTabShowsItsRowsOneUnderAnother() throws Exception {
        BonusFragment tab = openBonusTab(0.0);
        assertEquals(2, tab.list.getChildCount());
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

    /** A new install takes the streak the profile saved: a second day taken yesterday offers the third day's bonus, a streak broken since the first day's. */
    @Test
    public void theDailyBonusFollowsTheStreakSavedInTheProfile() throws Exception {
        boolean enabled = AppConfig.bonusDailyEnabled;
        String json = AppConfig.bonusDailyJson;
        AppConfig.bonusDailyEnabled = true;
        AppConfig.bonusDailyJson = "{\"columns\":1,\"bonuses\":[{\"price\":10,\"columns\":1,\"subtype\":0},"
                + "{\"price\":20,\"columns\":1,\"subtype\":0},{\"price\":30,\"columns\":1,\"subtype\":0}]}";
        try {
            UserProfile profile = new UserProfile();
            SessionStore.getInstance().profile = profile;
            for (int daysAgo : new int[] {1, 3}) {
                long taken = System.currentTimeMillis() - daysAgo * 86_400_000L;
                profile.attributes.put("bonusManager", new JSONObject("{\"bonuses\":[{\"type\":2,\"num_owned\":2,\"time_owned\":" + taken + "}]}"));
                BonusManager.instance = null;
                assertEquals(daysAgo == 1 ? 30.0 : 10.0, ((BonusItem) BonusManager.getInstance().bonuses.get(2)).value, 0.0);
            }
        } finally {
            AppConfig.bonusDailyEnabled = enabled;
            AppConfig.bonusDailyJson = json;
        }
    }
}
