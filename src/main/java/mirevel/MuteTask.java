/*
 * Delivers a stored Integer to an IntSelectionListener: mode 0 calls onDeselected, and any other
 * mode calls onSelected. run and onError do the same thing in every mode.
 */
package mirevel;

import app.icons.IntSelectionListener;
import app.icons.TimedTask;
import app.text.CommonHelpers;

public final class MuteTask implements TimedTask {

    @Override
    public final void onError(Throwable e) {
        switch (this.mode) {
            case 0:
                com.bumptech.glide.f_2.i(e);
                return;
            case 1:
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
        switch (this.mode) {
        case 0:
            IntSelectionListener target = (IntSelectionListener) this.target;
            target.onDeselected(muted);
            return;
        default:
            IntSelectionListener target2 = (IntSelectionListener) this.target;
            target2.onSelected(muted);
            return;
}
    }

    /**
     * Any mode other than 0 selects onSelected, and target must be an IntSelectionListener or
     * execute throws ClassCastException.
     */
    public MuteTask(Object target, Integer muted, int mode) {
        this.mode = mode;
        this.target = target;
        this.muted = muted;
    }

    public final int mode;
    public final Object target;
    public final Integer muted;
}
