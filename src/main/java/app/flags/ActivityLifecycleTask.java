/*
 * Runs one activity lifecycle step for an ActivityTracker on its worker thread, at the timestamp
 * it was created with. Kind 0 handles a resume and any other kind handles a pause. A pause posts a
 * DelayedCallbackTask two seconds out on the tracker's handler and stores it in pendingTask.value.
 * A resume removes that callback if it is still queued, clears the settings pendingFlag and marks
 * the tracker inactive. A resume may also restart the session alarm, retry trigger URI
 * registration and resume the upload timer. Both paths share the tracker's sessionState,
 * pendingTask and handler, so ensureHandler must run before the handler is touched.
 */
package app.flags;

import app.account.DeleteAccountRequest;
import app.session.AlarmState;
import app.timeline.ResultHolder;

public final class ActivityLifecycleTask implements Runnable {
    public final int kind;
    public final long timestamp;
    public final ActivityTracker owner;

    public ActivityLifecycleTask(ActivityTracker owner, long timestamp, int i) {
        this.kind = i;
        this.timestamp = timestamp;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ActivityTracker tracker = owner;
                tracker.checkOnWorkerThread();
                // Both branches create the handler lazily here because the pause path posts to it
                // and the resume path removes from it.
                tracker.ensureHandler();
                AppContext ctx = (AppContext) tracker.host;
                Logger logger = ctx.logger;
                AppContext.checkReady(logger);
                long time = this.timestamp;
                Long valueOf = time;
                logger.verbose.logValue("Activity resumed, time", valueOf);
                Flag flag = FlagDefaults.sessionResetFlag;
                FeatureFlags flags = ctx.flags;
                boolean flagEnabled = flags.isFlagEnabled(null, flag);
                AlarmState alarmState = tracker.sessionState;
                // the session state is reset unless the stored flag says otherwise
                resetSession: {
                    // With sessionResetFlag on, the session restarts only in eager mode or while
                    // the tracker is still active. With it off, it restarts in eager mode or when
                    // settings.pendingFlag is set; otherwise the labelled block is left without
                    // touching the state.
                    if (flagEnabled) {
                        if (flags.isEagerMode() || tracker.active) {
                            ((ActivityTracker) alarmState.owner).checkOnWorkerThread();
                            ((DelayedTask) alarmState.task).cancel();
                            // Restarting cancels the pending alarm task and sets both start and
                            // last time to the resume timestamp, so a resume at 5000 leaves
                            // startTime and lastTime at 5000.
                            alarmState.startTime = time;
                            alarmState.lastTime = time;
                        }
                    } else {
                        if (!flags.isEagerMode()) {
                            Settings2 settings = ctx.settings;
                            AppContext.checkInitialized(settings);
                            if (!settings.pendingFlag.get()) {
                                break resetSession;
                            }
                        }
                        ((ActivityTracker) alarmState.owner).checkOnWorkerThread();
                        ((DelayedTask) alarmState.task).cancel();
                        alarmState.startTime = time;
                        alarmState.lastTime = time;
                    }
                }
                DeleteAccountRequest pendingTask = tracker.pendingTask;
                ActivityTracker tracker2 = (ActivityTracker) pendingTask.owner;
                tracker2.checkOnWorkerThread();
                DelayedCallbackTask delayedCallbackTask = (DelayedCallbackTask) pendingTask.value;
                // value is null until a pause has posted a callback. Removing it here stops a
                // pause shorter than the 2000 ms delay from ever reaching the scheduler.
                if (delayedCallbackTask != null) {
                    tracker2.handler.removeCallbacks(delayedCallbackTask);
                }
                AppContext ctx2 = (AppContext) tracker2.host;
                Settings2 settings2 = ctx2.settings;
                AppContext.checkInitialized(settings2);
                // Clearing pendingFlag and active must come after the reset check above, which
                // reads both; doing it first would block the reset in the non-eager cases.
                settings2.pendingFlag.set(false);
                tracker2.checkOnWorkerThread();
                tracker2.active = false;
                Flag flag2 = FlagDefaults.triggerRetryFlag;
                // Trigger URI registration is retried only when triggerRetryFlag is on and
                // configService.retryPending is set, with checkActive repeated before each use.
                if (ctx2.flags.isFlagEnabled(null, flag2)) {
                    ConfigService configService = ctx2.configService;
                    AppContext.checkActive(configService);
                    if (configService.retryPending) {
                        Logger logger2 = ctx2.logger;
                        AppContext.checkReady(logger2);
                        logger2.verbose.log("Retrying trigger URI registration in foreground");
                        AppContext.checkActive(configService);
                        configService.registerTriggerUris();
                    }
                }
                ResultHolder uploadTimer = tracker.uploadTimer;
                ActivityTracker timer2 = (ActivityTracker) uploadTimer.owner;
                timer2.checkOnWorkerThread();
                AppContext ctx3 = (AppContext) timer2.host;
                // The upload timer resumes with the clock's current wall-clock milliseconds, and
                // only when the context reports itself enabled.
                if (ctx3.isEnabled()) {
                    uploadTimer.resume(ctx3.clock.currentTimeMillis());
                }
                break;
            }
            default: {
                ActivityTracker tracker = owner;
                tracker.checkOnWorkerThread();
                tracker.ensureHandler();
                AppContext ctx = (AppContext) tracker.host;
                Logger logger = ctx.logger;
                AppContext.checkReady(logger);
                long time = this.timestamp;
                Long valueOf = time;
                logger.verbose.logValue("Activity paused, time", valueOf);
                DeleteAccountRequest pendingTask = tracker.pendingTask;
                ActivityTracker tracker2 = (ActivityTracker) pendingTask.owner;
                // The callback captures the wall-clock time of the pause as now and the event
                // timestamp as timestamp. It is stored before posting so that a later resume can
                // find and remove it.
                DelayedCallbackTask delayedCallbackTask = new DelayedCallbackTask(pendingTask, ((AppContext) tracker2.host).clock.currentTimeMillis(), time);
                pendingTask.value = delayedCallbackTask;
                tracker2.handler.postDelayed(delayedCallbackTask, 2000L);
                // In eager mode a pause cancels the session alarm task at once instead of leaving
                // it pending.
                if (ctx.flags.isEagerMode()) {
                    ((DelayedTask) tracker.sessionState.task).cancel();
                }
                break;
            }
        }
    }
}
