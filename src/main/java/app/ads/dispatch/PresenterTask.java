/*
 * Runnable that forwards one of three static calls on the presenter class r to its stored target,
 * chosen by action.
 */
package app.ads.dispatch;

import com.vungle.ads.internal.presenter.r;

public final class PresenterTask implements Runnable {

    public final int action;

    public final r target;

    public PresenterTask(r target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (action) {
            case 0:
                r.d(target);
                return;
            case 1:
                r.c(target);
                return;
            // Any action other than 0 or 1 takes this branch.
            default:
                r.e(target);
                return;
        }
    }
}
