/*
 * Runnable whose type chooses the work. Type 0 only reads a fetcher code, inside a handler that
 * logs any exception. Any other type passes the current clock time to the tracker's session
 * handler.
 */
package app.tracking.internal;

public final class TaskRunnable implements Runnable {

    public final int type;
    public final SessionTracker tracker;

    public TaskRunnable(SessionTracker sessionTracker, int type) {
        this.type = type;
        this.tracker = sessionTracker;
    }

    @Override
    public final void run() {
        SessionTracker sessionTracker = this.tracker;
        switch (this.type) {
            case 0:
                try {
                    if (sessionTracker == null) {
                        int code = ConfigFetcher.code;
                    } else if (sessionTracker.config == null) {
                        int code = ConfigFetcher.code;
                    } else {
                        int code = ConfigFetcher.code;
                    }
                } catch (Throwable e) {
                    int code = ConfigFetcher.code;
                    ConfigUtils.logException(e);
                }
                return;
            default:
                // Non-zero types need a non-null tracker with its sessionHandler set.
                sessionTracker.sessionHandler.handleTime(ConfigUtils.clock.currentTimeMillis());
                return;
        }
    }
}
