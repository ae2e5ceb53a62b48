/*
 * Deferred step on an AdManager for one AdPhase. Kind 0 passes the phase to process. Any other
 * kind removes it: it calls f_2.e with the manager's tag, a format message and the phase, runs a
 * ProcessorCallback of kind 0 through JsonUtils.executeIfNotNull, and then calls remove. run
 * passes the task to CommonHelpers.completeSafely, and failures of both kinds go to the same f_2.i
 * call.
 */
package mirevel;

import app.codec.JsonUtils;

import app.icons.TimedTask;

import app.text.CommonHelpers;

public final class PhaseRunnable implements TimedTask {
    public final AdManager manager;
    public final AdPhase phase;
    public final int kind;

    public PhaseRunnable(AdManager adManager, AdPhase adPhase, int kind) {
        this.manager = adManager;
        this.phase = adPhase;
        this.kind = kind;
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
        int index = this.kind;
        CommonHelpers.completeSafely(this);
    }

    @Override
    public final void execute() {
        switch (kind) {
            case 0:
                this.manager.process(this.phase);
                return;
            default:
                AdManager adManager = this.manager;
                AdPhase adPhase = this.phase;
                // The phase is the only argument, matching the single %s in the message.
                Object[] args = {adPhase};
                com.bumptech.glide.f_2.e(adManager.tag, "removeAndDestroyAdPhaseController (%s)", false, args);
                // The callback step comes before remove, so the manager still holds the phase
                // while the callback is dispatched.
                JsonUtils.executeIfNotNull(adPhase, new ProcessorCallback(adManager, 0));
                adManager.remove(adPhase);
                return;
        }
    }
}
