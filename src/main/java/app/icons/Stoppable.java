/*
 * Single-method contract; AdScheduler implements stop with an empty body.
 */
package app.icons;

public interface Stoppable {
    void stop();
}
