/*
 * Holds a singleton instance and exposes the shared ClickHandler instance as defaultScope.
 */
package app.flags2;

public final class Defaults {

    public static final Defaults INSTANCE = new Defaults();
    public static final ClickHandler defaultScope = ClickHandler.INSTANCE;
}
