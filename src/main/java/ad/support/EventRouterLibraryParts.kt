/*
 * Implements many unrelated callback interfaces in one class whose instances carry three untyped
 * arguments, arg0 to arg2, and an integer tag. Each callback casts those arguments to the types it
 * expects and then either forwards them, with its own parameters, to a static handler or does the
 * work inline. Only the two-argument a callback and the Task-based then branch on tag, and the
 * other callbacks ignore it. The creator must therefore store the arguments in the order that the
 * later callback assumes, or a cast throws ClassCastException when the callback runs.
 */
package ad.support

import android.app.Activity
import android.content.Intent
import android.os.CancellationSignal
import android.util.Log
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.compose.foundation.content.internal.ReceiveContentConfiguration
import androidx.compose.foundation.text.input.internal.ComposeInputMethodManager
import androidx.compose.foundation.text.input.internal.CursorAnchorInfoController
import androidx.compose.foundation.text.input.internal.DefaultImeEditCommandScope
import androidx.compose.foundation.text.input.internal.TextLayoutState
import androidx.compose.foundation.text.input.internal.TransformedTextFieldState
import androidx.compose.ui.platform.PlatformTextInputMethodRequest
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.text.input.ImeOptions
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl
import version.Version
import com.applovin.impl.l2_2
import com.applovin.impl.n8_2
import com.applovin.impl.t2_2
import com.applovin.impl.u2_2
import com.applovin.impl.u4_2
import com.applovin.sdk.AppLovinPostbackListener
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.messaging.FirebaseMessaging
import configpublish.PublishRolloutsTask
import configstore.ConfigSnapshot
import configstore.RealtimeHttpClient
import configstore.RolloutsStateBuilder
import configsync.ActivationContinuation
import configsync.ConfigCallable
import configsync.ConfigClientException
import configsync.RealtimeConnectionException
import configsync.RemoteConfigClient
import consumers.EventConsumer
import events.RewardEvent
import guards.GuardedSection
import ime.ImeActionCallback
import installations.InstallationToken
import logs.LogTags
import mediasource.LoadData
import mediasource.PeriodId
import mediasource.SourceEventListener
import mediatracks.TrackSet
import rollouts.RolloutsSubscriber
import scheduler.EventScheduler
import suppliers.MessageSupplier
import trackselection.SelectionParameters
import trackselection.TrackCandidate
import trackselection.TrackInfoFactory
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Shared callback holder; the behaviour of the overloaded callbacks is selected by [tag].
 */
