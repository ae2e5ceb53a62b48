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
        super.onCreate();
    }
}
