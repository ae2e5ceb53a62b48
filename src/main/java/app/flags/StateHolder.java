/*
 * Both slots are volatile, so any thread reads the latest value written.
 */
package app.flags;

/** A current value and the pending one that ResetTask promotes or discards. */
public final class StateHolder {
    public volatile Object current;
    public volatile Object pending;
}
