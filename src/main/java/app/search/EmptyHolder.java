/*
 * Offers a shared instance with no state through INSTANCE.
 */
package app.search;

public final class EmptyHolder {
    public static final EmptyHolder INSTANCE = new EmptyHolder();
}
