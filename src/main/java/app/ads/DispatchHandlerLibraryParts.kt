/*
 * Serves many unrelated callbacks from one object: each member casts the shared target to the type
 * it needs, and kind chooses the behaviour where one method has several roles, as in accept and
 * onSuccess. The groups do not call into one another. They cover a restore-credential or
 * credential-registration binder call, JSON encoding, and loading an animation from a network
 * stream through a temporary cache file. They also cover banner ad events forwarded to an
 * AdEventRelay, sign-in completion resuming a coroutine, login fragment callbacks, and a remote
 * config response stored in memory and in preferences. Last is a SQLite events queue whose add,
 * peek and pop build on countEvents and minEventId. A target of the wrong type for the member
 * called fails with ClassCastException.
 */
package app.ads

import Ba.ActivityTracker
import C.AdEventRelay
import E8.Uuids
import Ea.AdCallback
import F8.IndexedRunnable
import Fa.ClickEvent
import I.Logs
import J0.OperationListener
import J3.ReportClient
import K5.JsonEncoder
import K5.JsonEncoderContext
import K8.CryptoSettings
import L0.Analytics
import M3.RestoreCredentialCallback
import M3.RestoreCredentialClient
import M3.RestoreCredentialServiceProxy
import O8.StreamOwner
import P1.AccountCollision
import P1.SignInError
import P1.SignedIn
import P6.ConfigFetcher
import P6.ConfigManager
import P6.ConfigResponseHandler
import P6.EventDbHelper
import P6.RemoteConfig
import P6.SdkInstance
import P6.SdkTask
import P6.SdkUtils
import Q8.SessionError
import Q8.SessionEventDispatcher
import R3.DialogLauncher
import U1.LoginFragment
import U3.FidoClient
import U3.RegistrationCallback
import U4.ValueHolder
import V4.ValueProvider
import W1.LoginInput
import Wa.Viewability
import Y9.AdViewListener
import Y9.BannerAdView
import Ya.AdError
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import b9.ErrorSource
import com.dalralin.android.CuApplication
import com.dalralin.android.login.RegisterOrLoginActivity
import com.google.android.gms.auth.blockstore.restorecredential.GetRestoreCredentialRequest
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialCreationOptions
import com.google.android.gms.internal.auth_blockstore.zza
import com.google.android.gms.internal.auth_blockstore.zzc
import com.google.android.gms.internal.fido.zzp
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.shape.e_2
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.internal.zzz
import h5.AppInstance
import io.bidmachine.AdProcessCallback
import io.bidmachine.f0_2
import j6.ProfileRepository
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.StringWriter
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.Executors
import java.util.zip.ZipInputStream
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import m8.DialogContexts.findDialogContext
import nd.AdErrors
import app.log.Logger
import org.json.JSONException
import org.json.JSONObject
import p5.UserCollisionException
import w.CompositionFactory
import w.CompositionResult
import ya.AdFailure
import ya.BrokenCreativeInfo
import ya.DialogRequest

/**
 * The members of DispatchHandler that belong to library code which the shrinker merged into the
 * same class (one untyped target, each member casting it): the Block Store restore call and FIDO
 * registration (kinds 9, 23), datatransport's JSON encoder, Lottie's network cache, Dagger's value
 * provider, Media3's loader error thrower and DRM session, BidMachine's banner listener (kind 26),
 * Firebase sign-in completion, Singular's event database and config response, and the older login
 * fragment's callbacks (kind 22). Their types exist in no jar and no file of this tree, and no app
 * code builds these kinds, so they stay out of the build (build-excluded.txt).
 */
class DispatchHandlerLibraryParts : RemoteCall<Api.AnyClient, Any?>, ErrorSource, OnCompleteListener<AuthResult>, ConfigResponseHandler, OperationListener, ValueProvider, AdViewListener<BannerAdView> {
    // Selects which of the callback behaviours below this instance provides
    @JvmField
    val kind: Int
    /**
     * Holds the object each member casts before use; the one-argument constructor leaves it null,
     * so members that cast it to a non-null type then throw.
     */
    @JvmField
    var target: Any? = null

    constructor(kind: Int) { this.kind = kind }
    /**
     * extra is accepted but not stored.
     */
    constructor(kind: Int, target: Any?, extra: Any?) { this.kind = kind; this.target = target }
    constructor(target: Any?, kind: Int) { this.kind = kind; this.target = target }

/**
 * Only the creation options are kept and the client is dropped; kind 23 takes the registration
 * branch of accept.
 */
constructor(client: FidoClient, b1: PublicKeyCredentialCreationOptions) { kind = 23; target = b1 }

/**
 * Kind 26 keeps the callback itself as target.
 */
constructor(callback: AdCallback) { kind = 26; target = callback }

