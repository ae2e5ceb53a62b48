/*
 * Runs one of many unrelated jobs on whatever thread or handler it is posted to, chosen by the
 * integer kind fixed at construction. run() switches on kind and casts target to the type that
 * branch expects, so kind and target must agree, or the run fails with ClassCastException. The
 * constructors fix kind 11, 15 or 23 for particular target types, or take kind and target
 * together. Some branches reuse this object: kind 0 reposts itself every 50 ms, and kind 5 passes
 * itself into each RetryTask it creates. Kind 4 reaches its dispatcher by casting a RetryTask's
 * runner back to TaskRunnable and its target to EventDispatcher.
 */
package app.tasks;

import ad.support.OmidHolder;
import support.ResultContinuation;
import support.TaskContinuation;

import upload.UploadHolder;

import config.ConfigLoader;
import config.ConfigValues;

import app.flags.ActivityTracker;
import app.flags.AppContext;
import app.flags.AppMeasurementImpl;
import app.flags.AppMeasurementInit;
import app.flags.BackgroundTask;
import app.flags.ComponentFactory;
import app.flags.ConfigService;
import app.flags.ConnectionManager;
import app.flags.DatabaseTask;
import app.flags.DelayedCallbackTask;
import app.flags.DelayedTask;
import app.flags.EventScheduler;
import app.flags.ExperimentStore;
import app.flags.FeatureFlags;
import app.flags.Flag;
import app.flags.FlagDefaults;
import app.flags.FlushTask;
import measurement.Logger2;
import app.flags.MeasurementManager;
import app.flags.ServiceConnector;
import app.flags.ServiceRegistry;
import app.flags.ServiceTask;
import app.flags.Settings2;
import app.flags.TriggerManager;
import app.flags.UploadManager;
import app.flags.UploadTask;

import app.media.SubmitHelper;

import app.sampling.ProgressBarWidget;

import app.tracking.internal.ConfigManager;
import app.tracking.internal.ConfigSnapshot;
import app.tracking.internal.ConfigUtils;
import app.tracking.internal.Event;
import app.tracking.internal.EventBuilder;
import app.tracking.internal.EventDispatcher;
import app.tracking.internal.EventParams;
import app.tracking.internal.EventRequest;
import app.tracking.internal.EventSender;
import app.tracking.internal.EventStore2;
import app.tracking.internal.Keys;
import app.tracking.internal.ParamMap;
import app.tracking.internal.RetryTask;
import app.tracking.internal.SessionTracker;

import alarms.AlarmState;

import fetching.TaskPair;

import loaders.LoaderHandler;

import wakelock.WakeLockHolder;

import sheets.SheetHolder;

import services.ServiceHolder;

import imaging.ImageTarget;

import images.ImageCallback;

import callbacks.ResultCallback;

import refresh.Refresher;

import runners.CallbackRunner;

import holders.ViewHolder;

import errors.AdError;

import refs.TrackedReference;

import io.bidmachine.AdRequest;
import io.bidmachine.AdResponse;
import io.bidmachine.TrackEventType;
import io.bidmachine.j0_2;
import io.bidmachine.w0_2;
import io.bidmachine.x0_2;

import requests.ApiRequest2;
import requests.RequestLogger;
import requests.RequestState;
import requests.TaskExecutor;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.customview.widget.ViewDragHelper;

import com.facebook.ads.MediaView;
import com.facebook.ads.internal.dynamicloading.DynamicLoaderFactory;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.internal.zzr;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.iab.omid.library.appodeal.Omid;
import com.iab.omid.library.appodeal.adsession.Partner;

