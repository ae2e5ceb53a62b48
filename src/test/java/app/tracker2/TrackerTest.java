/*
 * Drives the tracker against the stub server and checks what it sent by reading the server's log
 * lines, matched by their prefix and suffix. The first test follows a first start: install, then
 * alive, then a forced whoami after the campaign is cleared to -1, then a purchase. It then builds
 * a second TrackerManager on the same preferences file, which must not send the install again. The
 * second test moves the stored aliveSentTime back to show that a new AliveSender sends alive only
 * once enough time has passed. Every wait polls the log while running the main looper, so
 * callbacks posted there can make progress.
 */
package app.tracker2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;

import alive.AliveSender;
import app.purchase.PurchaseInfo;
import app.purchase.PurchaseType;
import app.tracker.TrackerManager;
import app.tracker.startup.AppDataProvider;
import com.dalralin.android.CuApplication;
import com.dalralin.android.StartApp;
import com.dalralin.android.TestBackend;
import com.fenlavik.tracker.analytic.AnalyticRepoImpl;
import com.squareup.moshi.Moshi;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The install tracker at trk.<domain>: install, whoami, alive and purchase against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class TrackerTest {
    @Test
    public void firstStartSendsInstallAliveAndPurchaseThenNotInstallAgain() throws Exception {
        StubServer server = TestBackend.start();
        CuApplication app = CuApplication.get();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        StartApp.supplyPlayReferrer(app, "utm_source=google-play&utm_medium=organic");

        app.initialize(null);

        // An install line is matched by its kind and by the device id it ends with. The guid is
        // the second space-separated field, so "install G device-1" gives G.
        String install = await(server, l -> l.startsWith("install ") && l.endsWith(" device-1"));
        String guid = install.split(" ")[1];
        // The install's answer gave the campaign, so the alive starts; a campaign still unknown is
        // asked for with whoami.
        await(server, l -> l.equals("alive " + guid));
        // Setting -1 marks the campaign as unknown again, so the retry job launched next has a
        // reason to ask whoami.
        Tracker.INSTANCE.getInstallManager().getInstallState().setCampaignId(-1);
        Tracker.INSTANCE.getInstallManager().launchRetryJob();
        await(server, l -> l.equals("whoami " + guid));
        // Polls up to 50 times 100 ms, about 5 s, until the whoami answer has set a campaign of 0
        // or more. The assert then fails with the last value seen.
        for (int i = 0; i < 50 && Tracker.INSTANCE.getInstallManager().getInstallState().getCampaignId() < 0; i++) Thread.sleep(100);
        assertEquals(0, Tracker.INSTANCE.getInstallManager().getInstallState().getCampaignId());

        Tracker.INSTANCE.registerPurchase(new PurchaseInfo(PurchaseType.ONETIME, "order-1", "coins_100", 1L, 0, "token-1", true, false), null);
        // The purchase's guid, product id and order id must show up together in a single
        // tracker-purchase line.
        await(server, l -> l.equals("tracker-purchase " + guid + " coins_100 order-1"));

        // A later start reads the stored install: its daemon sends no second install.
        TrackerManager later = new TrackerManager(app, app.getSharedPreferences("com.fenlavik.tracker", Context.MODE_PRIVATE),
                new Moshi.Builder().build(), Tracker.INSTANCE.getSdkConfig(), new TrackerApiProvider(Tracker.INSTANCE.getSdkConfig()), new AnalyticRepoImpl());
        // Built on the same preferences file, the new manager must read back the guid that the
        // first start stored.
        assertEquals(guid, later.getInstallState().getInstallGuid());
        later.launchInstallDaemon(false);
        // The daemon gets 1.5 s. A second install for the guid would raise the count above the
        // single one seen earlier.
        Thread.sleep(1500);
        assertEquals(1, server.log().stream().filter(l -> l.startsWith("install " + guid + " ")).count());
    }

    @Test
    public void aliveGoesOutAgainOnlyAfterThreeHours() throws Exception {
        StubServer server = TestBackend.start();
        CuApplication app = CuApplication.get();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-3");
        StartApp.supplyPlayReferrer(app, "utm_source=google-play&utm_medium=organic");
        app.initialize(null);
        String guid = await(server, l -> l.startsWith("install ") && l.endsWith(" device-3")).split(" ")[1];
        await(server, l -> l.equals("alive " + guid));
        TrackerManager manager = Tracker.INSTANCE.getInstallManager();
        SharedPreferences prefs = app.getSharedPreferences("com.fenlavik.tracker", Context.MODE_PRIVATE);
        // Counts the alive lines so far. The checks below compare with this count, not with 1,
        // because the start itself already sent one.
        long before = server.log().stream().filter(l -> l.equals("alive " + guid)).count();

        // Two hours ago is under the three-hour spacing that the test's name gives, so the sender
        // made next must not send. commit() writes synchronously, so the sender reads the new
        // time.
        prefs.edit().putLong("aliveSentTime", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(2)).commit();
        newAliveSender(prefs, manager);
        Thread.sleep(1500);
        assertEquals(before, server.log().stream().filter(l -> l.equals("alive " + guid)).count());

        // Four hours ago is past that spacing. Up to 100 polls of 100 ms, about 10 s, wait for the
        // count to grow, and it must grow by exactly one.
        prefs.edit().putLong("aliveSentTime", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(4)).commit();
        newAliveSender(prefs, manager);
        for (int i = 0; i < 100 && server.log().stream().filter(l -> l.equals("alive " + guid)).count() == before; i++) Thread.sleep(100);
        assertEquals(before + 1, server.log().stream().filter(l -> l.equals("alive " + guid)).count());
    }

    /**
     * The AliveSender is made and dropped. The test expects its construction alone to decide
     * whether to send, and sees the result only in the server log. The cast needs
     * getAppDataSourceOrProperties() to return an AppDataProvider, or it throws
     * ClassCastException.
     */
    private static void newAliveSender(SharedPreferences prefs, TrackerManager manager) {
        SdkConfig config = Tracker.INSTANCE.getSdkConfig();
        new AliveSender(prefs, (AppDataProvider) manager.getAppDataSourceOrProperties(), config, manager,
                new TrackerApiProvider(config), new AnalyticRepoImpl());
    }

    /**
     * Returns the first matching log line, polling up to 300 times 100 ms, about 30 s. Each round
     * idles the main looper first, so work posted there runs before the log is read. On timeout
     * the AssertionError carries the whole log.
     */
    static String await(StubServer server, Predicate<String> line) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<String> log = server.log();
            for (String l : log) if (line.test(l)) return l;
            Thread.sleep(100);
        }
        throw new AssertionError("not sent; server log: " + server.log());
    }
}
