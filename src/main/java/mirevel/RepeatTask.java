/*
 * Mode 0 calls dispatch on a Dispatchable. Any other mode unlocks an AdForm and reapplies its own
 * visible field through setVisible, undoing the lock set by LockTask.
 */
package mirevel;

import ads.AdForm;
import app.icons.Dispatchable;
import app.icons.TimedTask;
import app.text.CommonHelpers;
import ui.VisibilityChanger;

public final class RepeatTask implements TimedTask {

    @Override
    public final void onError(Throwable e) {
        switch (this.mode) {
            case 0:
                com.bumptech.glide.f_2.i(e);
                return;
            default:
                com.bumptech.glide.f_2.i(e);
                return;
        }
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                CommonHelpers.completeSafely(this);
                return;
            default:
                CommonHelpers.completeSafely(this);
                return;
        }
    }

    @Override
    public final void execute() {
        Dispatchable pipeline;
        switch (this.mode) {
            case 0:
                pipeline = (Dispatchable) this.target;
                pipeline.dispatch();
                return;
            default:
                AdForm acc = (AdForm) (VisibilityChanger) this.target;
                // The flag is cleared first, so locked is already false when setVisible runs; the
                // stored visible value is reapplied rather than changed.
                acc.locked = false;
                acc.setVisible(acc.visible);
                return;
        }
    }

    public RepeatTask(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    public final int mode;
    public final Object target;
}
