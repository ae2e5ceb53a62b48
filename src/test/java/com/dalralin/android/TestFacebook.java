package com.dalralin.android;

import com.facebook.FacebookSdk;

/**
 * Initializes the Facebook SDK in the test process, as its content provider from the merged
 * manifest of a Gradle build would on a device, so the welcome screen's Facebook login can be set
 * up. The app id is made up and nobody is signed in to Facebook here.
 */
public final class TestFacebook {
    public static synchronized void start() {
        if (FacebookSdk.isInitialized()) return;
        FacebookSdk.setApplicationId("1000000000000000");
        FacebookSdk.setClientToken("test-token");
        FacebookSdk.sdkInitialize(CuApplication.get());
    }
}
