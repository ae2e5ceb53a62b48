/*
 * Single-method contract; AdScheduler implements dispatch as a no-op.
 */
package app.icons;

public interface Dispatchable {
    void dispatch();
}
