/*
 * Timed task tied to one AdScheduler, whose pause, freeze and resume methods write and read its
 * deadline and remaining fields. cancel emits OnScheduled on the owner's bus and removes this task
 * from the owner's task list.
 */
package app.icons;

import app.text.CommonHelpers;

import model.MraidController;

public final class DelayedTask implements TimedTask {
    public long deadline;
    public final AdScheduler owner;
    public long remaining;

    public DelayedTask(AdScheduler adScheduler) {
        this.owner = adScheduler;
    }

    @Override
    public final void cancel() {
        AdScheduler adScheduler = this.owner;
        adScheduler.bus.emit(MraidController.OnScheduled);
        adScheduler.tasks.remove(this);
    }

    @Override
    public final void onError(Throwable th) {
        com.bumptech.glide.f_2.i(th);
    }

    @Override
    public final void run() {
        CommonHelpers.completeSafely(this);
    }
}
