/*
 * Deferred lifecycle action on a ViewBinder element, chosen by kind: 0 and 1 stop it, 2 and 3
 * dismiss it, 4 and 5 recycle it, 6 and 7 freeze its tasks, and any other kind resumes them. run
 * hands the task to CommonHelpers.completeSafely, execute holds the action, and onFailure receives
 * errors. Because kinds are fixed at construction, one instance always performs the same action.
 */
package mirevel;

import app.icons.AdScheduler;

import app.icons.Dismissible;

import app.icons.Marker;

import app.icons.Stoppable;

import app.icons.TimedTask;

import app.icons.ViewBinder;

import app.text.CommonHelpers;

public final class CallbackTask implements TimedTask {
    /**
     * For kinds 0 to 3 and 6 upward, this element must also be a Stoppable, Dismissible or
     * AdScheduler respectively, or execute throws ClassCastException.
     */
    public final ViewBinder element;
    /**
     * Kind 8, any value above it and any negative value all fall to the default and resume tasks.
     */
    public final int kind;

    public CallbackTask(ViewBinder adElement, int kind) {
        this.kind = kind;
        this.element = adElement;
    }

    @Override
    public final void onFailure(Throwable error) {
        // Every branch, the default included, makes the same f_2.i call with the error, so the
        // kind has no effect on how failures are handled.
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
            case 4:
                com.bumptech.glide.f_2.i(error);
                return;
            case 5:
                com.bumptech.glide.f_2.i(error);
                return;
            case 6:
                com.bumptech.glide.f_2.i(error);
                return;
            case 7:
                com.bumptech.glide.f_2.i(error);
                return;
            case 8:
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
                ((Stoppable) this.element).stop();
                return;
            case 1:
                ((Stoppable) this.element).stop();
                return;
            case 2:
                ((Dismissible) this.element).dismiss();
                return;
            case 3:
                ((Dismissible) this.element).dismiss();
                return;
            case 4:
                this.element.recycle();
                return;
            case 5:
                this.element.recycle();
                return;
            case 6:
                ((AdScheduler) (Marker) this.element).freezeTasks();
                return;
            case 7:
                ((AdScheduler) (Marker) this.element).freezeTasks();
                return;
            case 8:
                ((AdScheduler) (Marker) this.element).resumeTasks();
                return;
            default:
                ((AdScheduler) (Marker) this.element).resumeTasks();
                return;
        }
    }
}
