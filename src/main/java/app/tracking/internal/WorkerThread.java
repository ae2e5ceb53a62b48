/*
 * HandlerThread whose Handler is created lazily on first request and then reused, so all posts go
 * to this thread's looper.
 */
package app.tracking.internal;

import android.os.Handler;
import android.os.HandlerThread;

public final class WorkerThread extends HandlerThread {
    public Handler handler;

    public WorkerThread(String name) {
        super(name);
    }

    /**
     * Call only after start, since the handler is bound to this thread's looper.
     */
    public final Handler getHandler() {
        synchronized (this) {
            if (this.handler == null) {
                this.handler = new Handler(getLooper());
            }
        }
        return this.handler;
    }

    public WorkerThread(String name, int priority) {
        super(name, priority);
    }
}
