/*
 * Runs one of many unrelated jobs, picked by the kind fixed at construction, with owner and arg
 * holding the objects that job casts them to, so a kind paired with the wrong objects fails with
 * ClassCastException in run. Jobs include running a scheduled task, completing a Task after
 * initialization, running work under an optional strict network policy, delivering collected
 * signals, placing an overlay, refreshing a token, resolving a service version, reporting ad
 * events and counting down to a barrier. Kind 7 makes it the worker of a SerialExecutor, where
 * drainQueue takes queued tasks one at a time and uses runState under the queue lock so only one
 * worker drains at once.
 */
package app.dispatch5

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.os.StrictMode
import android.view.ViewGroup
import appcore.AppRegistry
import callbacks.SignalsCallback
import collection.LoadRepository
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.ironsource.Rh
import display.AdDisplay
import errors.ErrorMapper
import holders.CallbackHolder
import ignite.IgniteConnection
import initialization.Initializer
import io.bidmachine.AdProcessCallback
import io.bidmachine.W_2
import io.bidmachine.iab.vast.activity.f_2
import io.bidmachine.iab.vast.processor.VastAd
import java.util.concurrent.atomic.AtomicInteger
import java.util.logging.Level
import jsonparse.ServiceVersionParser
import logging.IgniteLog
import mainthread.MainThread
import app.flags.MraidBridge
import org.json.JSONObject
import overlay.OverlayHost
import overlay.OverlayPreDrawListener
import refresh.RefreshFailureListener
import sequential.RunState
import sequential.SerialExecutor
import showing.ShowSubscriber
import tasks.VersionResolvedTask
import threading.ThreadConfig
import tokenrefresh.TokenRefresher
import vast.VastRequest
import vasterrors.VastError
import versioning.ServiceVersion

class TaskRunner : Runnable {
    /**
     * Selects the branch of run; the constructors set it once.
     */
    @JvmField
    val kind: Int

    /**
     * Main object of the branch, e.g. the executor, repository or request; the countdown keeps its
     * AtomicInteger here.
     */
    @JvmField
    val owner: Any?

    @JvmField
    var arg: Any? = null

    /**
     * Generic form: owner and arg must have the types the chosen branch casts them to.
     */
    constructor(delayFixMultiplier: Int, otherArg: Any?, options: Any?) {
        this.kind = delayFixMultiplier
        this.owner = otherArg
        this.arg = options
    }

    constructor(arg: Any?, flag: Boolean, owner: Any?, kind: Int) {
        this.kind = kind
        this.arg = arg
        this.owner = owner
    }

    /**
     * The string must be non-empty or construction throws; run uses it as the AppRegistry key for
     * the FirebaseAuth instance.
     */
    constructor(auth: TokenRefresher, idToken: String?) {
        this.kind = 6
        this.owner = auth
        this.arg = Preconditions.checkNotEmpty(idToken)
    }

    /**
     * Countdown: each run decrements the counter and runs the barrier once it is zero or below, so
     * with count 3 the third and every later run invoke it.
     */
    constructor(count: Int, barrier: Rh) {
        this.kind = 13
        this.arg = barrier
        this.owner = AtomicInteger(count)
    }

    constructor(request: VastRequest, subscriber: ShowSubscriber?, error: VastError?) {
        this.kind = 10
        this.owner = error
        this.arg = subscriber
    }

    /**
     * arg stays null until drainQueue stores the running task there.
     */
    constructor(scheduler: SerialExecutor) {
        kind = 7
        owner = scheduler
    }

