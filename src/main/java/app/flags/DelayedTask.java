/*
 * Holds the work a FlushTask runs when it fires, chosen by kind, with owner cast to match. Kind 0
 * updates session time for an AlarmState, kind 1 starts an upload on a ConnectionManager, and any
 * other kind sends one trigger notification for an AppMeasurementImpl. The owner given to the
 * constructor must have the type its kind expects, or execute throws ClassCastException.
 */
package app.flags;

import android.app.BroadcastOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.session.AlarmState;

public final class DelayedTask extends FlushTask {
    public final int kind;
    public final Object owner;

    public DelayedTask(Object obj, ServiceTask task, int i) {
        super(task);
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final void execute() {
        switch (this.kind) {
            case 0:
                AlarmState state = (AlarmState) this.owner;
                ActivityTracker tracker = (ActivityTracker) state.owner;
                tracker.checkOnWorkerThread();
                AppContext ctx = (AppContext) tracker.host;
                long elapsed = ctx.clock.elapsedRealtime();
                // When the alarm fires, the current elapsed time is recorded into the session
                // state with both boolean options false. The email view model then gets a second,
                // fresh elapsed reading.
                state.recordElapsed(elapsed, false, false);
                ConfirmedEmailViewModel now = ctx.emailViewModel;
                AppContext.checkComponent(now);
                now.updateTime(ctx.clock.elapsedRealtime());
                break;
            case 1:
                ConnectionManager connectionManager = (ConnectionManager) this.owner;
                connectionManager.checkConnected();
                AppContext ctx1 = (AppContext) connectionManager.host;
                Logger logger = ctx1.logger;
                AppContext.checkReady(logger);
                logger.verbose.log("Starting upload from DelayedRunnable");
                connectionManager.engine.startUpload();
                break;
            default:
                AppMeasurementImpl impl = (AppMeasurementImpl) this.owner;
                impl.getScheduler().checkOnWorkerThread();
                // One package is taken from the front of the queue on each run; an empty queue
                // yields null, and then no broadcast is sent.
                String packageName = (String) impl.pendingTriggerPackages.pollFirst();
                if (packageName != null) {
                    // lastTriggerTime is set to elapsed realtime before sending, so it marks each
                    // notification that is actually sent.
                    impl.lastTriggerTime = impl.getClock().elapsedRealtime();
                    impl.getLogger().verbose.logValue("Sending trigger URI notification to app", packageName);
                    Intent intent = new Intent();
                    intent.setAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
                    intent.setPackage(packageName);
                    Context context = impl.app.context;
                    // Below API level 34 the intent goes out through plain sendBroadcast. From
                    // level 34 on it goes through the a_2 helpers together with a bundle built
                    // from BroadcastOptions.makeBasic().
                    if (Build.VERSION.SDK_INT < 34) {
                        context.sendBroadcast(intent);
                    } else {
                        androidx.privacysandbox.ads.adservices.measurement.a_2.v(context, intent,
                                androidx.privacysandbox.ads.adservices.measurement.a_2.i(BroadcastOptions.makeBasic())
                                        .toBundle());
                    }
                }
                // scheduleNextTrigger runs whether or not a package was found, so the queue is
                // drained one entry per firing.
                impl.scheduleNextTrigger();
                break;
        }
    }
}
