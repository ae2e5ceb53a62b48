/*
 * Runs one job chosen by type, with target and payload as that job's two inputs. Each branch casts
 * them to the types it needs, so a mismatched pair fails with ClassCastException only when run.
 * The jobs deliver player messages, apply playback info updates, detect the network type, release
 * a latch after a transport call, log events and schedule or upload an index tree under
 * CrashShield guards, buffer event batches, and sign a session in from a URL or from cached
 * cookies, reporting through callbacks. Types 26 to 28 and every unlisted type report media
 * metrics through a MetricsReporter's manager.
 */
package app.task3

import app.common.AttributionListener
import media.event.ListenerEvent
import media.timeline.Timeline
import media.util.ClickSettings
import media.util.MediaLogger
import media.util.MediaUtil
import media.util.NetworkMonitor
import media.util.NetworkTelephonyCallback
import app.account.ApiClient
import app.account.InvalidLoginException
import app.account.NetworkLoginException
import app.ads2.Analytics
import app.bundle.ChipStyleMap
import app.chat.model.UserProfile
import app.codec.EventListener
import app.di.ErrorSuccessCallback
import app.di.ResultCallback
import app.di.SessionStore
import app.di.TaskResultContinuation
import app.dispatch2.AudioHolder
import app.dispatch3.MetricsReporter
import app.log.Logger2
import app.shake.CacheParamsContinuation
import app.shake.IndexRequestFactory
import app.shake.IndexTask
import app.shake.ShakeEventLogger
import app.util2.RequestSender
import app.view.ViewEventHandler
import app.events.EventBuffer
import app.crash.CrashShield
import com.dalralin.android.CuApplication
import com.dalralin.android.bonus.BonusManager
import com.facebook.AccessToken
import com.facebook.internal.Q_2
import com.google.android.datatransport.runtime.j
import com.google.android.datatransport.runtime.u
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.logger.IronSourceError
import com.vungle.ads.internal.j1_2
import com.vungle.ads.internal.network.w_2
import com.vungle.ads.internal.persistence.FilePreferences
import encoding.BillingType
import io.bidmachine.u0_2
import media.player.ExoPlayerImpl
import media.player.MessageException
import media.player.PlaybackEventAdapter
import media.player.PlaybackInfoUpdate
import media.player.PlayerMessage
import media.player.ArrayTimeline
import media.player.PeriodHolder
import android.content.Context
import android.content.IntentFilter
import android.media.AudioManager
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.PlaybackStateEvent
import android.media.metrics.TrackChangeEvent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.telephony.TelephonyManager
import android.util.Log
import android.view.View
import android.widget.EditText
import java.util.Arrays
import java.util.Date
import java.util.Timer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import org.json.JSONException
import org.json.JSONObject

/**
 * Jobs that the shrinker merged into [TaskRunnable], moved here unchanged: library ones (Media3 player messages,
 * timelines and metrics, ironSource, Vungle, MBridge, datatransport, Facebook app events and codeless
 * indexing, network type monitor) whose types exist in no jar and no file of the tree, and app ones that
 * nothing builds and whose members no file holds (auth by URL and by cached cookies). The password reset (22)
 * and the profile save (23) went back into TaskRunnable.
 */
class TaskRunnableLibraryParts(val type: Int, val target: Any?, val payload: Any?) : Runnable {

