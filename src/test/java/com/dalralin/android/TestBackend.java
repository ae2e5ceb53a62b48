/*
 * Holds one stub server for the test process and points the app at it. start() saves the server's
 * domain in the app's prefs and makes the app reload its settings. The other helpers register
 * users against that server and wait on the main looper.
 */
package com.dalralin.android;

import app.account.ApiClient;
import app.di.SessionStore;
import net.AdErrorFactory;
import stubserver.StubServer;

/** Starts the stub backend once per JVM and points the app at it through its own settings. */
public final class TestBackend {
    /**
     * Created lazily by server() and kept after that; start() reads it only after calling
     * server(), so it is never null there.
     */
    private static StubServer server;

    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start();
        }
        return server;
    }

    /** Registers a new user by email (name + a unique number) and leaves the app logged in as it; returns the email. */
    public static String logInNewUser(String name) {
        // nanoTime makes each email unique per call, so "ann" gives ann followed by the nanos and
        // "@example.com". Reruns therefore never collide with an earlier registration.
        String email = name + System.nanoTime() + "@example.com";
        register(true, email, 30);
        SessionStore.getInstance().setUserId(email);
        return email;
    }

    /** Registers a user on the server, whose session the store then holds; returns its cookies. */
    public static Object register(boolean isMale, String email, int age) {
        SessionStore store = SessionStore.getInstance();
        store.appContext = CuApplication.get();
        // The register call's answer is passed to authorizeByUrl along with the store; false means
        // no session was set up.
        if (!AdErrorFactory.INSTANCE.authorizeByUrl(store, ApiClient.register(isMale, email, "secret1", null, null, age))) {
            throw new AssertionError("the new user was not logged in");
        }
        return store.cookies;
    }

    /** Runs the main looper, its clock moving with the wait (frames, delayed posts), until done; at most 20 s. */
    public static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds, each moving the main looper's clock by 50 ms and sleeping 50 ms of
        // real time, so 20 s on both clocks. done is checked after each idle.
        for (int i = 0; i < 400; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (done.getAsBoolean()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("not done in 20 s");
    }

    public static synchronized StubServer start() {
        server();
        StubServer.trustInThisJvm(); // a test in another sandbox (another graphics mode) trusts its own server's certificate
        CuApplication app = CuApplication.get();
        app.getPrefs().edit().putString("customDomain", server.domain()).putString("customDomainM", server.domain()).commit();
        // readSettings runs after the commit, so the app takes up the new domain at once.
        app.readSettings();
        return server;
    }
}