    /**
     * Kind 9 sends the restore-credential request over the binder with transaction code 2; every
     * other kind registers the FIDO creation options held in target.
     */
    override fun accept(arg0: Api.AnyClient, arg1: TaskCompletionSource<Any?>) { when (kind) {
    9 -> {
    val request = target as GetRestoreCredentialRequest
    // arg1, the task's completion source, is wrapped in the callback that is written into the
    // parcel together with the request.
    val e = RestoreCredentialCallback(1, arg1)
    val service: zza = (arg0 as RestoreCredentialClient).service as RestoreCredentialServiceProxy
    val parcel = service.obtainAndWriteInterfaceToken()
    // The request goes in after the interface token and before the callback; the service reads the
    // parcel in that order.
    zzc.zzb(parcel, request)
    zzc.zzc(parcel, e)
    service.transactAndReadExceptionReturnVoid(2, parcel)
    }
    else -> {
    // Every kind other than 9 lands here, so target must hold PublicKeyCredentialCreationOptions,
    // as the kind 23 constructor stores them.
    val b2 = RegistrationCallback(arg1)
    (arg0 as zzp).service.zzc(b2, target as PublicKeyCredentialCreationOptions)
    }
    } }

    /**
     * This listener hook and onBidEvent below do nothing.
     */
    fun addRewardedVideoListener(arg0: SessionEventDispatcher?) { }

    fun onBidEvent(arg0: SessionEventDispatcher?) { }

    fun serializeToString(arg0: Any?): String { val stringWriter = StringWriter()
// A new writer context is built on each call from the encoder's object encoders, value encoders,
// fallback and null setting, so calls share no writer state.
try { val ab = target as JsonEncoder
val jsonWriter = JsonEncoderContext(stringWriter, ab.objectEncoders, ab.valueEncoders, ab.fallbackEncoder, ab.ignoreNullValues)
// An IOException while encoding is swallowed, so whatever was written before the failure is
// returned, possibly an empty string.
jsonWriter.encode(arg0); jsonWriter.close(); jsonWriter.writer.flush() } catch (ignored: IOException) { }
return stringWriter.toString() }

    @Throws(IOException::class)
    fun loadAnimation(
        arg0: String,
        arg1: InputStream,
        arg2: String?,
        arg3: String?
    ): CompositionResult {
        // A null content type defaults to JSON. For example, arg0 "a/anim.lottie?v=2" with no
        // content type still takes the zip branch, because the part before '?' ends in .lottie.
        val api = arg2 ?: "application/json"
        // target is the cache that writes the temporary file and owns the cache directory.
        val b1 = target as NetworkCache
        // Set in both branches and read again after parsing to rebuild the temporary file name.
        val extension: FileExtension
        // The body is treated as zip when the content type says zip or when the URL path, with the
        // query string removed, ends in .lottie; everything else is parsed as JSON, including a
        // missing content type.
        return if (!api.contains("application/zip") && !arg0.split("?")[0].endsWith(".lottie")) {
            Logs.debug()
            extension = FileExtension.JSON
            // Without a cache key the stream is parsed directly and nothing is written to disk.
            if (arg3 == null) {
                // Parsed with a null cache key, so the result is not tied to the URL.
                CompositionFactory.fromJsonStream(arg1, null)
            } else {
                // With a cache key the stream is first written to a temporary file and parsed from
                // there, so the file can later be renamed into the cache.
                val jsonCacheFile = b1.writeTempFile(arg0, arg1, extension)
                // The temporary file is read back with arg0 as the cache key.
                CompositionFactory.fromJsonStream(FileInputStream(jsonCacheFile.absolutePath), arg0)
            }
        } else {
            Logs.debug()
            extension = FileExtension.ZIP
            if (arg3 == null) {
                CompositionFactory.fromZipStream(ZipInputStream(arg1), null)
            } else {
                val zCacheFile = b1.writeTempFile(arg0, arg1, extension)
                CompositionFactory.fromZipStream(ZipInputStream(FileInputStream(zCacheFile)), arg0)
            }
        }.also { x ->
            if (arg3 != null && x.value != null) {
                // Promote the temporary cache file to its final name
                val cacheFileName = NetworkCache.filenameForUrl(arg0, extension, true)
                // Runs only when arg3 was given and parsing produced a value, so a failed parse
                // leaves the file under its .temp name.
                val file = File(b1.cacheDir(), cacheFileName)
                // The final name is the temporary path with ".temp" removed; a failed rename is
                // only logged and the parsed result is still returned.
                val finalFile = File(file.absolutePath.replace(".temp", ""))
                val success = file.renameTo(finalFile)
                finalFile.toString()
                Logs.debug()
                if (!success) {
                    Logs.warning("Unable to rename cache file " + file.absolutePath + " to " + finalFile.absolutePath + ".")
                }
            }
        }
    }

