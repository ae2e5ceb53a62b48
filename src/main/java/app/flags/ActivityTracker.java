/*
 * Holds the per-tracker lifecycle state used by ActivityLifecycleTask: the session alarm state,
 * the active flag, a lazily built handler, the holder for the pending pause callback, and the
 * upload timer.
 */
package app.flags;

import android.os.Looper;

import com.google.android.gms.internal.measurement.zzcr;

import app.account.DeleteAccountRequest;
import app.session.AlarmState;
import app.timeline.ResultHolder;

public final class ActivityTracker extends InitializableComponent {
    public final AlarmState sessionState;
    public boolean active;
    public zzcr handler;
    public final DeleteAccountRequest pendingTask;
    public final ResultHolder uploadTimer;

    public ActivityTracker(AppContext appContext) {
        super(appContext);
        // Starts as true; a resume reads it in its session check and then sets it to false.
        this.active = true;
        this.uploadTimer = new ResultHolder(this, 6);
        AlarmState state = new AlarmState();
        state.owner = this;
        state.task = new DelayedTask(state, (AppContext) host, 0);
        AppContext appContext2 = (AppContext) host;
        // The session's start time and last time both begin at the same elapsed-realtime reading.
        // A kind 0 DelayedTask that updates this state when it fires is created alongside them.
        long elapsed = appContext2.clock.elapsedRealtime();
        state.lastTime = elapsed;
        state.startTime = elapsed;
        this.sessionState = state;
        this.pendingTask = new DeleteAccountRequest(this, 5);
    }

    @Override
    public final boolean doInitialize() {
        return false;
    }

    public final void ensureHandler() {
        checkOnWorkerThread();
        // The handler is built once on the main looper and reused by every later call.
        if (this.handler == null) {
            this.handler = new zzcr(Looper.getMainLooper());
        }
    }
}
