/*
 * Deferred visibility or teardown step on a ViewBinder element: kind 0 shows it, kind 1 destroys
 * it as an AdForm, and any other kind hides it. run passes the task to
 * CommonHelpers.completeSafely, and failures of every kind go to the same f_2.i call.
 */
package mirevel;

import app.forms.AdForm;

import app.icons.TimedTask;

import app.icons.ViewBinder;

import app.text.CommonHelpers;

public final class ElementTask implements TimedTask {
    public final ViewBinder element;
    public final int kind;

    public ElementTask(ViewBinder adElement, int kind) {
        this.kind = kind;
        this.element = adElement;
    }

    @Override
    public final void onFailure(Throwable error) {
        switch (kind) {
            case 0:
                com.bumptech.glide.f_2.i(error);
                return;
            case 1:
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
                this.element.show();
                return;
            case 1:
                ((AdForm) this.element).destroy();
                return;
            default:
                // Kind 2 and every other value outside 0 and 1 end here, so an unexpected kind
                // hides the element.
                this.element.hide();
                return;
        }
    }
}