    /**
     * Reads the holder's value on every call, so a later change to the holder shows up in the next
     * get.
     */
    override fun get(): Any? { return (target as ValueHolder).value }

    /**
     * The cast only checks target's type; the value returned is the wall-clock time.
     */
    fun currentTimeMillis(): Long { target as e_2; return System.currentTimeMillis() }

    override fun showDialog(adView: BannerAdView, ti: DialogRequest) {
        val wc = ActivityTracker.current
        // The dialog context is resolved from the banner view's context and the view itself, and
        // the request is shown with it.
        val dc: Context = findDialogContext(adView.context, adView)
        DialogLauncher.show(dc, ti)
    }

    /**
     * Always returns null, whatever target holds.
     */
    fun getAdConfig(): CryptoSettings? { return null }

    override fun maybeThrowError() {
        val owner = target as StreamOwner
        // Loader errors are raised first; a stored fatal error is thrown only if the loader has
        // none.
        owner.loader.maybeThrowError()
        val error = owner.fatalError
        if (error != null) {
            throw error
        }
    }

    /**
     * Always the nil UUID from Uuids, never a per-device value.
     */
    fun getDeviceUuid(): UUID { return Uuids.NIL }

    /**
     * target is returned as it is and may be null.
     */
    fun getCreativeState(): SessionError? { return target as SessionError? }

    /**
     * Clicks and expiry go to the relay's own handlers, while show failures, broken creatives and
     * viewability go to its processCallback.
     */
    override fun onAdClicked(adView: BannerAdView, c: ClickEvent) {
(target as AdEventRelay).onClicked(c) }

    /**
     * Shown, impression, ready and closed events are ignored; the other banner events reach the
     * relay or, for a load, the target.
     */
    override fun onAdShown(adView: BannerAdView) { }

    override fun onAdExpired(adView: BannerAdView) {
(target as AdEventRelay).onExpired() }

    override fun onAdImpression(adView: BannerAdView) { }

    override fun onShowFailed(adView: BannerAdView, ti: AdFailure) {
// A failure that the mapper cannot place is reported as InternalUnknownError.
val unknownErr = AdErrors.toAdError(ti, AdError.InternalUnknownError)
((target as AdEventRelay).processCallback as AdProcessCallback).processShowFail(unknownErr) }

    override fun onBrokenCreative(adView: BannerAdView, info: BrokenCreativeInfo) {
// The broken-creative info is turned into event parameters before it reaches the process callback.
val params = AdErrors.toEventParams(info)
((target as AdEventRelay).processCallback as AdProcessCallback).onBrokenCreativeEvent(params) }

    override fun onComplete(arg0: Task<AuthResult>) {
// Each branch resumes the continuation exactly once, with a collision, an error or the signed-in
// user.
val continuation = target as CancellableContinuation<Any>
// A collision is checked before the generic error case because it is also a non-null exception and
// would otherwise resume as a plain sign-in error.
if (arg0.exception is UserCollisionException) { continuation.resume(AccountCollision) }   // account collision
else if (arg0.exception != null) { continuation.resume(SignInError) }   // sign in error
else {
    // If the result cannot be read as the expected type the user resumes as null instead of
    // throwing.
    val user = runCatching { (arg0.result as zzz).a }.getOrNull() as FirebaseUser?
    continuation.resume(SignedIn(user)) } }

    override fun onAdReady(adView: BannerAdView) { }

    override fun onViewabilityChanged(adView: BannerAdView, viewability: Viewability, c: DispatchHandler?) {
// A non-null handler carries the error message in its target, reported with code 108; a null one
// means no error.
val bannerResult = if (c != null) AdError(108, c.target as String) else null
((target as AdEventRelay).processCallback as AdProcessCallback).onNetworkViewabilityEvent(viewability, bannerResult) }

    override fun onAdClosed(adView: BannerAdView) { }

    override fun onNoFill(adView: BannerAdView, ti: AdFailure) {
// A no-fill falls back to NoFill and is reported as a load failure on the relay, unlike a show
// failure.
val nofillErr = AdErrors.toAdError(ti, AdError.NoFill)
(target as AdEventRelay).onLoadFailed(nofillErr) }

