/*
 * Stateless final class exposing one shared instance through INSTANCE.
 */
package app.icons;

public final class ComponentHolder {

    public static final ComponentHolder INSTANCE = new ComponentHolder();
}
