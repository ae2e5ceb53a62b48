/*
 * Registers a new DelayedTask with an AdScheduler, records its remaining delay and wall-clock
 * deadline, and then posts it through Dispatcher after that delay. run goes through
 * CommonHelpers.completeSafely, and errors go to com.bumptech.glide.f_2.i.
 */
package mirevel;

import app.icons.DelayedTask;
import app.icons.Marker;
import app.icons.AdScheduler;
import app.icons.TimedTask;
import app.text.CommonHelpers;
import ui.Dispatcher;

public final class ScheduleTask implements TimedTask {

    @Override
    public final void onError(Throwable e) {
        com.bumptech.glide.f_2.i(e);
    }

    @Override
    public final void run() {
        CommonHelpers.completeSafely(this);
    }

    @Override
    public final void execute() {
        AdScheduler engine = (AdScheduler) ((Marker) this.target);

        long delay = this.delay;
        DelayedTask task = new DelayedTask(engine);
        // The task joins the scheduler's list before it is posted, so it is tracked there even
        // before it runs.
        engine.tasks.add(task);
        long remaining = delay;
        task.remaining = remaining;
        // The deadline is wall-clock now plus the delay; e.g. a delay of 3000 ms at time T gives a
        // deadline of T + 3000.
        task.deadline = System.currentTimeMillis() + remaining;
        long rem = task.remaining;
        // A zero or negative delay posts the task right away instead of after a delay.
        if (rem > 0L) {
            Dispatcher.postDelayed(task, rem);
        } else {
            Dispatcher.post(task);
        }
    }

    public ScheduleTask(Object target, long delay) {
        this.target = target;
        this.delay = delay;
    }

    public final Object target;
    public final long delay;
}