    override fun onAdLoaded(adView: BannerAdView) {
(target as f0_2).a1(adView) }

    /**
     * Every progress callback is logged as a login error with its code, whether or not the
     * fragment is still attached.
     */
    override fun onProgress(arg0: Int) { Analytics.logEvent(null, "login_loginError")
Logger.tree.debug("errCode=$arg0")
// The UI step is an IndexedRunnable built from this handler, the code and 3, posted to the host
// activity's UI thread.
val b1 = target as LoginFragment
// The UI update runs only while the fragment is still attached to an activity, since the callback
// can arrive after it is detached.
if (b1.isAdded && b1.activity != null) { b1.hostActivity.runOnUiThread(IndexedRunnable(this, arg0, 3)) } }

    override fun onSuccess() {
        // Only kind 22 handles success; every other kind ignores it.
        when (kind) {
       22 -> { Analytics.logEvent(null, "login_loginSuccess")
val b1 = target as LoginFragment
// Account setup and finishing the login are skipped when the fragment is no longer added.
if (b1.isAdded) {
    // The account from the login input is set on the application before the form is reset and
    // finished, and the host activity finishes the login last.
    val application: CuApplication = AppInstance.get()
    val form = b1.form
    application.setAccount((form.input as LoginInput).account)
    form.reset(); form.finish()
    (b1.listener as RegisterOrLoginActivity).finishLogin() } }
        }
    }

    @Throws(IOException::class)
    fun peekEvent(): String? {
        var value: String? = null
        var cursor: Cursor? = null
        var readableDatabase: SQLiteDatabase? = null
        try {
            // A readable database is opened through the helper on every call.
            val database = (target as EventDbHelper).readableDatabase
            readableDatabase = database
            val minId = minEventId(database)
            // The minimum id is looked up first and then queried by equality, so this reads the
            // oldest event without removing it; an empty table gives no matching row and the
            // method returns null.
            cursor = database.query("events", arrayOf("value"), "_id = ?", arrayOf(minId.toString()), null, null, null)
            cursor.moveToFirst()
            // moveToFirst's result is ignored, so the row count decides whether a value was found.
            if (cursor.count != 0) {
                value = cursor.getString(0)
            }
            return value
        } catch (e: SQLException) {
            // The error is reported, then rethrown as an IOException carrying the SQLException as
            // its cause, which matches the declared @Throws.
            SdkInstance.reportError("fe65")
            throw IOException(e)
        } finally {
            cursor?.close()
            // Both the cursor and the database are closed here, so every call reopens the database
            // through the helper.
            readableDatabase?.close()
        }
    }

    @Throws(IOException::class)
    fun addEvent(value: String): Long {
        val values = ContentValues()
        // The whole event is stored as text in the value column.
        values.put("value", value)
        var database: SQLiteDatabase? = null
        try {
            val writableDatabase = (target as EventDbHelper).writableDatabase
            database = writableDatabase
            val insert = writableDatabase.insert("events", null, values)
            // Drop the oldest event once the queue grows past its limit
            if (countEvents(writableDatabase) > 10000L) {
                // For example, 10000 rows become 10001 after this insert, which is over the limit,
                // so the oldest row is popped and 10000 remain. Starting from 9999, the insert
                // leaves 10000 and nothing is removed.
                SdkInstance.reportError("e55")
                // Only one row is dropped per insert, so the table stays at most one row above the
                // limit rather than being trimmed in bulk.
                popOldestEvent(writableDatabase)
            }
            // The returned id is the inserted row's id even when the pop removed an older row, and
            // it is -1 if the insert itself failed.
            return insert
        } catch (e: SQLException) {
            SdkInstance.reportError("fe55")
            throw IOException(e)
        } finally {
            // The writable database is closed after every call, whether the insert succeeded or
            // failed.
            database?.close()
        }
    }

