/*
 * A Thread base that carries a volatile cancelled flag, set from other threads.
 */
package app.search;

public abstract class BackgroundTask extends Thread {
    public volatile boolean cancelled;

    public BackgroundTask() { this.cancelled = false; }
}
