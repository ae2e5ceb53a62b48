/*
 * Marker with one shared instance; when SearchScreenCallbacks receives it, the purchase screen
 * opens.
 */
package app.search;

public final class SingletonHolder {
    public static final SingletonHolder INSTANCE = new SingletonHolder();
}
