/*
 * Runs on the tracker's handler when the pause delay expires. It hands itself to the app's event
 * scheduler, wrapped in a TaskRunnable, carrying the pause's wall-clock time and timestamp.
 */
package app.flags;

import app.account.DeleteAccountRequest;
import app.tasks.TaskRunnable;

public final class DelayedCallbackTask implements Runnable {
    public final DeleteAccountRequest request;
    public final long now;
    public final long timestamp;

    public DelayedCallbackTask(DeleteAccountRequest request, long now, long timestamp) {
        this.request = request;
        this.now = now;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        ActivityTracker tracker = (ActivityTracker) this.request.owner;
        AppContext ctx = (AppContext) tracker.host;
        EventScheduler scheduler = ctx.scheduler;
        // checkReady on the scheduler must pass before enqueue; the follow-up work runs later on
        // the scheduler, not in this method.
        AppContext.checkReady(scheduler);
        scheduler.enqueue(new TaskRunnable(this, 14));
    }
}
