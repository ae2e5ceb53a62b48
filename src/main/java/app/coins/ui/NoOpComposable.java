/*
 * Stateless singleton implementing ChipDimens, created once at class load.
 */
package app.coins.ui;

public final class NoOpComposable implements ChipDimens {

    public static final NoOpComposable INSTANCE;

    static {
        INSTANCE = new NoOpComposable();
    }
}
