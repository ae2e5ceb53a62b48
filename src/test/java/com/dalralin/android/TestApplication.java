package com.dalralin.android;

/**
 * The app as the tests start it (robolectric.properties): the stub backend runs and the app's own
 * domain setting points at it before the app starts, as a setting saved on a device would; the
 * network permission is granted, as a device grants it at install.
 */
public class TestApplication extends CuApplication {
    @Override
    public void onCreate() {
        String domain = TestBackend.server().domain();
        getPrefs().edit().putString("customDomain", domain).putString("customDomainM", domain).commit();
        org.robolectric.Shadows.shadowOf(this).grantPermissions(android.Manifest.permission.INTERNET);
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
        super.onCreate();
        app.di.SessionStore.getInstance().counters = null;
    }

    @Override
    public void onTerminate() {
        // The process ends with the test, and its windows with it: no frame of a screen a test
        // left open runs while the next test's app is made.
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        for (android.view.View window : windows.getWindowViews()) windows.removeView(window, true);
        // What their removal hands to the main thread (Compose's snapshot notices) runs now, before
        // the looper is cleared for the next test.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        super.onTerminate();
    }
}