    override fun run() {
        when (kind) {
            0 -> {
                val bridge = owner as ScheduledTaskRegistry
                val callback = arg as ScheduledTask
                try {
                    bridge.pendingFutures.remove(callback)
                } catch (e: Throwable) {
                    // a failed removal does not stop the task from running
                }
                callback.run()
            }
            1 -> {
                val activity = arg as Activity
                val bridge = owner as AdDisplay
                bridge.presenter.show(activity)
            }
            2-> {
                val context = arg as Context
                val source = owner as TaskCompletionSource<Void>
                // Success completes the Task with null and an Exception completes it with that
                // failure; an Error propagates and leaves the Task incomplete.
                try {
                    Initializer.initialize(context)
                    source.setResult(null)
                } catch (e: Exception) {
                    source.setException(e)
                }
            }
            3 -> {
                val exec = owner as ThreadConfig
                // penaltyDeath makes any network call the task makes on this thread end the
                // process.
                if (exec.strictNetwork) {
                    StrictMode.setThreadPolicy(
                        StrictMode.ThreadPolicy.Builder()
                            .detectNetwork()
                            .penaltyDeath()
                            .build()
                    )
                }
                try {
                    (arg as Runnable).run()
                } catch (e: Throwable) {
                    // Any Throwable from the task goes to the config's handler rather than out of
                    // run.
                    exec.errorHandler.handle(e)
                }
            }
            4 -> {
                val repository = owner as LoadRepository
                val map = repository.signalMap as HashMap<*, *>
                // A non-empty map is sent as one JSON object, e.g. {a=1} as {"a":1}; an empty map
                // reports failureReason if set, else success with an empty string.
                if (map.size > 0) {
                    (arg as SignalsCallback).onSignalsCollected(JSONObject(map).toString())
                } else {
                    val error = repository.failureReason as String?
                    if (error == null) {
                        (arg as SignalsCallback).onSignalsCollected("")
                    } else {
                        (arg as SignalsCallback).onSignalsCollectionFailed(error)
                    }
                }
            }
            5 -> {
                val r = Rect()
                val h = owner as OverlayHost
                h.anchorView.getGlobalVisibleRect(r)

                val viewVisibleRect = Rect()
                val viewOffset = Point()
                val webViewHandler = arg as ViewGroup
                webViewHandler.getGlobalVisibleRect(viewVisibleRect, viewOffset)

                val viewLocation = IntArray(2)
                h.anchorView.getLocationOnScreen(viewLocation)

                // Moves the anchor rect into the container's coordinates, e.g. offset y 100 turns
                // top 300 into 200; left comes from the anchor's on-screen x.
                r.top = r.top - viewOffset.y
                r.bottom -= viewOffset.y
                r.left = viewLocation[0] - viewOffset.x
                r.right -= viewOffset.x

                val view = h.overlayView
                // -2 is WRAP_CONTENT for both sizes; the pre-draw listener gets this runner and
                // the rect.
                webViewHandler.addView(view, -2, -2)
                view.viewTreeObserver.addOnPreDrawListener(OverlayPreDrawListener(this, r, 0))
            }
            6 -> {
                val mAuth = FirebaseAuth.getInstance(AppRegistry.get(arg as String))
                val user: FirebaseUser? = mAuth.f
                // Without a current user nothing happens; failures of the refresh Task go to
                // RefreshFailureListener along with this runner.
                if (user != null) {
                    val func: Task<*> = mAuth.e(user)
                    TokenRefresher.logger.v("Token refreshing started")
                    func.addOnFailureListener(RefreshFailureListener(this))
                }
            }
            7-> {
                try {
                    drainQueue()
                } catch (t: Error) {
                    // Without this reset an Error would leave runState RUNNING and no later worker
                    // could drain; the reset is done under the queue lock, then the Error is
                    // rethrown.
                    synchronized((owner as SerialExecutor).queue) { (owner as SerialExecutor).runState = RunState.IDLE }
                    throw t
                }
            }
            8-> {
                val dialog = owner as IgniteConnection
                // Queried only while bound; an unbound connection and a failed query both fall
                // back to ServiceVersion with false.
                dialog.serviceVersion = if (dialog.isBound()) {
                    try {
                        val version = dialog.service.version()
                        ServiceVersionParser.parse(JSONObject(version))
                    } catch (ex: Exception) {
                        com.digitalturbine.ignite.authenticator.events.a_2.a(
                            com.digitalturbine.ignite.authenticator.events.c_2.ONE_DT_GENERAL_ERROR,
                            ex
                        )
                        IgniteLog.log(
                            "%s: resolveIgniteServiceVersion : unable to resolve version : %s",
                            "IgniteAuthenticationComponent",
                            ex.toString()
                        )
                        ServiceVersion(false, "")
                    }
                } else {
                    ServiceVersion(false, "")
                }
                // Posted in every case, after serviceVersion is assigned, so the main-thread task
                // sees the result.
                MainThread.handler.post(arg as VersionResolvedTask)
            }
            9-> {
                val obj = arg as MraidBridge
                ((obj.handler as W_2).b as AdProcessCallback).processLoadSuccess()
            }
            10-> {
                // A null subscriber gets nothing; otherwise the error is mapped to a bid error and
                // reported as a show failure.
                val subscriber = arg as ShowSubscriber?
                subscriber?.let {
                    val bidError = ErrorMapper.toBidError(owner as VastError)
                    ((it.target as CallbackHolder).callback as AdProcessCallback).processShowFail(bidError)
                }
            }
            11-> {
                val request = owner as VastRequest
                val bidMachineAdPlayer = request.loadListener
                bidMachineAdPlayer?.let { bMAP ->
                    val adPlaybackController = bMAP.playbackFlag
                    val vastAd = arg as VastAd
                    (bMAP.controller as f_2).h(
                        request,
                        vastAd,
                        adPlaybackController
                    )
                }
            }
            12 -> {
                val request = owner as VastRequest
                val ad = request.loadListener
                ad?.let { it ->
                    val unified = it.controller as f_2
                    val adView = unified.v
                    val error = arg as VastError?
                    val msg = "Error loading video after showing with " + it.cacheControl + " - " + error
                    // Wraps the original error, possibly null, in a VastError with code 5, e.g.
                    // "Error loading video after showing with X - null" when arg is null.
                    unified.m(adView, request, VastError(5, msg))
                }
            }
            else->{
                // Every kind without its own branch ends here, 13 included; the counter can go
                // below zero, so later calls run the barrier again.
                if (((owner as AtomicInteger).decrementAndGet()) <= 0) {
                    (arg as Rh).run()
                }
            }
        }
    }

