package com.dalralin.android;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (not a test: surefire runs it only when asked with -Dtest=StartApp): starts the
 * stub backend, gives the device its id and date (the machine's) and supplies the Play Store's install
 * referrer and billing services, as a device has them (the app's process, TestApplication, has created
 * the providers that the manifest lists), then starts the app's launcher as the system would, follows
 * the screens it opens, and writes target/start/screen.png and screen.txt with the texts on the last screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    static final String LAUNCHER = "com.dalralin.android.SplashActivity";
    private static final String VENDING = "com.android.vending";
    private static final String REFERRER_SERVICE = "com.google.android.finsky.externalreferrer.GetInstallReferrerService";

    @Test
    public void start() throws Exception {
        TestBackend.start();
        // A device has its id, its date and the Play Store before the app starts: the app's tracker finds
        // the id and the store, the daily bonus its day (Robolectric's clock starts at 1970), and the shop
        // the store's billing service with the app's coin packages.
        android.os.SystemClock.setCurrentTimeMillis(java.time.Instant.now().toEpochMilli());
        android.provider.Settings.Secure.putString(CuApplication.get().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "start-device");
        supplyPlayReferrer(CuApplication.get(), "utm_source=google-play&utm_medium=organic");
        supplyPlayBilling(CuApplication.get());
        // -Dstart.email=...: a user registered on the stub backend and saved as an earlier run would
        // have saved it, so the start logs it in and goes on to the main screen.
        String email = System.getProperty("start.email");
        if (email != null) {
            app.account.ApiClient.register(true, email, "secret1", null, null, 30);
            app.di.SessionStore.getInstance().setUserId(email);
            app.di.SessionStore.getInstance().setPassword("secret1");
            app.di.SessionStore.getInstance().saveCredentials();
        }
        // The launcher, by name as the manifest gives it.
        Activity activity = launch(new Intent(Intent.ACTION_MAIN).setClassName(CuApplication.get(), LAUNCHER));
        System.out.println(shoot(activity, "screen"));
    }

    /**
     * Stands in for the Play Store's install referrer service, as a device with the store has it
     * (the app's own code reaches it through Play's install referrer library).
     */
    public static void supplyPlayReferrer(CuApplication app, String referrer) throws ReflectiveOperationException {
        // A device process starts its tracker once, with its app; an earlier test's app may have started it here.
        java.lang.reflect.Field started = app.tracker2.Tracker.class.getDeclaredField("initialized");
        started.setAccessible(true);
        started.setBoolean(null, false);
        Intent bind = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(new ComponentName(VENDING, REFERRER_SERVICE));
        supplyStoreService(app, bind, REFERRER_SERVICE, new IGetInstallReferrerService.Stub() {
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

    /**
     * Stands in for the Play Store's billing service (stubs/play-billing), as a device with the store
     * has it, listing the app's coin packages (the list shop's ids, PurchaseCatalog's defaults) at a
     * price each; returns it, so that a test can make a purchase paid (pay).
     */
    public static InAppBillingService supplyPlayBilling(CuApplication app) {
        InAppBillingService billing = new InAppBillingService();
        int[] coins = {100, 200, 450, 1150, 2400, 5000};
        long[] cents = {199, 349, 699, 1499, 2999, 5499};
        for (int i = 0; i < coins.length; i++) {
            billing.putProduct("package_" + coins[i], coins[i] + " coins", cents[i] * 10_000, "USD");
        }
        // The billing library resolves the store's service for this intent, then binds it by name.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage(VENDING);
        supplyStoreService(app, bind, InAppBillingService.class.getName(), billing);
        return billing;
    }

    /** The Play Store installed, one of its services resolved for its bind intent, and that service's binder. */
    private static void supplyStoreService(CuApplication app, Intent bind, String service, IBinder binder) {
        PackageInfo store = new PackageInfo();
        store.packageName = VENDING;
        store.versionCode = 90000000;
        shadowOf(app.getPackageManager()).installPackage(store);
        ResolveInfo resolve = new ResolveInfo();
        resolve.serviceInfo = new ServiceInfo();
        resolve.serviceInfo.packageName = VENDING;
        resolve.serviceInfo.name = service;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, resolve);
        // Bound by the intent the library binds: its own, with the resolved service's name.
        ComponentName name = new ComponentName(VENDING, service);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(bind).setComponent(name), name, binder);
    }

    /** Writes target/start/NAME.png (the activity's window as drawn) and NAME.txt (its texts); returns the texts. */
    public static String shoot(Activity activity, String name) throws java.io.IOException {
        File dir = new File("target/start");
        dir.mkdirs();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder(activity.getClass().getName()).append('\n');
        collectTexts(root, texts);
        Files.write(new File(dir, name + ".txt").toPath(), texts.toString().getBytes(StandardCharsets.UTF_8));
        return texts.toString();
    }

    /** Starts an activity, then each one it opens in turn, until none opens within a few seconds. */
    public static Activity launch(Intent intent) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(classOf(intent), intent).setup().get();
        while (true) {
            Intent next = null;
            for (int i = 0; i < 100 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(CuApplication.get()).getNextStartedActivity();
                // The system's own screens (a permission request) have no component here.
                if (next != null && next.getComponent() == null) {
                    next = null;
                }
                if (next == null) {
                    Thread.sleep(50);
                }
            }
            if (next == null) {
                return activity;
            }
            activity = Robolectric.buildActivity(classOf(next), next).setup().get();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> classOf(Intent intent) {
        try {
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(intent.getComponent().getClassName() + " is not in the build yet (see build-excluded.txt)", e);
        }
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