class EventRouterLibraryParts(
    @JvmField val arg0: Any?,
    @JvmField val arg1: Any?,
    @JvmField val arg2: Any?,
    @JvmField val tag: Int,
) : EventConsumer<Any?>, MessageSupplier<Any>,
    Continuation<Any?, Any?>, TrackInfoFactory<TrackCandidate>, PlatformTextInputMethodRequest, OnFailureListener,
    OnSuccessListener<Any?>, u4_2.b_2, u2_2.a_2, ConsentInformation.OnConsentInfoUpdateSuccessListener,
    UserMessagingPlatform.OnConsentFormLoadFailureListener, SuccessContinuation<Any?, Any?>, GuardedSection<Any?> {

    /**
     * Keeps the field state as arg0, the input method manager as arg1 and the view configuration
     * as arg2 under tag 7; the other parameters are not stored on the instance.
     */
    constructor(
        state: TransformedTextFieldState,
        options: ImeOptions,
        configuration: ReceiveContentConfiguration,
        inputMethodManager: ComposeInputMethodManager,
        onImeAction: ImeActionCallback,
        controller: CursorAnchorInfoController,
        layoutState: TextLayoutState,
        requestHandler: androidx.compose.foundation.text.input.internal.q,
        viewConfiguration: ViewConfiguration,
        requestCallback: androidx.compose.foundation.text.input.internal.p,
    ) : this(state, inputMethodManager, viewConfiguration, 7)

    override fun a(result: l2_2, details: t2_2) {
        // Tag 11 routes to one handler with a different argument layout; every other tag uses the
        // list-based handler.
        when (tag) {
            // The casts are nullable, so a null argument reaches the handler as null, while an
            // argument of the wrong type throws ClassCastException before any handler runs.
            11 -> com.applovin.impl.p.a(
                arg0 as com.applovin.impl.p?,
                arg1 as com.applovin.impl.sdk.l_2?,
                arg2 as com.applovin.impl.n?,
                result,
                details
            )

            else -> com.applovin.impl.q.a(
                arg0 as com.applovin.impl.q?,
                arg1 as List<*>?,
                arg2 as com.applovin.impl.sdk.l_2?,
                result,
                details
            )
        }
    }

    override fun accept(obj: Any?) {
        // obj must be a SourceEventListener; the event index is read from the stored RewardEvent
        // on every call, so the value current at dispatch time is the one passed on.
        val listener = obj as SourceEventListener
        val purchase = (this.arg0 as RewardEvent).index
        // Period id and load data are passed through as stored, including null.
        listener.onMediaLoadData(purchase, arg1 as PeriodId?, arg2 as LoadData?)
    }

    override fun createInputConnection(info: EditorInfo): InputConnection {
        val state = arg0 as TransformedTextFieldState
        val commandScope: DefaultImeEditCommandScope = DefaultImeEditCommandScope(state)
        // This always throws, so no InputConnection is ever returned from here.
        throw NullPointerException()
    }


    override fun execute(): Any? {
        // arg0 must be the scheduler, arg1 the transport context and arg2 the event, and the
        // scheduler's store must be the concrete persistence type cast below, or this throws
        // ClassCastException before anything is stored.
        val scheduler = this.arg0 as EventScheduler
        val eventStore =
            scheduler.eventStore as com.google.android.datatransport.runtime.scheduling.persistence.q
        val transportContext = this.arg1 as com.google.android.datatransport.runtime.j
        val event = this.arg2 as com.google.android.datatransport.runtime.h_2
        val logTag = LogTags.tag("SQLiteEventStore")
        // 3 is Log.DEBUG; the message is only built when debug logging is enabled for the tag.
        if (Log.isLoggable(logTag, 3)) {
            Log.d(
                logTag,
                "Storing event with priority=" + transportContext.c + ", name=" + event.a +
                    " for destination " + transportContext.a
            )
        }
        // The write is handed to the store as a single job object built from the store, the event
        // and the transport context.
        eventStore.f(
            com.google.android.datatransport.runtime.scheduling.persistence.m(eventStore, event, transportContext, 1)
        )
        // Scheduling follows the store so the worker finds the event already persisted.
        scheduler.workScheduler.schedule(transportContext, 1, false)
        // The guarded section has no result of its own, so null is returned once both the store
        // and the scheduling steps have run.
        return null
    }

    override fun get(): Any {
        // The message is only concatenated when get is called, so callers that never log it pay
        // nothing; a null last max version prints as "null" through string concatenation.
        val from = arg0 as Version
        val to = arg1 as Version
        return "Upgrade detected: " + from + " -> " + to + ", last max version: " + (arg2 as Version?)
    }

    override fun onConsentFormLoadFailure(formError: FormError) {
        // Both FormErrors reach the handler: arg2, stored at construction, and formError, the load
        // failure just reported.
        com.applovin.impl.privacy.cmp.a_2.c(
            arg0 as com.applovin.impl.privacy.cmp.a_2?,
            arg1 as com.applovin.impl.privacy.cmp.a_2.a_3?,
            arg2 as FormError?,
            formError
        )
    }

    override fun onConsentInfoUpdateSuccess() {
        // Runs once consent info is updated and passes the stored consent object, activity and
        // nested callback to handler b.
        com.applovin.impl.privacy.cmp.a_2.b(
            arg0 as com.applovin.impl.privacy.cmp.a_2?,
            arg1 as Activity?,
            arg2 as com.applovin.impl.privacy.cmp.a_2.a_3?
        )
    }

    override fun onFailure(e: Exception) {
        // Passes the failure, together with the stored cancellation signal, executor and
        // credential callback, to the provider's static handler, which decides how the callback
        // hears of it.
        CredentialProviderPlayServicesImpl.`$r8$lambda$Cl2BKCsAmVhsKuatXKmGSWVFLNg`(
            arg0 as CancellationSignal?,
            arg1 as Executor?,
            arg2 as CredentialManagerCallback<*, *>?,
            e
        )
    }

    override fun onSuccess(obj: Any?) {
        // The success value obj is ignored; the config is read from the task in arg1, which must
        // already be complete, since reading result from an unfinished Task throws
        // IllegalStateException.
        val configTask = this.arg1 as Task<*>
        val subscriber = this.arg2 as RolloutsSubscriber?
        val handler = this.arg0 as com.google.firebase.messaging.o_2
        try {
            // A null snapshot publishes nothing.
            val config = configTask.result as ConfigSnapshot?
            if (config != null) {
                // The conversion runs on the calling thread, while delivery to the subscriber runs
                // on the handler's executor; a ConfigClientException raised before execute is
                // caught below, so later config changes still reach the subscriber.
                val rolloutsState = (handler.c as RolloutsStateBuilder).fromConfig(config)
                (handler.d as Executor).execute(PublishRolloutsTask(subscriber, rolloutsState, 1))
            }
        } catch (e: ConfigClientException) {
            Log.w(
                "FirebaseRemoteConfig",
                "Exception publishing RolloutsState to subscriber. Continuing to listen for changes.",
                e
            )
        }
    }

    /**
     * Tag 4 activates fetched config: resolves to false when the fetch failed, returned null, or
     * its fetchTime equals the activated snapshot's, so an unchanged fetch is never stored again.
     */
    override fun then(task: Task<Any?>): Any? {
        when (tag) {
            4 -> {
                val client = this.arg0 as RemoteConfigClient
                val fetchedTask = this.arg1 as Task<*>
                val resultTask: Task<*>
                // result is read only after isSuccessful, because reading it on a failed Task
                // throws; a successful task with a null snapshot is handled like a failed fetch.
                if (fetchedTask.isSuccessful && fetchedTask.result != null) {
                    val fetched = fetchedTask.result as ConfigSnapshot
                    val activatedTask = this.arg2 as Task<*>
                    // If the activated snapshot cannot be read, the fetched one is stored anyway;
                    // for example, fetchTime 1000 against an activated 1000 returns false, while
                    // against 900 it goes on to store.
                    if (activatedTask.isSuccessful) {
                        val activated = activatedTask.result as ConfigSnapshot?
                        if (activated != null && fetched.fetchTime == activated.fetchTime) {
                            return Tasks.forResult(false)
                        }
                    }
                    val cache = client.activatedConfigs
                    val callable = ConfigCallable(1, cache, fetched)
                    val executor = cache.executor
                    // The store runs on the cache's executor, its success step chains there too,
                    // and only the final continuation moves to the client's executor.
                    val storeTask = Tasks.call(executor, callable)
                        .onSuccessTask(executor, CallbackRouter(13, cache, fetched))
                    // continueWith runs the continuation whether the store succeeded or failed, so
                    // ActivationContinuation sees both outcomes.
                    val continuation = ActivationContinuation(client)
                    resultTask = storeTask.continueWith(client.executor, continuation)
                } else {
                    // Covers a failed fetch or a null fetched snapshot; no store is attempted.
                    resultTask = Tasks.forResult(false)
                }
                return resultTask
            }

            5 -> {
                val httpClient = this.arg0 as RealtimeHttpClient
                // arg1 must be the installation token task and arg2 the installation ID task, and
                // both must be complete before this runs, as their results are read directly.
                val tokenTask = this.arg1 as Task<*>
                val resultTask: Task<*>
                // Tag 5 builds the realtime connection; the token failure is reported before the
                // ID failure, and each keeps the underlying task exception as cause.
                if (!tokenTask.isSuccessful) {
                    resultTask = Tasks.forException<Any?>(
                        RealtimeConnectionException(
                            "Firebase Installations failed to get installation auth token for config update listener connection.",
                            tokenTask.exception
                        )
                    )
                } else {
                    val idTask = this.arg2 as Task<*>
                    if (!idTask.isSuccessful) {
                        resultTask = Tasks.forException<Any?>(
                            RealtimeConnectionException(
                                "Firebase Installations failed to get installation ID for config update listener connection.",
                                idTask.exception
                            )
                        )
                    } else {
                        val connection: HttpURLConnection
                        try {
                            var url: URL?
                            try {
                                // The realtime URL is derived from the client's namespace;
                                // MalformedURLException is the only failure handled at this step.
                                url = URL(httpClient.buildRealtimeUrl(httpClient.namespace))
                            } catch (e: MalformedURLException) {
                                Log.e("FirebaseRemoteConfig", "URL is malformed")
                                url = null
                            }
                            // A malformed URL is logged and left null, so this dereference throws
                            // a NullPointerException, which the IOException handler below does not
                            // catch.
                            connection = url!!.openConnection() as HttpURLConnection
                            val token = (tokenTask.result as InstallationToken).token
                            // The installation ID, which may be null, and the token string are set
                            // as request parameters on the connection; an IOException here takes
                            // the catch below.
                            httpClient.setRequestParams(connection, idTask.result as String?, token)
                        } catch (e: IOException) {
                            // Only IOException from opening the connection or setting request
                            // params is wrapped; the token and ID tasks were checked for success
                            // first.
                            return Tasks.forException<Any?>(
                                RealtimeConnectionException("Failed to open HTTP stream connection", e)
                            )
                        }
                        resultTask = Tasks.forResult(connection)
                    }
                }
                return resultTask
            }

            else -> {
                // Default tag mirrors task into the completion source: result on success,
                // exception if present, otherwise cancellation.
                val successful = task.isSuccessful
                // The default branch needs arg0 to be a TaskCompletionSource, arg1 an
                // AtomicBoolean and arg2 a CancellationTokenSource.
                val source = this.arg0 as TaskCompletionSource<Any?>
                if (successful) {
                    // trySetResult and trySetException leave a source that is already complete
                    // unchanged instead of throwing, so a competing completion is not an error.
                    source.trySetResult(task.result)
                } else if (task.exception != null) {
                    // A failed task without an exception reaches the flag branch: cancel runs only
                    // when the flag was already true before this call, and the flag stays true
                    // afterwards.
                    source.trySetException(task.exception!!)
                } else if ((this.arg1 as AtomicBoolean).getAndSet(true)) {
                    (this.arg2 as CancellationTokenSource).cancel()
                }
                // The returned task always succeeds with null; the outcome is carried only by the
                // completion source.
                return Tasks.forResult<Any?>(null)
            }
        }
    }

    override fun a(succeeded: Boolean, value: Any?, extra: Any?) {
        // value and extra must be strings or null; any other type throws ClassCastException before
        // the handler runs.
        val valueText = value as String?
        val extraText = extra as String?
        n8_2.d(arg0 as n8_2?, arg1 as AppLovinPostbackListener?, arg2 as String?, succeeded, valueText, extraText)
    }

    override fun create(
        rendererIndex: Int,
        trackSet: TrackSet,
        formatSupport: IntArray
    ): com.google.common.collect.m0_2<TrackCandidate> {
        // One candidate is built per track in track order, so an empty set gives an empty result;
        // for length 3 and formatSupport [4, 4, 3], candidates 0, 1 and 2 get supports 4, 4 and 3.
        val builder = com.google.common.collect.N_2.z<TrackCandidate>()
        var trackIndex = 0
        while (trackIndex < trackSet.length) {
            // formatSupport is indexed by track, so it must hold at least trackSet.length entries.
            val support = formatSupport[trackIndex]
            // The three stored arguments are cast again on every pass, and every candidate shares
            // the same parameters and languages.
            val selectedLanguage = arg1 as String?
            val preferredLanguage = arg2 as String?
            val parameters = arg0 as SelectionParameters?
            builder.a(
                TrackCandidate(
                    rendererIndex,
                    trackSet,
                    trackIndex,
                    parameters,
                    support,
                    selectedLanguage,
                    preferredLanguage
                )
            )
            trackIndex++
        }
        return builder.h()
    }

    override fun then(obj: Any?): Task<Any?> {
        // Runs as a success continuation: obj is the fetched token and must be a non-null String,
        // or the cast throws.
        val messaging = this.arg0 as FirebaseMessaging
        val scope = this.arg1 as String?
        val cachedToken = this.arg2 as com.google.firebase.messaging.p?
        val token = obj as String
        // Token persistence is keyed per app: the default app uses an empty subtype, others their
        // persistence key, e.g. "|T|scope|*" for the default app.
        val store = FirebaseMessaging.c(messaging.b)
        val app = messaging.a
        // checkNotDeleted throws once the app is deleted, so a deleted app neither stores nor
        // broadcasts the token.
        app.checkNotDeleted()
        val subtype = if ("[DEFAULT]" == app.name) "" else app.persistenceKey()
        // The stored entry combines the current time, the token and this app version.
        val appVersion = messaging.h.a()
        // Writes are serialized on the store so concurrent token refreshes do not interleave;
        // commit blocks until the write is on disk.
        synchronized(store) {
            val encoded = com.google.firebase.messaging.p.a(System.currentTimeMillis(), token, appVersion)
            // When encoding fails, the token is still returned but not cached.
            if (encoded != null) {
                val editor = store.preferences.edit()
                editor.putString(subtype + "|T|" + scope + "|*", encoded)
                editor.commit()
            }
        }
        // onNewToken is broadcast only when the token changed or none was cached, and only for the
        // default app.
        if (cachedToken == null || token != cachedToken.a) {
            // The comparison uses the cached entry passed in arg2, so a null arg2 always counts as
            // a changed token.
            val defaultApp = messaging.a
            defaultApp.checkNotDeleted()
            if ("[DEFAULT]" == defaultApp.name) {
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    defaultApp.checkNotDeleted()
                    Log.d("FirebaseMessaging", "Invoking onNewToken for app: " + defaultApp.name)
                }
                val intent = Intent("com.google.firebase.messaging.NEW_TOKEN")
                intent.putExtra("token", token)
                // The token travels in the "token" extra of a NEW_TOKEN intent handed to a helper
                // built from messaging.b.
                com.google.firebase.messaging.i(messaging.b).b(intent)
            }
        }
        // The fresh token is returned whether or not it was cached or broadcast.
        return Tasks.forResult<Any?>(token)
    }
}
