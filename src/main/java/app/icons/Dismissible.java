/*
 * Single-method contract; AdScheduler implements it with an empty dismiss.
 */
package app.icons;

public interface Dismissible {
    void dismiss();
}