import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.Date;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch of run(). Values 0 through 28 each have their own case, and any other
     * value, including negatives, falls to the default branch, which treats target as a
     * ViewHolder.
     */
    public final int kind;
    /**
     * The object the chosen branch casts and acts on. For kind 23 it holds a WeakReference to the
     * tracker rather than the tracker itself.
     */
    public final Object target;

    /**
     * The boolean is never read. This form only fixes kind 11, whose branch calls scheduleUploads
     * on the holder's owner.
     */
    public TaskRunnable(UploadHolder uploadHolder, boolean dummyFlag) {
        this.kind = 11;
        this.target = uploadHolder;
    }
    public TaskRunnable(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }
    /**
     * Only the first argument is stored; the init argument is not read. Kind 15 then builds and
     * starts the upload components on that instance.
     */
    public TaskRunnable(AppMeasurementImpl appMeasurementImpl, AppMeasurementInit appMeasurementInit) {
        this.kind = 15;
        this.target = appMeasurementImpl;
    }
    /**
     * Wraps the tracker weakly so this pending task does not keep it reachable; kind 23 does
     * nothing if the tracker has been collected by the time it runs.
     */
    public TaskRunnable(x0_2 tracker) {
        this.kind = 23;
        this.target = new WeakReference<>(tracker);
    }

    /**
     * Starts a config refresh only when one is due. The due check and setting the refreshing flag
     * happen together under the loader's monitor, so no other code synchronized on the loader can
     * see the state in between. Loading, the expiry check and the fetch run after the lock is
     * dropped, so slow work does not block those callers.
     */
    private final void checkAndRefresh() {
        ConfigLoader loader = (ConfigLoader) this.target;
        boolean shouldRefresh;
        synchronized (loader) {
            shouldRefresh = loader.isRefreshDue();
            if (shouldRefresh) {
                loader.setRefreshing(true);
            }
        }
        if (shouldRefresh) {
            // Check cache expiration time
            ConfigValues cached = loader.valuesStore.load();
            Date now = new Date(loader.clock.currentTimeMillis());
            // A cache that expires later than now needs no fetch. For example, expiresAt one
            // minute ahead ends the cycle here through finishRefresh, and neither source task is
            // requested.
            if (now.before(cached.expiresAt)) {
                loader.finishRefresh();
                return;
            }

            // Cache is expired. Fetch both sources and continue once they complete.
            TaskPair pair = (TaskPair) loader.fetchSources;
            Task configTask = pair.getConfigTask();
            Task appInstanceIdTask = pair.getInstanceIdTask();
            // whenAllComplete completes once both tasks finish, whether each succeeded or failed.
            // The continuation therefore always receives both tasks and checks their outcomes
            // itself.
            Task combined = Tasks.whenAllComplete(configTask, appInstanceIdTask);
            TaskContinuation continuation = new TaskContinuation(loader, configTask, appInstanceIdTask, 5);
            // The continuation runs on the loader's executor. Its result is wrapped again with
            // whenAllComplete, so the ResultContinuation below runs even when the fetch chain
            // failed.
            Task continued = combined.continueWithTask(loader.executor, continuation);
            Task eventTask = Tasks.whenAllComplete(continued);
            ResultContinuation resultContinuation = new ResultContinuation(16, loader, continued);
            eventTask.continueWith(loader.executor, resultContinuation);
        }
    }

    /**
     * Does all its work under holder.lock, so the held check, release and fallback cannot
     * interleave with other code using that lock. If one release still leaves the lock held, count
     * is set to 1 before forceRelease is called.
     */
    private final void releaseWakeLockOnTimeout() {
        WakeLockHolder holder = (WakeLockHolder) this.target;
        synchronized (holder.lock) {
            if (holder.isHeld()) {
                Log.e("WakeLock", String.valueOf(holder.tag).concat(" ** IS FORCE-RELEASED ON TIMEOUT **"));
                holder.release();
                if (holder.isHeld()) {
                    holder.count = 1;
                    holder.forceRelease();
                }
            }
        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Progress tick for the video view, run every 50 ms while progressBar is set.
                // Elapsed time only advances while the view is shown, so a hidden view keeps
                // reposting without moving forward. A null progressBar ends the loop, because
                // nothing reposts.
                ChipStyleMap adVideoView = (ChipStyleMap) this.target;
                ProgressBarWidget progressBarWidget = adVideoView.progressBar;
                if (progressBarWidget != null) {
                    AdManager adPlayer = adVideoView.adManager;
                    long timeToTaskRun = adPlayer.elapsedMs;
                    if (adVideoView.isShown()) {
                        timeToTaskRun += 50L;
                        adPlayer.elapsedMs = timeToTaskRun;
                        long duration = adPlayer.durationMs;
                        // Percent uses integer division and the remaining seconds round up. For
                        // example, 5000 of 10000 ms gives 50 and 5, and 9050 of 10000 gives 90
                        // (from 90.5) and ceil(0.95) = 1.
                        progressBarWidget.setProgress((int) (((100L * timeToTaskRun) / duration)), (int) Math.ceil(((double) (duration - timeToTaskRun)) / 1000));
                    }
                    // Once elapsed reaches the duration, playback stops. onComplete fires only
                    // when skipThreshold is positive and a listener is set. Below the duration,
                    // reposting this same runnable is the only thing that keeps the loop going.
                    if (timeToTaskRun >= adPlayer.durationMs) {
                        adVideoView.stop();
                        if (adPlayer.skipThreshold > 0.0f) {
                            ProcessorCallback callback = adVideoView.listener;
                            if (callback != null) {
                                callback.onComplete();
                            }
                        }
                    } else {
                        adVideoView.postDelayed(this, 50L);
                    }
                }
                break;
            }
            case 1: {
                try {
                    // Activation happens only when Omid is not already active. Any Throwable is
                    // logged, and because activated is set last, a failure at any step leaves it
                    // unset.
                    if (!Omid.isActive()) {
                        Omid.activate((Context) this.target);
                        Omid.updateLastActivity();
                        OmidHolder.partner = Partner.createPartner("Appodeal", "1.6.3");
                        OmidHolder.activated.set(true);
                    }
                } catch (Throwable th) {
                    RequestLogger.logError(th);
                }
                break;
            }
            case 2: {
                // Fails the pending source with a TIMEOUT IOException. trySetException returns
                // false when the source has already completed, meaning a response arrived first,
                // and in that case nothing is logged.
                IOException iOException = new IOException("TIMEOUT");
                TaskCompletionSource source = (TaskCompletionSource) this.target;
                boolean trySetException = source.trySetException(iOException);
                if (trySetException) {
                    Log.w("Rpc", "No response");
                }
                break;
            }
            case 3: {
                // Clicks the view reached through c.g, then jumps its drawables to their current
                // state so the visual transitions started by the click are not animated.
                View endIcon = ((TextInputLayout) this.target).c.g;
                endIcon.performClick();
                endIcon.jumpDrawablesToCurrentState();
                break;
            }
            case 4: {
                try {
                    try {
                        // Completion step for one RetryTask. It removes the key from the
                        // dispatcher's pending map, deletes the stored copy while holding the
                        // store's monitor, then increments the task's counter. The counter only
                        // rises when both steps finish without throwing.
                        RetryTask retryTask = (RetryTask) this.target;
                        ((EventDispatcher) ((TaskRunnable) retryTask.runner).target).pending.remove(retryTask.key);
                        RetryTask retryTask2 = (RetryTask) this.target;
                        EventDispatcher dispatcher = (EventDispatcher) ((TaskRunnable) retryTask2.runner).target;
                        EventStore2 eventStore = dispatcher.store;
                        String key = retryTask2.key;
                        synchronized (eventStore) {
                            int schema = EventStore2.schema;
                            eventStore.backend.delete(key);
                        }
                        ((AtomicInteger) ((RetryTask) this.target).counter).incrementAndGet();
                    } catch (Throwable th) {
                        EventDispatcher shared = EventDispatcher.defaultInstance;
                        ConfigUtils.report(th);
                    }
                } finally {
                    ((Semaphore) ((RetryTask) this.target).signal).release();
                }
                break;
            }
            case 5: {
                // Sends every pending event whose send id is older than the current one
                EventDispatcher eventDispatcher = (EventDispatcher) this.target;
                // Records whether stateLock was already released on the normal path. The outer
                // finally releases it only when an exception struck before that point, which
                // avoids a double release.
                boolean stateReleased = false;
                try {
                    try {
                        // flushLock covers the whole flush and is released in the inner finally.
                        // stateLock only guards reading the next send id.
                        eventDispatcher.flushLock.acquire();
                        eventDispatcher.stateLock.acquire();
                    } catch (Throwable th) {
                        EventDispatcher sharedOnAcquire = EventDispatcher.defaultInstance;
                        ConfigUtils.report(th);
                    }

                    // Each pending key is a JSON string with a send_id. Only ids strictly below
                    // this cutoff are sent in this pass.
                    eventDispatcher.lastSendId = eventDispatcher.store.nextSendId();
                    stateReleased = true;
                    eventDispatcher.stateLock.release();

                    EventDispatcher sharedOnFlush = EventDispatcher.defaultInstance;
                    eventDispatcher.pending.size();
                    // This executor is handed to each RetryTask. The task itself is submitted on
                    // its own new single-thread executor.
                    ExecutorService executorService = Executors.newSingleThreadExecutor();
                    // Keys are copied to an array first, so pending.remove calls made by finishing
                    // tasks do not affect this loop.
                    String[] keys = (String[]) ((AbstractMap) eventDispatcher.pending).keySet().toArray(new String[0]);
                    LinkedList linkedList = new LinkedList();
                    for (int i = 0; i < keys.length; i++) {
                        // For example, with lastSendId 5, keys with send_id 3 or 4 are chosen, and
                        // 5 or 6 wait for a later flush. A key that is not JSON or lacks send_id
                        // throws JSONException, which the outer catch reports, ending this flush.
                        if (new JSONObject(keys[i]).getLong("send_id") < eventDispatcher.lastSendId) {
                            linkedList.add(keys[i]);
                        }
                    }
                    String[] array = (String[]) linkedList.toArray(new String[0]);
                    Semaphore doneSignal = new Semaphore(0, true);
                    AtomicInteger succeeded = new AtomicInteger(0);
                    AtomicInteger submitted = new AtomicInteger(0);
                    int length = array.length;
                    for (int i = 0; i < length; i++) {
                        String orderId = array[i];
                        Event event = (Event) eventDispatcher.pending.get(orderId);
                        // An entry that disappeared after the copy is skipped and not counted in
                        // submitted, so the wait below expects no permit for it.
                        if (event == null) {
                            EventDispatcher sharedOnSkip = EventDispatcher.defaultInstance;
                        } else {
                            submitted.incrementAndGet();
                            // tsls is the time since the last fully successful flush. For example,
                            // a stored 1000000 with now at 1005000 gives "5000". A missing value
                            // reads as 0 and gives "0".
                            SharedPreferences prefs = eventDispatcher.context.getSharedPreferences("batch_send_id", 0);
                            long prefNumber = prefs.getLong("pref-admon-last-flush-timestmap", 0L);
                            long nowMs = ConfigUtils.clock.now();
                            event.setParam("tsls", String.valueOf(prefNumber > 0L ? nowMs - prefNumber : 0L));
                            EventDispatcher sharedOnSend = EventDispatcher.defaultInstance;
                            event.toString();
                            try {
                                // If submitting throws, one permit is released here, so the wait
                                // below can still collect one permit per counted event.
                                Executors.newSingleThreadExecutor().execute(new RetryTask(this, event, orderId, executorService, succeeded, doneSignal));
                            } catch (Throwable th) {
                                EventDispatcher sharedOnSubmitError = EventDispatcher.defaultInstance;
                                ConfigUtils.report(th);
                                doneSignal.release();
                            }
                        }
                    }

                    try {
                        try {
                            // Waits for as many permits as events submitted, up to 60 seconds. The
                            // boolean result is not used, so after a timeout the counters are read
                            // as they stand.
                            doneSignal.tryAcquire(submitted.get(), 60L, TimeUnit.SECONDS);
                            int sent = submitted.get();
                            int completed = succeeded.get();
                            // The last-flush time moves forward only when at least one event was
                            // submitted and all of them succeeded. For example, 3 of 3 updates it,
                            // while 2 of 3 or 0 of 0 leaves the older time, so tsls keeps growing.
                            if (sent != 0 && completed == sent) {
                                try {
                                    long nowMs = ConfigUtils.clock.now();
                                    Context context = eventDispatcher.context;
                                    try {
                                        SharedPreferences prefs = context.getSharedPreferences("batch_send_id", 0);
                                        SharedPreferences.Editor editor = prefs.edit();
                                        editor.putLong("pref-admon-last-flush-timestmap", nowMs);
                                        // commit writes synchronously, so the new time is stored
                                        // before flushLock is released below.
                                        editor.commit();
                                    } catch (Throwable th) {
                                        ConfigUtils.report(th);
                                    }
                                } catch (Throwable th) {
                                    ConfigUtils.report(th);
                                }
                            }
                        } catch (Throwable th) {
                            EventDispatcher sharedOnWaitError = EventDispatcher.defaultInstance;
                            ConfigUtils.report(th);
                        }
                    } finally {
                        eventDispatcher.flushLock.release();
                    }
                } catch (Throwable th) {
                    EventDispatcher sharedOnError = EventDispatcher.defaultInstance;
                    ConfigUtils.report(th);
                } finally {
                    if (!stateReleased) {
                        eventDispatcher.stateLock.release();
                    }
                }
                break;
            }
            case 6: {
                // Builds one event from the request. The payload JSON is normalized, session
                // fields are added, and the event goes through the current dispatcher. If the
                // builder is invalid or there is no dispatcher, the builder is queued on the
                // request sender instead.
                EventRequest request = (EventRequest) this.target;
                long nowMs = request.timestamp;
                EventBuilder eventBuilder = new EventBuilder(nowMs);
                SessionTracker sessionTracker = SessionTracker.instance;
                int paramsLevel = EventParams.debugLevel;
                long startTime = sessionTracker.sessionHandler.startTime;

                EventParams eventData = new EventParams();
                eventData.add("n", (String) request.name);
                String json = (String) request.payload;

                try {
                    // An empty payload becomes {"is_revenue_event":false}.
                    if (ConfigUtils.isEmpty(json)) {
                        json = new JSONObject().put("is_revenue_event", false).toString();
                    } else {
                        JSONObject obj = new JSONObject(json);
                        // Moves the data-sharing key out of the payload. A Boolean value becomes
                        // data_sharing_options holding {"limit_data_sharing": value}, any other
                        // value is dropped, and the key is removed either way. For example,
                        // {"x":1, key:true} yields an e holding x and is_revenue_event false, plus
                        // the options entry.
                        String key = Keys.dataSharingKey;
                        if (obj.has(key)) {
                            Object value = obj.opt(key);
                            if (value instanceof Boolean) {
                                Boolean bool = (Boolean) value;
                                AbstractMap sharingOptions = new ParamMap();
                                sharingOptions.put("limit_data_sharing", bool);
                                eventData.add("data_sharing_options", new JSONObject(sharingOptions).toString());
                            } else if (value != null && value != JSONObject.NULL) {
                                int level = EventBuilder.debugLevel;
                            }
                            obj.remove(key);
                            json = obj.toString();
                        }
                        // A missing or false is_revenue_event is written as false, so every
                        // payload that parses carries the flag.
                        if (!obj.optBoolean("is_revenue_event", false)) {
                            obj.put("is_revenue_event", false);
                            json = obj.toString();
                        }
                    }
                    eventData.add("e", json);
                } catch (JSONException exc) {
                    SessionTracker.recordError("e15");
                    int level = EventBuilder.debugLevel;
                    ConfigUtils.report(exc);
                } catch (Throwable th) {
                    SessionTracker.recordError("e120");
                    int level = EventBuilder.debugLevel;
                    ConfigUtils.report(th);
                }

                // t is seconds since the session start. For example, nowMs 12500 with startTime
                // 10000 gives "2.5", while s keeps the raw start time.
                eventData.add("t", String.valueOf((nowMs - startTime) * 0.001));
                eventData.add("s", String.valueOf(startTime));
                // The sequence is incremented before it is read, so a handler starting at 0 gives
                // its first event seq 1.
                sessionTracker.sessionHandler.sequence += 1;
                long seq = sessionTracker.sessionHandler.sequence;
                eventData.add("seq", String.valueOf(seq));
                eventData.add("a", (String) sessionTracker.config.appId);
                eventData.addSessionInfo(sessionTracker, false);
                eventData.add("av", sessionTracker.deviceInfo.appVersion);
                eventData.add("sdk", sessionTracker.deviceInfo.sdkVersion);
                eventData.add("custom_user_id", sessionTracker.deviceInfo.customUserId);
                eventBuilder.putAll(eventData);

                if (eventBuilder.isValid() && EventDispatcher.current() != null) {
                    EventDispatcher eventDispatcher = EventDispatcher.current();
                    eventDispatcher.getClass();
                    ConfigManager configManager = ConfigManager.get();
                    ConfigSnapshot configSnapshot = configManager.snapshot;
                    // When no snapshot is loaded yet, the defaults decide each switch.
                    boolean eventsEnabled = configSnapshot != null ? configSnapshot.isEventsEnabled() : ConfigSnapshot.defaults().isEventsEnabled();

                    ConfigManager configManager2 = ConfigManager.get();
                    ConfigSnapshot configSnapshot2 = configManager2.snapshot;
                    boolean dataEnabled = configSnapshot2 != null ? configSnapshot2.isDataEnabled() : ConfigSnapshot.defaults().isDataEnabled();
                    EventDispatcher shared = EventDispatcher.defaultInstance;

                    // When both switches are on, a copy parsed from the builder's JSON is queued
                    // on the request sender. Failures here are swallowed, so the EventSender below
                    // still runs.
                    if (eventsEnabled && dataEnabled && eventBuilder.isValid()) {
                        try {
                            Event event = Event.fromJson(eventBuilder.toJson());
                            eventDispatcher.uploader.getClass();
                            SessionTracker sessionTracker3 = SessionTracker.instance;
                            sessionTracker3.requestSender.enqueue(event);
                        } catch (Throwable th) {
                            // ignore
                        }
                    }

                    try {
                        // EventSender is started whatever the two switches say, and it receives
                        // them as arguments.
                        Executors.newSingleThreadExecutor().execute(new EventSender(eventDispatcher, eventBuilder, eventsEnabled, dataEnabled));
                    } catch (Throwable th) {
                        ConfigUtils.report(th);
                    }
                } else {
                    SessionTracker sessionTracker2 = SessionTracker.instance;
                    sessionTracker2.requestSender.enqueue(eventBuilder);
                }
                break;
            }
            case 7: {
                SubmitHelper submitHelper = (SubmitHelper) this.target;
                SubmitHelper.process(submitHelper);
                break;
            }
            case 8: {
                // Applies the drawable only when the weakly held view is still alive and a
                // drawable is present. Otherwise it logs an invalid target. Both paths call
                // getClass on the callback, which throws NullPointerException if it is null.
                ImageTarget imageTarget = (ImageTarget) this.target;
                ImageView view = (ImageView) ((WeakReference) imageTarget.viewRef).get();
                ImageCallback callback = (ImageCallback) imageTarget.callback;
                if (view != null) {
                    BitmapDrawable drawable = (BitmapDrawable) imageTarget.drawable;
                    if (drawable != null) {
                        callback.getClass();
                        view.setImageDrawable(drawable);
                        break;
                    }
                }

                callback.getClass();
                RequestLogger.logMessage("Target ImageView or Bitmap is invalid");
                break;
            }
            case 9:
                this.checkAndRefresh();
                break;

            case 10:
                ((LoaderHandler) this.target).onLoaderReleased();
                break;

            case 11:
                ((AppMeasurementImpl) ((UploadHolder) this.target).owner).scheduleUploads();
                break;

            case 12: {
                // Reports a disconnect for the component built from the host context's package and
                // the AppMeasurementService class name.
                ServiceConnector connector = (ServiceConnector) this.target;
                MeasurementManager manager = connector.manager;

                Context context = ((AppContext) manager.host).context;
                ComponentName name = new ComponentName(context, "com.google.android.gms.measurement.AppMeasurementService");
                MeasurementManager.onServiceDisconnected(manager, name);
                break;
            }
            case 13: {
                // requireActive is checked on the scheduler before a ServiceTask with mode 2 is
                // posted to it.
                ServiceHolder holder = (ServiceHolder) this.target;
                ServiceConnector connector = (ServiceConnector) holder.connector;
                MeasurementManager manager = connector.manager;
                EventScheduler scheduler = ((AppContext) manager.host).scheduler;
                AppContext.requireActive(scheduler);
                scheduler.post(new ServiceTask(manager, 2));
                break;
            }
            case 14: {
                // Handles the app going to the background. It marks settings as backgrounded,
                // updates the session alarm unless flags are suppressed, enqueues an upload
                // database task on the measurement manager, and schedules a batch upload when
                // SGTM_UPLOAD is enabled.
                DelayedCallbackTask task = (DelayedCallbackTask) this.target;
                ActivityTracker tracker = (ActivityTracker) task.parent.tracker;
                tracker.checkThread();

                AppContext appContext = (AppContext) tracker.host;
                Logger2 logger = appContext.logger;
                AppContext.requireActive(logger);
                logger.notice.log("Application going to the background");
                Settings2 settings = appContext.settings;
                AppContext.requireInitialized(settings);
                settings.appBackgrounded.set(true);

                tracker.checkThread();
                tracker.active = true;
                FeatureFlags flags = appContext.flags;
                // When isSuppressed is true, the alarm state and its task are left untouched.
                // Otherwise the state is updated with the elapsed millis and its task is reset.
                boolean append = flags.isSuppressed();
                if (!append) {
                    long millis = task.elapsedMillis;
                    AlarmState alarmState = tracker.sessionState;
                    alarmState.update(millis, false, false);
                    ((DelayedTask) alarmState.task).reset();
                }

                Logger2 logger2 = appContext.logger;
                AppContext.requireActive(logger2);
                Long millis2 = task.timestampMillis;
                logger2.info.logValue("Application backgrounded at: timestamp_millis", millis2);

                ConfigService service = appContext.configService;
                AppContext.requireComponent(service);
                service.checkThread();
                service.checkInitialized();

                AppContext serviceHost = (AppContext) service.host;
                MeasurementManager manager = serviceHost.getMeasurementManager();
                manager.checkThread();
                manager.checkInitialized();
                // Older services do not get the upload request
                boolean serviceTooOld = false;
                if (manager.hasService()) {
                    ExperimentStore store = ((AppContext) manager.host).store;
                    AppContext.requireInitialized(store);
                    long l2 = store.getServiceVersion();
                    // Only a connected service reporting a version below 242600 is skipped. With
                    // no connected service, the database task is still enqueued.
                    if (l2 < 242600) {
                        serviceTooOld = true;
                    }
                }
                if (!serviceTooOld) {
                    MeasurementManager uploadManager = serviceHost.getMeasurementManager();
                    uploadManager.checkThread();
                    uploadManager.checkInitialized();
                    zzr info = uploadManager.buildInfo(true);
                    uploadManager.enqueue(new DatabaseTask(uploadManager, info, 2));
                }

                Flag flag0 = FlagDefaults.SGTM_UPLOAD;
                if (flags.isEnabled(null, flag0)) {
                    ExperimentStore store = appContext.store;
                    AppContext.requireInitialized(store);
                    Context context = appContext.context;
                    long latency;
                    // A trusted package gets a fixed latency of 1000 ms. Any other package reads
                    // UPLOAD_LATENCY for its package name.
                    if (store.isTrusted(context.getPackageName(), flags.defaults)) {
                        latency = 1000L;
                    } else {
                        latency = flags.getLong(context.getPackageName(), FlagDefaults.UPLOAD_LATENCY);
                    }
                    AppContext.requireActive(logger2);
                    Long latencyObj = latency;
                    logger2.verbose.logValue("[sgtm] Scheduling batch upload with minimum latency in millis", latencyObj);
                    AppContext.requireNonNull(appContext.batchUploader);
                    appContext.batchUploader.schedule(latency);
                }
                break;
            }

            case 15: {
                // Builds the upload components in a fixed order, initializing each before storing
                // it on impl. It then compares registeredCount with initializedCount and only logs
                // a mismatch; setup continues either way. Everything checks it is on the worker
                // thread first.
                AppMeasurementImpl impl = (AppMeasurementImpl) this.target;
                impl.getWorker().checkThread();
                impl.uploadTask = new UploadTask(impl);
                ServiceRegistry registry = new ServiceRegistry(impl);
                registry.initialize();
                impl.registry = registry;

                // The host context is set after the registry exists and before TriggerManager is
                // built. checkNotNull throws if impl.context is null, which stops setup before
                // ready is set.
                impl.getHost().context = Preconditions.checkNotNull(impl.context);

                TriggerManager triggerManager = new TriggerManager(impl);
                triggerManager.initialize();
                impl.triggerManager = triggerManager;

                ComponentFactory componentFactory = new ComponentFactory(impl);
                componentFactory.initialize();
                impl.componentFactory = componentFactory;

                UploadManager uploadManager = new UploadManager(impl, 1);
                uploadManager.initialize();
                impl.uploadManager = uploadManager;

                ConnectionManager connector = new ConnectionManager(impl);
                connector.initialize();
                impl.connectionManager = connector;

                impl.uploadHolder = new UploadHolder(impl);

                if (impl.registeredCount != impl.initializedCount) {
                    Logger2 logger = impl.getLogger();
                    Integer registered = impl.registeredCount;
                    Integer initialized = impl.initializedCount;
                    logger.error.logValues(registered, initialized, "Not all upload components initialized");
                }

                // ready is set even when the two counts differ.
                impl.ready.set(true);

                Logger2 logger = impl.getLogger();
                logger.verbose.log("UploadController is now fully initialized");

                impl.getWorker().checkThread();

                ServiceRegistry registryToPrepare = impl.registry;
                AppMeasurementImpl.checkComponent(registryToPrepare);
                registryToPrepare.prepare();

                ServiceRegistry registryToClean = impl.registry;
                AppMeasurementImpl.checkComponent(registryToClean);
                registryToClean.checkThread();
                registryToClean.checkInitialized();

                // Drop trigger uris older than the configured lifetime
                if (registryToClean.isAvailable()) {
                    Flag flag = FlagDefaults.TRIGGER_URI_TTL;
                    // A TTL of 0 turns the cleanup off.
                    if (((Long) flag.resolve(null)).longValue() != 0L) {
                        SQLiteDatabase db = registryToClean.getDatabase();
                        String[] strArr = new String[2];

                        AppContext appContext = (AppContext) registryToClean.host;
                        long now = appContext.clock.currentTimeMillis();
                        strArr[0] = String.valueOf(now);
                        strArr[1] = String.valueOf(flag.resolve(null));

                        // Bound arguments arrive as strings, so the TTL is cast to integer for a
                        // numeric comparison. Rows differing from now by more than the TTL in
                        // either direction are removed. For example, with now 100000 and TTL 5000,
                        // rows at 94000 and 106000 are deleted and a row at 96000 is kept.
                        int deleted = db.delete("trigger_uris", "abs(timestamp_millis - ?) > cast(? as integer)", strArr);
                        if (deleted > 0) {
                            Logger2 staleLogger = appContext.logger;
                            AppContext.requireActive(staleLogger);
                            Integer count = deleted;
                            staleLogger.verbose.logValue("Deleted stale trigger uris. rowsDeleted", count);
                        }
                    }
                }

                // Seeded with the current time only while it is still 0, so an existing value is
                // kept.
                if (impl.triggerManager.uploadTimestamp.get() == 0L) {
                    impl.triggerManager.uploadTimestamp.set(impl.getClock().currentTimeMillis());
                }
                impl.scheduleUploads();
                break;
            }

            case 16: {
                // Trigger registration proceeds only when getTriggerEligibility returns exactly 1;
                // any other value logs a warning. An existing flushTask is cancelled before a new
                // thread runs a BackgroundTask with mode 3.
                AppContext appContext = (AppContext) this.target;
                ExperimentStore store = appContext.store;
                AppContext.requireInitialized(store);
                store.checkThread();
                if (store.getTriggerEligibility() == 1L) {
                    ConfigService service = appContext.configService;
                    AppContext.requireComponent(service);
                    service.checkThread();
                    FlushTask task = service.flushTask;
                    if (task != null) {
                        task.cancel();
                    }
                    AppContext.requireComponent(service);
                    BackgroundTask backgroundTask = new BackgroundTask(service, 3);
                    new Thread(backgroundTask).start();
                    return;
                }
                Logger2 logger = appContext.logger;
                AppContext.requireActive(logger);
                logger.warn.log("registerTrigger called but app not eligible");
                return;
            }
            case 17: {
                com.facebook.internal.d_2 wrapper = (com.facebook.internal.d_2) this.target;
                AppContext appContext = (AppContext) wrapper.b;
                AppContext.requireNonNull(appContext.batchUploader);
                // The resolved UPLOAD_DELAY value is passed directly as the batch upload delay.
                Long delay = (Long) FlagDefaults.UPLOAD_DELAY.resolve(null);
                appContext.batchUploader.schedule(delay);
                break;
            }
            case 18: {
                com.bumptech.glide.p request = (com.bumptech.glide.p) this.target;
                request.c.k(request);
                return;
            }
            case 19:
                // Replaces the media view's API. Children and the old component API are cleared,
                // and a new API is created through the dynamic loader for the constructor's
                // context. It is attached before it is initialized with the original constructor
                // parameters and the view.
                MediaView mediaView = (MediaView) this.target;
                mediaView.removeAllViews();
                mediaView.mAdComponentViewApi = null;

                mediaView.mMediaViewApi = DynamicLoaderFactory.makeLoader(mediaView.mConstructorParams.getContext())
                        .createMediaViewApi();
                mediaView.attachAdComponentViewApi(mediaView.mMediaViewApi);
                mediaView.mMediaViewApi.initialize(mediaView.mConstructorParams, mediaView);
                break;
            case 20: {
                com.google.firebase.messaging.o_2 queueOwner = (com.google.firebase.messaging.o_2) this.target;
                queueOwner.getClass();
                // Loops draining the reference queue; an interrupt restores the flag and ends
                // the loop.
                while (true) {
                    try {
                        ReferenceQueue refQueue = (ReferenceQueue) queueOwner.d;
                        // remove blocks until a reference is enqueued, so this thread stays in the
                        // loop for its whole life. Each dequeued reference is passed to K.
                        TrackedReference trackedRef = (TrackedReference) refQueue.remove();
                        queueOwner.K(trackedRef);
                    } catch (InterruptedException iEx) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
            case 21:
                this.releaseWakeLockOnTimeout();
                break;
            case 22: {
                j0_2 loader = j0_2.a();
                AdRequest request = (AdRequest) this.target;
                // A null response counts as failure and reports NO_RESPONSE. The request is then
                // also cancelled; a non-null response goes to the success handler.
                AdResponse response = loader.e(request.adRequestParameters);
                if (response != null) {
                    request.processApiRequestSuccess(response);
                } else {
                    request.processApiRequestFail(AdError.NO_RESPONSE, false);
                    request.cancel();
                }
                break;
            }
            case 23: {
                // Does nothing if the tracker was collected. Otherwise the InitLoading event
                // starts before the follow-up task is posted.
                x0_2 tracker = (x0_2) ((WeakReference) this.target).get();
                if (tracker != null) {
                    tracker.c.eventStart(TrackEventType.InitLoading, null);
                    w0_2 task = new w0_2(tracker);
                    TaskExecutor.post(task);
                }
                return;
            }
            case 24: {
                ResultCallback callback = (ResultCallback) this.target;
                callback.complete(null);
                return;
            }
            case 25: {
                ApiRequest2 request = (ApiRequest2) this.target;
                // The result is delivered only when a callback is set and the request is not
                // cancelled. Any state other than Success is routed to onError with errorResult.
                ApiRequest2._access$100(request);
                if (request.callback != null && !request.isCanceled()) {
                    if (request.currentState == RequestState.Success) {
                        request.callback.onSuccess(request.requestResult);
                    } else {
                        request.callback.onError(request.errorResult);
                    }
                }
                break;
            }
            case 26: {
                Refresher refresher = (Refresher) this.target;
                refresher.refresh();
                return;
            }
            case 27: {
                CallbackRunner callbackRunner = (CallbackRunner) this.target;
                callbackRunner.invoke(null);
                return;
            }
            case 28: {
                SheetHolder holder = (SheetHolder) this.target;
                // pending is cleared before either branch runs, and targetState is the value
                // passed on in whichever branch is taken.
                holder.pending = false;
                BottomSheetBehavior sheetBehavior = (BottomSheetBehavior) holder.behavior;
                ViewDragHelper dragHelper = sheetBehavior.M;
                if (dragHelper != null && dragHelper.h()) {
                    holder.settle(holder.targetState);
                } else {
                    int sheetState = sheetBehavior.L;
                    if (sheetState == 2) {
                        sheetBehavior.L(holder.targetState);
                    }
                }
                break;
            }
            default:
                ((ViewHolder) this.target).controller.update();
                break;
        }
    }
}
