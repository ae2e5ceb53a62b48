package com.google.firebase.perf.network;

/**
 * Stand-in for Firebase Performance's URL connection wrapper (firebase-perf is not served): only the
 * member the app calls. It measures nothing and gives the connection back as it is.
 */
public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {}

    public static Object instrument(Object connection) {
        return connection;
    }
}
