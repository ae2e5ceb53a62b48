package com.dalralin.android;

import stubserver.StubServer;

/** Starts the stub backend once per JVM and points the app at it through its own settings. */
public final class TestBackend {
    private static StubServer server;

    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start();
        }
        return server;
    }

    public static synchronized StubServer start() {
        server();
        CuApplication app = CuApplication.get();
        app.getPrefs().edit().putString("customDomain", server.domain()).putString("customDomainM", server.domain()).commit();
        app.readSettings();
        return server;
    }
}