    override fun handleConfigResponse(sdk: SdkInstance, statusCode: Int, body: String?): Boolean {
        // Any status other than 200 is rejected before the body is read, even when a body is
        // present.
        if (statusCode != 200) {
            // Each rejection reports its own code and returns false, leaving the current config in
            // place.
            ConfigManager.getInstance()
            SdkInstance.reportError("e100")
            return false
        }
        // A body that SdkUtils.isEmpty rejects is refused even with status 200.
        if (SdkUtils.isEmpty(body)) {
            ConfigManager.getInstance()
            SdkInstance.reportError("e119")
            return false
        }
        try {
            // A body that fails to parse lands in the JSONException handler, which reports both
            // e101 and e116 and returns false without touching the stored config.
            val json = JSONObject(body)
            val config = RemoteConfig(json)
            val manager = ConfigManager.getInstance()
            // Errors while storing the config are logged but do not stop the method from starting
            // the follow-up task and returning true.
            try {
                // The config is set in memory first and then written to preferences as JSON under
                // config_manager_config.
                manager.config = config
                try {
                    val editor = sdk.context.getSharedPreferences("singular-pref-config-manager", 0).edit()
                    editor.putString("config_manager_config", config.toJson().toString())
                    // commit writes the preferences synchronously on the calling thread.
                    editor.commit()
                } catch (e: Throwable) {
                    SdkUtils.logException(e)
                }
                // The fetch time is updated only once the config is assigned; persisting to
                // preferences may fail without preventing this.
                ConfigManager.updateFetchTime(-1L)
            } catch (e: Throwable) {
                SdkUtils.logException(e)
            }
            // target must be a ConfigFetcher; any other type throws ClassCastException, which the
            // JSONException handler does not catch.
            target as ConfigFetcher
            // A new single-thread executor is created for each successful response to run the
            // follow-up task off the calling thread.
            Executors.newSingleThreadExecutor().execute(SdkTask(sdk, 0))
            return true
        } catch (e: JSONException) {
            SdkUtils.logException(e)
            SdkInstance.reportError("e101")
            ConfigManager.getInstance()
            SdkUtils.logException(e)
            SdkInstance.reportError("e116")
            return false
        }
    }

    suspend fun fetchProfile(key: String): Result<Any?> {
        // The repository's Result is returned as it is, with no extra wrapping.
        return (target as ProfileRepository).load(key)
    }

    suspend fun submit(value: String, code: Int): Result<Unit> {
        return try {
            val client = target as ReportClient
            client.send(value, code)
            // A normal return from send becomes success(Unit).
            Result.success(Unit)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that the coroutine stops instead of reporting the
            // cancellation as a failure.
            throw e
        } catch (e: Throwable) {
            // Every other throwable, errors included, becomes a failed Result instead of
            // propagating.
            Result.failure(e)
        }
    }

    /**
     * Helpers shared by peekEvent, addEvent and popOldestEvent; each closes its own cursor but
     * leaves the database open for the caller to close.
     */
    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun countEvents(database: SQLiteDatabase): Long {
            var cursor: Cursor? = null
            try {
                // COUNT(_id) counts the rows whose _id is not null.
                cursor = database.rawQuery("SELECT COUNT(_id) FROM events", null)
                cursor.moveToFirst()
                // COUNT always yields exactly one row, so moveToFirst always succeeds and this
                // reads 0 for an empty table.
                return cursor.getLong(0)
            } catch (e: SQLException) {
                SdkInstance.reportError("fe58")
                throw IOException(e)
            } finally {
                cursor?.close()
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun minEventId(database: SQLiteDatabase): Long {
            var cursor: Cursor? = null
            try {
                cursor = database.rawQuery("SELECT MIN(_id) FROM events", null)
                cursor.moveToFirst()
                // MIN over an empty table yields a single SQL NULL row, which getLong reads as 0,
                // so callers see id 0 when there are no events.
                return cursor.getLong(0)
            } catch (e: SQLException) {
                SdkInstance.reportError("fe57")
                throw IOException(e)
            } finally {
                cursor?.close()
            }
        }

        // Reads and deletes the oldest queued event, or returns null if there is none
        @JvmStatic
        @Throws(IOException::class)
        fun popOldestEvent(database: SQLiteDatabase): String? {
            var cursor: Cursor? = null
            try {
                // The same id string is used for the read and the delete, so the value returned is
                // exactly the row that gets removed.
                val args = arrayOf(minEventId(database).toString())
                // Only the value column is selected; the row is picked by the _id that minEventId
                // returned.
                cursor = database.query("events", arrayOf("value"), "_id = ?", args, null, null, null)
                cursor.moveToFirst()
                // When no row has that id, nothing is deleted and null is returned.
                if (cursor.count == 0) {
                    return null
                }
                // The column is looked up by name here, while peekEvent reads index 0; both select
                // only value, so they read the same column.
                val value = cursor.getString(cursor.getColumnIndex("value"))
                database.delete("events", "_id = ?", args)
                // The value read before the delete is the one returned.
                return value
            } catch (e: SQLException) {
                SdkInstance.reportError("fe70")
                throw IOException(e)
            } finally {
                cursor?.close()
            }
        }
    }
}