    override fun toString(): String {
        return if(kind == 7) {
            val running = arg as Runnable?
            if (running != null) {
                "SequentialExecutorWorker{running=$running}"
            } else "SequentialExecutorWorker{state=" + (owner as SerialExecutor).runState + "}"
        }else{
            super.toString()
        }
    }

    /** Continue executing tasks on the queue. */
    fun drainQueue(){
        var interruptedDuringTask = false
        // Set once this call claims the executor, so the RUNNING check happens only on the first
        // pass.
        var hasSetRunning = false
        try {
            while (true) {
                synchronized((owner as SerialExecutor).queue) {
                    // Choose whether we should run on this thread, based on whether someone else is
                    // already running.
                    if (!hasSetRunning) {
                        if ((owner as SerialExecutor).runState == RunState.RUNNING) {
                            return
                        }
                        (owner as SerialExecutor).runCount += 1L
                        (owner as SerialExecutor).runState = RunState.RUNNING
                        hasSetRunning = true
                    }

                    // arg holds the current task for toString; on an empty queue the state goes
                    // IDLE before the lock is released.
                    arg = (owner as SerialExecutor).queue.poll() as Runnable?
                    if (arg == null) {
                        (owner as SerialExecutor).runState = RunState.IDLE
                        return
                    }
                }
                // Thread.interrupted clears the flag so each task starts uninterrupted; the outer
                // finally restores it.
                interruptedDuringTask = interruptedDuringTask or Thread.interrupted()
                // The task runs outside the lock; a RuntimeException is logged and the loop
                // continues, while an Error ends the drain.
                try {
                    (arg as Runnable).run()
                } catch (e: RuntimeException) {
                    SerialExecutor.log.log(Level.SEVERE, "Exception while executing runnable " + (arg as Runnable), e)
                } finally {
                    arg = null
                }
            }
        } finally {
            // Restore the interrupt flag if it was raised while a task ran.
            if (interruptedDuringTask) {
                Thread.currentThread().interrupt()
            }
        }
    }
}
