/*
 * Deferred action on a BannerPlacement, chosen by kind: 0 stops it, 1 dismisses it, 2 recycles it
 * as a ViewBinder, 3 freezes its tasks, and any other value resumes them. run passes the task to
 * CommonHelpers.completeSafely, and every failure goes to the same f_2.i call. The kind is fixed
 * at construction, so each instance always performs one action.
 */
package mirevel;

import app.icons.BannerPlacement;

import app.icons.TimedTask;

import app.icons.ViewBinder;

import app.text.CommonHelpers;

public final class PhaseStepTask implements TimedTask {
    public final BannerPlacement placement;
    public final int kind;

    public PhaseStepTask(BannerPlacement bannerPlacement, int kind) {
        this.kind = kind;
        this.placement = bannerPlacement;
    }

    @Override
    public final void onFailure(Throwable error) {
        // All branches make the same call, so the kind has no bearing on failure handling.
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
                this.placement.stop();
                return;
            case 1:
                this.placement.dismiss();
                return;
            case 2:
                ((ViewBinder) (Object) this.placement).recycle();
                return;
            case 3:
                this.placement.freezeTasks();
                return;
            default:
                // Every value outside 0 to 3, negatives included, resumes tasks.
                this.placement.resumeTasks();
                return;
        }
    }
}
