/*
 * Stateless singleton implementing HeaderEntry, created once at class load.
 */
package app.coins.ui;

public final class NoOpEntryPoint implements HeaderEntry {

    public static final NoOpEntryPoint INSTANCE;

    static {
        INSTANCE = new NoOpEntryPoint();
    }
}
