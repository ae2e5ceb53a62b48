/*
 * Deferred action on an AdScheduler, chosen by kind: 0 stops it, 1 dismisses it, 2 recycles it as
 * a ViewBinder, 3 freezes its tasks, and any other value resumes them. run passes the task to
 * CommonHelpers.completeSafely, and every failure goes to the same f_2.i call.
 */
package mirevel;

import app.icons.AdScheduler;

import app.icons.TimedTask;

import app.icons.ViewBinder;

import app.text.CommonHelpers;

public final class ElementStepTask implements TimedTask {
    public final AdScheduler scheduler;
    /**
     * Set once at construction. Any value other than 0 to 3, negatives included, resumes tasks.
     */
    public final int kind;

    public ElementStepTask(AdScheduler adScheduler, int kind) {
        this.kind = kind;
        this.scheduler = adScheduler;
    }

    @Override
    public final void onFailure(Throwable error) {
        // All five branches make the same call, so failure handling does not depend on the kind.
        switch (kind) {
            case 0:
                com.bumptech.glide.f_2.i(error);
                return;
            case 1:
                com.bumptech.glide.f_2.i(error);
                return;
            case 2:
                com.bumptech.glide.f_2.i(error);
                return;
            case 3:
                com.bumptech.glide.f_2.i(error);
                return;
            default:
                com.bumptech.glide.f_2.i(error);
                return;
        }
    }

    @Override
    public final void run() {
        int i = kind;
        CommonHelpers.completeSafely(this);
    }

    @Override
    public final void execute() {
        switch (kind) {
            case 0:
                this.scheduler.stop();
                return;
            case 1:
                this.scheduler.dismiss();
                return;
            case 2:
                ((ViewBinder) this.scheduler).recycle();
                return;
            case 3:
                this.scheduler.freezeTasks();
                return;
            default:
                this.scheduler.resumeTasks();
                return;
        }
    }
}
