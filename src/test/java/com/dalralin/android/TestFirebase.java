package com.dalralin.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

/**
 * Starts the default FirebaseApp in the test process, with the components that the merged manifest
 * of a Gradle build would list (Crashlytics and the installations it requires), so code logging through
 * app.ads2.Analytics runs. Nothing is sent: the project ids are made up and the tests have no
 * route to Google.
 */
public final class TestFirebase {
    private static final String[] REGISTRARS = {
        "com.google.firebase.crashlytics.CrashlyticsRegistrar",
        "com.google.firebase.installations.FirebaseInstallationsRegistrar",
        "com.google.firebase.messaging.FirebaseMessagingRegistrar",
    };

    public static synchronized void start() {
        CuApplication app = CuApplication.get();
        if (!FirebaseApp.getApps(app).isEmpty()) return;
        ServiceInfo service = new ServiceInfo();
        service.name = "com.google.firebase.components.ComponentDiscoveryService";
        service.packageName = app.getPackageName();
        service.metaData = new Bundle();
        for (String registrar : REGISTRARS) {
            service.metaData.putString("com.google.firebase.components:" + registrar, "com.google.firebase.components.ComponentRegistrar");
        }
        shadowOf(app.getPackageManager()).addOrUpdateService(service);
        FirebaseApp.initializeApp(app, new FirebaseOptions.Builder()
                .setApplicationId("1:1000:android:0000000000000000").setProjectId("dalralin-test").setApiKey("test-key").build());
    }
}
