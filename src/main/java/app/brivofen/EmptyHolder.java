/*
 * Stateless marker object; a purchase request whose item is this type opens the purchase screen.
 */
package app.brivofen;

public final class EmptyHolder {

    // singleton
    public static final EmptyHolder INSTANCE = new EmptyHolder();
}
