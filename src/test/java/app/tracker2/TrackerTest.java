package app.tracker2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import alive.AliveSender;
import app.purchase.PurchaseInfo;
import app.purchase.PurchaseType;
import app.tracker.TrackerManager;
import app.tracker.startup.AppDataProvider;
import com.dalralin.android.CuApplication;
import com.dalralin.android.TestBackend;
import com.dalralin.android.TestFirebase;
import com.fenlavik.tracker.analytic.AnalyticRepoImpl;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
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
    private static final String VENDING = "com.android.vending";
    private static final String SERVICE = "com.google.android.finsky.externalreferrer.GetInstallReferrerService";

    @Test
    public void firstStartSendsInstallWhoamiAliveAndPurchaseThenNotInstallAgain() throws Exception {
        StubServer server = TestBackend.start();
        CuApplication app = CuApplication.get();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        supplyPlayReferrer(app, "utm_source=google-play&utm_medium=organic");

        TestFirebase.start();
        app.initialize(null);

        String install = await(server, l -> l.startsWith("install ") && l.endsWith(" device-1"));
        String guid = install.split(" ")[1];
        await(server, l -> l.equals("whoami " + guid));
        await(server, l -> l.equals("alive " + guid));

        Tracker.INSTANCE.registerPurchase(new PurchaseInfo(PurchaseType.ONETIME, "order-1", "coins_100", 1L, 0, "token-1", true, false), null);
        await(server, l -> l.equals("tracker-purchase " + guid + " coins_100 order-1"));

        // A later start reads the stored install: its daemon sends no second install.
        TrackerManager later = new TrackerManager(app, app.getSharedPreferences("com.fenlavik.tracker", Context.MODE_PRIVATE),
                new Moshi.Builder().build(), Tracker.INSTANCE.getSdkConfig(), new TrackerApiProvider(Tracker.INSTANCE.getSdkConfig()), new AnalyticRepoImpl());
        assertEquals(guid, later.getInstallState().getInstallGuid());
        later.launchInstallDaemon(false);
        Thread.sleep(1500);
        assertEquals(1, server.log().stream().filter(l -> l.startsWith("install " + guid + " ")).count());
    }

    @Test
    public void aliveGoesOutAgainOnlyAfterThreeHours() throws Exception {
        StubServer server = TestBackend.start();
        CuApplication app = CuApplication.get();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-3");
        supplyPlayReferrer(app, "utm_source=google-play&utm_medium=organic");
        TestFirebase.start();
        app.initialize(null);
        String guid = await(server, l -> l.startsWith("install ") && l.endsWith(" device-3")).split(" ")[1];
        await(server, l -> l.equals("alive " + guid));
        TrackerManager manager = Tracker.INSTANCE.getInstallManager();
        SharedPreferences prefs = app.getSharedPreferences("com.fenlavik.tracker", Context.MODE_PRIVATE);
        long before = server.log().stream().filter(l -> l.equals("alive " + guid)).count();

        prefs.edit().putLong("aliveSentTime", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(2)).commit();
        newAliveSender(prefs, manager);
        Thread.sleep(1500);
        assertEquals(before, server.log().stream().filter(l -> l.equals("alive " + guid)).count());

        prefs.edit().putLong("aliveSentTime", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(4)).commit();
        newAliveSender(prefs, manager);
        for (int i = 0; i < 100 && server.log().stream().filter(l -> l.equals("alive " + guid)).count() == before; i++) Thread.sleep(100);
        assertEquals(before + 1, server.log().stream().filter(l -> l.equals("alive " + guid)).count());
    }

    private static void newAliveSender(SharedPreferences prefs, TrackerManager manager) {
        SdkConfig config = Tracker.INSTANCE.getSdkConfig();
        new AliveSender(prefs, (AppDataProvider) manager.getAppDataSourceOrProperties(), config, manager,
                new TrackerApiProvider(config), new AnalyticRepoImpl());
    }

    /** Stands in for the Play Store's referrer service, as a device with the store would have it. */
    static void supplyPlayReferrer(CuApplication app, String referrer) throws ReflectiveOperationException {
        // A device process starts its tracker once, with its app; an earlier test's app may have started it here.
        java.lang.reflect.Field started = Tracker.class.getDeclaredField("initialized");
        started.setAccessible(true);
        started.setBoolean(null, false);
        PackageInfo store = new PackageInfo();
        store.packageName = VENDING;
        store.versionCode = 90000000;
        shadowOf(app.getPackageManager()).installPackage(store);
        ResolveInfo resolve = new ResolveInfo();
        resolve.serviceInfo = new ServiceInfo();
        resolve.serviceInfo.packageName = VENDING;
        resolve.serviceInfo.name = SERVICE;
        Intent bind = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(new ComponentName(VENDING, SERVICE));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, resolve);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(VENDING, SERVICE), new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                Bundle b = new Bundle();
                b.putString("install_referrer", referrer);
                b.putLong("referrer_click_timestamp_seconds", 1_700_000_000L);
                b.putLong("install_begin_timestamp_seconds", 1_700_000_100L);
                return b;
            }
        });
    }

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
