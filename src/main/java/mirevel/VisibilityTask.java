/*
 * Deferred visibility change for a VisibilityChanger target. Kind 0 calls AdPhase.changeVisibility
 * with false and a StoreCacheParamsAction of kind 0; any other kind uses true and kind 1. The
 * duration only decides a boolean flag and is never passed on as a number. run passes the task to
 * CommonHelpers.completeSafely, and failures go to the same f_2.i call.
 */
package mirevel;

import app.core.VisibilityChanger;

import app.icons.TimedTask;

import app.text.CommonHelpers;

public final class VisibilityTask implements TimedTask {
    public final AdPhase controller;
    /**
     * Only its presence matters: null gives false, and any number, 0 included, gives true.
     */
    public final Integer durationMs;
    /**
     * Must be a VisibilityChanger at runtime, or execute throws ClassCastException.
     */
    public final Object target;
    public final int kind;

    public VisibilityTask(Object obj, AdPhase adPhase, Integer visibleDuration, int kind) {
        this.kind = kind;
        this.target = obj;
        this.controller = adPhase;
        this.durationMs = visibleDuration;
    }

    @Override
    public final void onFailure(Throwable error) {
        switch (kind) {
            case 0:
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
                VisibilityChanger adElement = (VisibilityChanger) this.target;
                boolean z = this.durationMs != null;
                StoreCacheParamsAction storeCacheParamsAction = new StoreCacheParamsAction(adElement, 0);
                // The action's kind matches the task's kind, so a hide pairs with action 0 and a
                // show with action 1.
                AdPhase.changeVisibility(this.controller, adElement, false, z, storeCacheParamsAction);
                return;
            default:
                VisibilityChanger adElement2 = (VisibilityChanger) this.target;
                boolean z2 = this.durationMs != null;
                StoreCacheParamsAction storeCacheParamsAction2 = new StoreCacheParamsAction(adElement2, 1);
                // Kind 1, as posted by ShowElementCoroutine, is the true or showing direction.
                AdPhase.changeVisibility(this.controller, adElement2, true, z2, storeCacheParamsAction2);
                return;
        }
    }
}
