/*
 * A Thread carrying a volatile cancel flag that other threads may set.
 */
package loading;

/**
 * A load thread that its owner can call off: once cancelled is set, the thread delivers no result.
 */
public class CancellableThread extends Thread {
    public volatile boolean cancelled;
}
