/*
 * Sets an AdForm's visibility to the stored value and then marks the form locked; run goes through
 * CommonHelpers.completeSafely and errors go to com.bumptech.glide.f_2.i.
 */
package mirevel;

import ads.AdForm;
import app.icons.TimedTask;
import app.text.CommonHelpers;
import ui.VisibilityChanger;

public final class LockTask implements TimedTask {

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
        VisibilityChanger changer = (VisibilityChanger) this.target;
        boolean visibility = this.visible;
        AdForm controller = (AdForm) changer;
        controller.setVisible(visibility);
        // locked is set only after setVisible, so this visibility change is applied before the
        // lock; RepeatTask's non-zero mode later clears the flag and reapplies the form's visible
        // value.
        controller.locked = true;
    }

    public LockTask(Object target, boolean visible) {
        this.target = target;
        this.visible = visible;
    }

    public final Object target;
    public final boolean visible;
}
