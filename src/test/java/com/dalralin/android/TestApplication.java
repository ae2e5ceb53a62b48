package com.dalralin.android;

/**
 * The app as the tests start it (robolectric.properties): the stub backend runs and the app's own
 * domain setting points at it before the app starts, as a setting saved on a device would; the
 * network permission is granted, as a device grants it at install; the content providers that the
 * manifest lists are created before the app's onCreate, as a device's process start creates them.
 */
public class TestApplication extends CuApplication {
    @Override
    public void onCreate() {
        // A device's runtime has its Android Keystore (stubs/android-keystore), which keeps the key of the saved password.
        androidkeystore.AndroidKeyStoreProvider.install();
        String domain = TestBackend.server().domain();
        getPrefs().edit().putString("customDomain", domain).putString("customDomainM", domain).commit();
        org.robolectric.Shadows.shadowOf(this).grantPermissions(android.Manifest.permission.INTERNET);
        // A phone that a user taps is in touch mode: tapped controls take no focus, and no list
        // scrolls to bring a focused row on screen.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // A device process always has a default handler (Android's own) behind the SDKs' ones
        // (Crashlytics, AppLovin); without it they end the JVM on an uncaught background exception.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        }
        // Each test is a new process: no screen of an earlier test listens for events, none wait
        // queued, and the preference stores open anew on this app's files.
        app.di.ListenerRegistry.instance = null;
        app.datastore.PreferenceStoreRegistry.INSTANCE.getDelegates().clear();
        app.chat.ChatManager.instance = null;
        // nor for the balance, and the bonus list is made anew for its user.
        ads.AdPlacementParam.getInstance().listeners.clear();
        ads.AdPlacementParam.getInstance().balance = Double.MIN_VALUE;
        com.dalralin.android.bonus.BonusManager.instance = null;
        // A device's process sets up the runtime's native file access on its main thread; Robolectric's
        // native graphics set it up at its first use, and abort the JVM if that is an image loader's
        // thread decoding a cached photo (ImageLoader.loadThumbCached): a decode here sets it up first.
        java.io.File none = new java.io.File(getCacheDir(), "none.jpeg");
        try { none.createNewFile(); } catch (java.io.IOException e) { throw new IllegalStateException(e); }
        android.graphics.BitmapFactory.decodeFile(none.getPath());
        createProviders();
        super.onCreate();
        app.di.SessionStore.getInstance().counters = null;
    }

    /**
     * What a device does at the process start, before the application's onCreate: it creates the
     * content providers that the manifest lists, by their init order (Firebase's, the Facebook SDK's
     * and WorkManager's start). Robolectric creates none of them.
     */
    private void createProviders() {
        // A device names the app's process after its package (WorkManager runs its work in that process).
        getApplicationInfo().processName = getPackageName();
        try {
            // What a process starts once (androidx.startup's initializers, WorkManager) this test's process has not started yet.
            Object[][] once = {{androidx.startup.AppInitializer.class, "sInstance"},
                    {androidx.work.impl.WorkManagerImpl.class, "sDefaultInstance"}, {androidx.work.impl.WorkManagerImpl.class, "sDelegatedInstance"}};
            for (Object[] field : once) {
                java.lang.reflect.Field instance = ((Class<?>) field[0]).getDeclaredField((String) field[1]);
                instance.setAccessible(true);
                instance.set(null, null);
            }
            android.content.pm.ProviderInfo[] providers = getPackageManager()
                    .getPackageInfo(getPackageName(), android.content.pm.PackageManager.GET_PROVIDERS).providers;
            java.util.Arrays.sort(providers, (a, b) -> b.initOrder - a.initOrder);
            for (android.content.pm.ProviderInfo provider : providers) {
                org.robolectric.Robolectric.buildContentProvider(
                        Class.forName(provider.name).asSubclass(android.content.ContentProvider.class)).create(provider);
            }
        } catch (ReflectiveOperationException | android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onTerminate() {
        // The process ends with the test, and its windows with it: no frame of a screen a test
        // left open runs while the next test's app is made.
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        for (android.view.View window : windows.getWindowViews()) windows.removeView(window, true);
        // What their removal hands to the main thread (Compose's snapshot notices) runs now, before
        // the looper is cleared for the next test. An answer that a closed screen had queued may fail
        // there (as in a process that ends); the rest still runs.
        for (int i = 0; i < 10; i++) {
            try {
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
                break;
            } catch (RuntimeException afterTheTest) {
                afterTheTest.printStackTrace();
            }
        }
        // Its coroutines end with it: no handler of this app hears the next test's ad events.
        kotlinx.coroutines.CoroutineScopeKt.cancel(processScope, null);
        super.onTerminate();
    }
}