    // Delivers a player message on a thread other than the playback thread.
    private fun deliverMessage() {
        // Reached only from type 21; payload must be a PlayerMessage.
        val message = payload as PlayerMessage
        try {
            // The empty block enters and leaves the message's monitor. This waits for any thread
            // holding that lock and makes its writes visible before the handler runs.
            synchronized(message) {}
            try {
                // The handler receives the message's own type and payload, not this runnable's.
                message.target.handleMessage(message.messageType, message.messagePayload)
            } finally {
                // In finally, so the message is marked processed even when the handler throws, and
                // threads waiting on it are released.
                message.markAsProcessed(true)
            }
        } catch (e: MessageException) {
            // Only MessageException is wrapped here; any other exception from the handler leaves
            // run() unchanged, after markAsProcessed has run.
            MediaLogger.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e)
            // Rethrown unchecked, so the failure escapes run() rather than being lost.
            throw RuntimeException(e)
        }
    }

    override fun run() {
        when (type) {
            // Types 0, 1, 3, 4, 11 and 16 only pass target and payload on to a static call.
            0 -> LevelPlayNativeAd.e(target as LevelPlayNativeAd, payload as IronSourceError)
            1 -> FilePreferences.a(target as FilePreferences, payload as HashMap<*, *>)
            2 -> {
                // target is a ChipStyleMap whose attributionListener's transport must be a j; a
                // transport of any other type is also swallowed by the catch.
                val queue = target as ChipStyleMap
                // Any failure here is swallowed, so the latch below is always counted down and its
                // waiter is never left blocked.
                try {
                    // u.a().d.a is called with that context and 1 before the latch is released, so
                    // a waiter resumes only after the call has finished or failed.
                    val transportContext = (queue.attributionListener.transport as j).b(BillingType.HIGHEST)
                    u.a().d.a(transportContext, 1)
                } catch (e: Exception) {
                }
                (payload as CountDownLatch).countDown()
            }
            3 -> com.vungle.ads.internal.platform.c_2.a(target as com.vungle.ads.internal.platform.c_2, payload as w_2)
            4 -> com.vungle.ads.internal.session.b_2.a(target as com.vungle.ads.internal.session.b_2, payload as String)

            // Type 5 stores the audio manager in AudioHolder first and then opens the
            // ClickSettings, on whatever thread runs this.
            5 -> {
                // getSystemService may return null, so the stored manager can be null.
                AudioHolder.audioManager =
                    (target as Context).getSystemService(Context.AUDIO_SERVICE) as AudioManager?
                (payload as ClickSettings).open()
            }

            6 -> {
                // Type 6 hands payload, of any type, to the listener unchanged.
                val listener = target as EventListener
                val event = payload
                // Any Throwable from the listener is dropped, and this runnable never fails
                // because of it.
                try {
                    // The listener runs synchronously on this runnable's thread.
                    listener.execute(event)
                } catch (e: Throwable) {
                }
            }

            7 -> {
                // Type 7 forwards a changed session id to the player's renderers and listeners.
                val holder = target as AttributionListener
                val newValue = payload
                val oldValue = holder.lastValue
                // The new value is stored before comparing, so a repeated equal value sends
                // nothing to the player.
                holder.lastValue = newValue
                // A null lastValue throws NullPointerException here, but only after lastValue has
                // been updated, so the next run compares normally. Example: with lastValue 3,
                // payload 3 sends nothing and a following payload 4 sends both messages.
                if (oldValue!! != newValue) {
                    val adapter = holder.adapter as PlaybackEventAdapter
                    // newValue must be an Int, since it is sent as the session id.
                    val sessionId = newValue as Int
                    val player = adapter.source
                    // Must run on the player's application thread; this runnable has to be posted
                    // there.
                    player.verifyApplicationThread()
                    player.sendRendererMessage(1, 10, sessionId)
                    // Both renderer messages carry the same id, and listeners receive event 21
                    // only after both have been sent.
                    player.sendRendererMessage(2, 10, sessionId)
                    val event = ListenerEvent(sessionId, 2)
                    player.listeners.sendEvent(21, event)
                }
            }

            8 -> {
                // Type 8 starts watching connectivity broadcasts with a d_2 receiver built from
                // the monitor.
                val monitor = target as NetworkMonitor
                val intentFilter = IntentFilter()
                // Each run registers a new receiver, so running it twice delivers each broadcast
                // twice.
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
                (payload as Context).registerReceiver(com.facebook.internal.d_2(monitor, 1), intentFilter)
            }

            9 -> {
                // Type 9 reads the current network type and reports it to the monitor held in
                // field b of the d_2 target.
                val monitor =
                    (target as com.facebook.internal.d_2).b as NetworkMonitor
                val context = payload as Context

                // Maps the active connection to the monitor's network type code.
                fun currentNetworkType(context: Context): Int {
                    // A missing ConnectivityManager gives 0, and so does the SecurityException
                    // thrown when the app lacks the network state permission.
                    val manager = context
                        .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                    if (manager != null) {
                        val info: NetworkInfo?
                        try {
                            info = manager.activeNetworkInfo
                        } catch (e: SecurityException) {
                            return 0
                        }
                        // Example: a connected type 0 network with subtype 13 gives 5; with
                        // subtype 16 it falls to else and gives 6; an unlisted type such as 7
                        // gives 8.
                        if (info != null && info.isConnected) {
                            return when (info.type) {
                                // Mobile, mobile DUN and mobile HIPRI are split by subtype. IWLAN
                                // (18) gets the same code, 2, as Wi-Fi (type 1).
                                0, 4, 5 -> when (info.subtype) {
                                    1, 2 -> 3
                                    3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 14, 15, 17 -> 4
                                    13 -> 5
                                    18 -> 2
                                    // NR (20) maps to 9 only on API 29 and above, and to 0 below
                                    // it.
                                    20 -> if (MediaUtil.sdkInt >= 29) 9 else 0
                                    else -> 6
                                }
                                1 -> 2
                                6 -> 5
                                9 -> 7
                                else -> 8
                            }
                        }
                        // A null or disconnected network reports 1, distinct from 0 for a missing
                        // service.
                        return 1
                    }
                    return 0
                }

                val networkType = currentNetworkType(context)
                // From API 31, code 5 is not reported directly. A TelephonyCallback is registered
                // and at once unregistered, so the monitor is updated only through that callback.
                // If registering throws, the monitor falls back to 5.
                if (MediaUtil.sdkInt >= 31 && networkType == 5) {
                    try {
                        // A null telephony service fails the non-null cast; that exception lands
                        // in the catch below, which reports 5.
                        val telephonyManager =
                            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                        val callback = NetworkTelephonyCallback(monitor)
                        // monitor.executor must be an Executor; the callback is delivered on it.
                        telephonyManager.registerTelephonyCallback(monitor.executor as Executor, callback)
                        telephonyManager.unregisterTelephonyCallback(callback)
                    } catch (e: RuntimeException) {
                        // Any RuntimeException, SecurityException included, makes the monitor
                        // receive 5 directly.
                        monitor.onNetworkTypeChanged(5)
                    }
                } else {
                    // Every code other than 5, and code 5 below API 31, is reported directly.
                    monitor.onNetworkTypeChanged(networkType)
                }
            }

            10 -> {
                val view = target as View?
                val handler = payload as ViewEventHandler
                // When CrashShield has disabled this class the click is skipped entirely.
                // Throwables go to CrashShield and are not rethrown. Only EditText views are
                // handled, so a null view does nothing.
                if (!CrashShield.isDisabled(ViewEventHandler::class.java)) {
                    try {
                        // The is check also smart-casts view, so handleViewClick receives an
                        // EditText.
                        if (view is EditText) {
                            handler.handleViewClick(view)
                        }
                    } catch (e: Throwable) {
                        CrashShield.handleCrash(ViewEventHandler::class.java, e)
                    }
                }
            }

            11 -> com.vungle.ads.internal.util.p.a(target as String, payload as j1_2)
            12 -> {
                // Type 12 signs the session in: cookies first, then the profile, then sync and the
                // callback. Every call runs on this runnable's thread.
                val session = target as SessionStore
                val cookiesLoaded = session.fetchAuthCookies()
                // Each failure reports a fixed message and returns without starting sync or
                // clearing state.
                val callback = payload as TaskResultContinuation
                // Cookies must load before the profile is fetched; either failure ends with
                // onError and leaves state untouched.
                if (!cookiesLoaded) {
                    callback.onError("Can't get auth cookies")
                } else {
                    // The cookie value itself is not written to the log.
                    val args = arrayOf("[hidden]")
                    val logger = Logger2.logger
                    // The spread passes the array as varargs, so %s is filled with [hidden].
                    logger.write("authByUrlAsync cookies OK, mCookiesForRequest=%s", *args)
                    if (!session.fetchUserProfile(true)) {
                        callback.onError("Can't get user profile")
                    } else {
                        logger.write("authByUrlAsync userProfile OK")
                        // The event is logged before user sync starts and before state is cleared.
                        Analytics.logEvent(null, "general_authorizedByUrl")
                        // session.context must be the CuApplication, and startUserSync is called
                        // on it directly.
                        val app = session.context as CuApplication
                        app.startUserSync()
                        // State is cleared before onSuccess, so the callback already sees it null;
                        // the event tracker refresh runs only after the callback returns.
                        session.state = null
                        callback.onSuccess()
                        app.getEventTracker().refresh()
                    }
                }
            }

            14 -> {
                // Type 14 tries the cached cookies first and falls back to a full login with the
                // stored user id and password.
                val session = target as SessionStore
                // A missing key yields null, which skips the cached attempt.
                session.cookies = session.getUserPreferences().getString("cookies", null)
                // Stays false when there are no cached cookies, the profile fetch fails, or the
                // saved language differs. Any of these forces a full login below. A missing saved
                // language counts as a match.
                var languageMatches = false
                // Because of the short-circuit, the profile is fetched only when cookies exist.
                if (session.cookies != null && session.fetchUserProfile(true)) {
                    Analytics.logEvent(null, "general_authorizedByCache")
                    val savedLanguage = session.getUserPreferences().getString("cookie_language", null)
                    // Example: a saved EN matches a profile language of en; a saved en against fr
                    // forces the login below.
                    languageMatches = if (savedLanguage == null) true else savedLanguage.equals(
                        (session.profile as UserProfile).language,
                        ignoreCase = true
                    )
                }
                // payload is cast only here, after the cached attempt, so a payload that is not a
                // ResultCallback fails only after the profile fetch.
                val callback = payload as ResultCallback
                if (!languageMatches) {
                    // userId and password are checked in that order; if either is missing, the job
                    // ends with 2 before any network call.
                    val userId = session.userId as String?
                    if (userId == null) {
                        // Missing credentials and a rejected login report 2. Network, cookie and
                        // profile failures after that report 4.
                        callback.onProgress(2)
                        return
                    }
                    val password = session.password as String?
                    if (password == null) {
                        callback.onProgress(2)
                        return
                    }
                    try {
                        // On either login exception, session.url keeps its previous value.
                        session.url = ApiClient.getLoginToken(userId, password)
                    } catch (e: InvalidLoginException) {
                        callback.onProgress(2)
                        return
                    } catch (e: NetworkLoginException) {
                        callback.onProgress(4)
                        return
                    }
                    // The login token is stored in session.url before the cookies are fetched.
                    if (!session.fetchAuthCookies()) {
                        callback.onProgress(4)
                        return
                    }
                    if (!session.fetchUserProfile(true)) {
                        callback.onProgress(4)
                        return
                    }
                    // Saving the profile language lets the next cached attempt pass the language
                    // check.
                    session.getUserPreferences()
                        .edit().putString(
                            "cookie_language",
                            (session.profile as UserProfile).language
                        )
                        .apply()
                    // Logged only on the full-login path; the cached path logged its own event
                    // above.
                    Analytics.logEvent(null, "general_authorizedByLogin")
                }
                // The cached path and the login path both end here with the same steps.
                val app = session.context as CuApplication
                app.startUserSync()
                // Counters are cleared before the bonus reset and before onSuccess.
                session.getCounters().clearCounters()
                // The bonus singleton is reset under its class lock, so the next access builds it
                // for the new session.
                synchronized(BonusManager::class.java) { BonusManager.instance = null }
                // state is cleared after the bonus reset, so the callback sees both changes.
                session.state = null
                callback.onSuccess()
                // The tracker refresh runs after onSuccess returns, as in type 12.
                app.getEventTracker().refresh()
            }

            15 -> {
                // Type 15 buffers an event batch only for ids listed as recent.
                val events = payload as List<Any?>
                val eventId = target as Int?
                if (EventBuffer.ignoredIds.contains(eventId)) {
                    // The ignored check comes first, so an id in both sets is dropped.
                    return
                }
                // Ids in neither set are dropped. Example for a recent id: buffer [c] with count 1
                // and batch [a, b] give [a, b, c] with count 2.
                if (EventBuffer.recentIds.contains(eventId)) {
                    // Batches are added while the count is 0 to 4. The sixth recent batch clears
                    // the buffer and resets the count instead of being added.
                    if (EventBuffer.bufferedCount >= 5) {
                        // Example: with count 5, a recent batch is dropped, the buffer empties and
                        // the count becomes 0; the next recent batch is added with count 1.
                        EventBuffer.buffer().clear()
                        EventBuffer.bufferedCount = 0
                    } else {
                        // Inserted at index 0, so the newest batch comes first and keeps its own
                        // order.
                        EventBuffer.buffer().addAll(0, events)
                        EventBuffer.bufferedCount++
                    }
                }
            }

            16 -> {
                val temp = target as com.mbridge.msdk.config.component.pipeline.a_2
                com.mbridge.msdk.config.component.pipeline.a_2.c(
                    temp,
                    payload as com.mbridge.msdk.config.component.base.b_2
                )
            }

            17 -> {
                // Type 17 passes parameters and eventName to an l_2 built from com.facebook.r.a()
                // on each run. When CrashShield has disabled ShakeEventLogger nothing happens, and
                // any Throwable goes to CrashShield.
                val eventName = target as String
                val parameters = payload as Bundle
                if (!CrashShield.isDisabled(ShakeEventLogger::class.java)) {
                    try {
                        val context = com.facebook.r.a()
                        com.facebook.appevents.l_2(context, null).d(parameters, eventName)
                    } catch (e: Throwable) {
                        CrashShield.handleCrash(ShakeEventLogger::class.java, e)
                    }
                }
            }

            18 -> {
                // Type 18 restarts the indexing schedule for the given task.
                val indexer = target as CacheParamsContinuation
                val task = payload as IndexTask
                // The guard and the catch work as in types 10 and 17: a disabled class skips the
                // run, and Throwables go to CrashShield.
                if (!CrashShield.isDisabled(CacheParamsContinuation::class.java)) {
                    try {
                        // Exceptions are only logged here; Errors pass to the outer catch and
                        // reach CrashShield.
                        try {
                            // The previous timer is cancelled first, so only one schedule is
                            // active.
                            indexer.timer?.cancel()

                            // Clearing the last digest makes the next tree upload even if it is
                            // unchanged.
                            indexer.job = null
                            // A Timer runs its tasks on its own background thread, not on the
                            // thread running this job.
                            val newTimer = Timer()
                            // The task runs at once and then every 1000 ms until cancelled.
                            newTimer.scheduleAtFixedRate(task, 0L, 1000L)
                            // The new timer is stored only after scheduling succeeds, so a failure
                            // leaves timer pointing at the cancelled one.
                            indexer.timer = newTimer
                        } catch (e: java.lang.Exception) {
                            Log.e(CacheParamsContinuation.TAG, "Error scheduling indexing job", e)
                        }
                    } catch (e: Throwable) {
                        CrashShield.handleCrash(CacheParamsContinuation::class.java, e)
                    }
                }
            }

            19 -> {
                // Type 19 uploads the tree text when its digest differs from indexer.job.
                val tree = target as String
                val indexer = payload as CacheParamsContinuation
                if (!CrashShield.isDisabled(CacheParamsContinuation::class.java)) {
                    try {
                        val bytes = tree.toByteArray(Charsets.UTF_8)

                        // A null digest never counts as a match, so the tree is uploaded whenever
                        // Q_2.u returns null.
                        val digest = Q_2.u("MD5", bytes)

                        val expirationDate: Date = AccessToken.l
                        val accessToken = RequestSender.getCurrentAccessToken()

                        // Upload only when the tree differs from the last indexed one.
                        if (digest == null || digest != indexer.job) {
                            val tag = CacheParamsContinuation.TAG

                            indexer.uploadIndex(
                                IndexRequestFactory.create(
                                    tree,
                                    accessToken,
                                    com.facebook.r.b()
                                ), digest
                            )
                        }
                    } catch (e: Throwable) {
                        CrashShield.handleCrash(CacheParamsContinuation::class.java, e)
                    }
                }
            }

            21 -> deliverMessage()

            20 -> {
                // Type 20 applies a PlaybackInfoUpdate to the ExoPlayerImpl once no operations
                // remain pending.
                val player = target as ExoPlayerImpl
                val update = payload as PlaybackInfoUpdate
                // State is applied only when the pending count reaches zero. Example: with 2
                // pending, an update with delta 1 leaves 1, and only the discontinuity fields are
                // recorded.
                player.pendingOperationCount = player.pendingOperationCount - update.operationDelta
                // The count is read back after the subtraction, so a count pushed below zero also
                // skips the apply.
                val remainingOperations = player.pendingOperationCount
                if (update.positionChanged) {
                    player.lastDiscontinuityPosition = update.discontinuityPositionUs
                    player.hasPendingDiscontinuity = true
                }
                if (remainingOperations == 0) {
                    // player.playbackInfo still holds the old state here, so comparing it with the
                    // update detects the change.
                    val newTimeline = update.playbackInfo.timeline
                    // When the timeline goes from non-empty to empty, the pending seek resets to
                    // window -1 at 0 ms.
                    if (!player.playbackInfo.timeline.isEmpty && newTimeline.isEmpty) {
                        player.pendingWindowIndex = -1
                        player.pendingPositionMs = 0L
                    }
                    // An empty new timeline leaves the period holders as they are.
                    if (!newTimeline.isEmpty) {
                        // The new timeline must be an ArrayTimeline; its windows array is viewed
                        // as a list, not copied.
                        val timelines = Arrays.asList(*(newTimeline as ArrayTimeline).windows)
                        // periodHolders is indexed by window position, so both sizes must be
                        // equal.
                        u0_2.k(timelines.size == player.periodHolders.size)
                        // Example: three windows and three holders give holder i the window at
                        // index i.
                        for (i in 0..timelines.size - 1) {
                            (player.periodHolders[i] as PeriodHolder).timeline = timelines[i] as Timeline?
                        }
                    }
                    var positionDiscontinuity = true
                    // Long.MIN_VALUE + 1. It is left unchanged when no discontinuity is reported.
                    var discontinuityWindowStartPositionUs = -9223372036854775807L
                    if (player.hasPendingDiscontinuity) {
                        // Same period and same position means no real jump, so no discontinuity is
                        // reported.
                        if (update.playbackInfo.periodId == player.playbackInfo.periodId &&
                            update.playbackInfo.positionUs == player.playbackInfo.currentPositionUs
                        ) {
                            // Example: the same period with both positions at 0 reports no
                            // discontinuity, even though one was pending.
                            positionDiscontinuity = false
                        }
                        if (positionDiscontinuity) {
                            if (!newTimeline.isEmpty && !update.playbackInfo.periodId.isAd) {
                                val info = update.playbackInfo
                                val periodId = info.periodId
                                val positionUs = info.positionUs
                                val periodUid = periodId.periodUid
                                val period = player.period
                                // The player's period object is passed in and then read, so it
                                // carries the period found for periodUid.
                                newTimeline.getPeriodByUid(periodUid, period)
                                // Example: positionUs 2_000_000 with positionInWindowUs 500_000
                                // gives 2_500_000.
                                discontinuityWindowStartPositionUs = positionUs + period.positionInWindowUs
                            } else {
                                // Ad periods and empty timelines use the position as it stands.
                                discontinuityWindowStartPositionUs = update.playbackInfo.positionUs
                            }
                        }
                    } else {
                        positionDiscontinuity = false
                    }
                    // Cleared before the update so a later update does not report the same jump
                    // again.
                    player.hasPendingDiscontinuity = false
                    // The last discontinuity position is passed even when positionDiscontinuity is
                    // false.
                    player.updatePlaybackInfoInternal(
                        update.playbackInfo,
                        1,
                        positionDiscontinuity,
                        player.lastDiscontinuityPosition,
                        discontinuityWindowStartPositionUs,
                        -1,
                        false
                    )
                }
            }

            // Types 26 to 28 and the else branch each hand payload to the matching report method
            // of the reporter's manager.
            26 -> (target as MetricsReporter).manager.reportNetworkEvent(payload as NetworkEvent)
            27 -> (target as MetricsReporter).manager.reportPlaybackMetrics(payload as PlaybackMetrics)
            28 -> (target as MetricsReporter).manager.reportTrackChangeEvent(payload as TrackChangeEvent)
            else -> (target as MetricsReporter).manager.reportPlaybackStateEvent(payload as PlaybackStateEvent)
        }
    }
}
