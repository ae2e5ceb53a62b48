/*
 * Acts as a general-purpose holder that keeps an integer kind and two untyped slots, target and
 * extra, and implements many callback and adapter interfaces over them. Each constructor fixes
 * what the slots hold, and each method casts the slots to the types it expects. The uses include
 * wrapping a MediaCodec as a synchronous adapter, building asynchronous codec adapters, and
 * finishing tasks and messenger RPCs. Others read and write a persisted installation JSON file,
 * hold a cross-process file lock, filter parsed manifests by stream keys, and forward ad and
 * notice like or unlike results. A few methods branch on kind, and the rest assume the slot layout
 * of one matching constructor.
 */
package app.ads.core

import adbridge.CallbackAdapter
import adcallbacks.AdCallback
import adcallbacks.FullScreenCallback
import valvabex.AdError
import valvabex.ClickResult
import valvabex.ClickResultListener
import adlisteners.FullScreenAdListener
import ads.FullScreenAd
import adsdk.AdResponse
import adsdk.ClickTarget
import adsdk.FailureInfo
import adtypes.AdEvent
import app.ads5.AdFormat
import app.ads2.Analytics
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.media.LoudnessCodecController
import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaFormat
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Messenger
import android.os.RemoteException
import android.os.Trace
import android.util.Log
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import app.AppInstance
import audio.LoudnessControllerWrapper
import browser.LinkOpener
import callbacks.RequestListener
import com.google.android.gms.cloudmessaging.zzd
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import core.CodecConfiguration
import app.dispatch3.TaskRunnable
import coroutine.ResumableContinuation
import datasource.SourceInputStream
import decoder.BufferCryptoInfo
import dialogs.DialogContexts
import errors.SdkError
import events.NoticeEvent
import events.NoticeItem
import extractor.DiscardingTrackOutput
import extractor.TrackOutput
import flow.SharedFlows
import functions.FunctionCallback
import hls.MediaPlaylist
import hls.MultivariantPlaylist
import hls.PlaylistParser
import hls.PlaylistParserFactory
import iab.IabClickCallback
import installations.EntryBuilder
import io.bidmachine.AdProcessCallback
import io.bidmachine.W_2
import io.bidmachine.u0_2
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException
import java.util.Objects
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import listeners.ListenerSupport
import mappers.AdErrorMapper
import mediacodec.AsyncCodecAdapter
import mediacodec.BufferEnqueuer
import mediacodec.CodecInfo
import mediacodec.FrameRenderedListenerAdapter
import mediacodec.HandlerThreadSupplier
import mediacodec.MediaCodecAdapter
import mediacodec.MediaCodecAdapterFactory
import mediautil.DeviceInfo
import mediautil.MediaLog
import network.RequestError
import notices.NoticeFragment
import offline.FilterableManifest
import org.json.JSONException
import org.json.JSONObject
import persistence.InstallationEntry
import persistence.InstallationEntryDefaults
import persistence.RegistrationStatus
import playcore.LoaderProvider
import playcore.ServiceClient
import review.ReviewClient
import review.ReviewModule
import review.ServiceConnector
import rewarded.RewardedAds
import rewarded.RewardedShowCallback
import session.TokenStore
import social.EventBus
import social.LikeActionListener
import source.SampleQueue
import storage.StorageManager
import support.ActivityTracker
import support.IndexedFunction
import sync.MapResult
import tasks.TaskRegistry
import tokens.TokenResult
import upstream.Parser
import util.Holder
import video.FrameRenderedCallback
import viewability.ViewabilityReason

/**
 * Every method casts target and extra without checking them, so calling a method on an instance
 * built for another purpose fails at the cast. onComplete, onError and the kind-only constructor
 * pick their behaviour from kind.
 */
class ActivityHolder(
    @JvmField val kind: Int,
    @JvmField var target: Any?,
    @JvmField var extra: Any?
) : Continuation<Bundle, Task<Bundle>>, OnCompleteListener<Any>, ViewBinding, PlaylistParserFactory,
    LoaderProvider<Any>, MediaCodecAdapter, MediaCodecAdapterFactory, FullScreenAdListener<FullScreenAd>,
    RequestListener, Parser<Any>, LikeActionListener, ClickResultListener<ClickResult> {

    /**
     * The content FrameLayout is not stored: target gets the layout, which getRoot returns, and
     * extra gets the toolbar.
     */
    constructor(layout: LinearLayout, content: FrameLayout, toolbar: Toolbar, kind: Int) : this(kind, layout, toolbar)

    /**
     * The refreshLayout argument is not stored; target is the first layout and extra the group.
     */
    constructor(layout: SwipeRefreshLayout, group: ViewGroup, refreshLayout: SwipeRefreshLayout, kind: Int) :
        this(kind, layout, group)

    /**
     * The argument order is swapped, so the first value goes into extra and the third into target;
     * flag is ignored.
     */
    constructor(extraValue: Any?, flag: Boolean, targetValue: Any?, kind: Int) : this(kind, targetValue, extraValue)

    /**
     * Kind 28 is the click-result form: onResult reads the AdCallback from target and the
     * IabClickCallback from extra.
     */
    constructor(callback: AdCallback, iabClickCallback: IabClickCallback) : this(28, callback, iabClickCallback)

    /**
     * The application context is stored rather than the given context; onClickThrough later
     * resolves a dialog context from it.
     */
    constructor(context: Context, callback: FullScreenCallback) : this(22, callback, context.applicationContext)

    /**
     * Afterwards exactly one of target (a Messenger) and extra (the compat wrapper) is non-null,
     * depending on the binder's interface descriptor.
     */
    @Throws(RemoteException::class)
    constructor(binder: IBinder) : this(0, null, null) {
        // interfaceDescriptor can be null, and Objects.equals compares it without throwing, so a
        // null descriptor ends in the rejection branch.
        val interfaceDescriptor = binder.interfaceDescriptor
        if (Objects.equals(interfaceDescriptor, "android.os.IMessenger")) {
            target = Messenger(binder)
            extra = null
        } else {
            // Any descriptor other than the two accepted ones, null included, is logged and
            // rejected with RemoteException, so no holder is created.
            if (!Objects.equals(interfaceDescriptor, "com.google.android.gms.iid.IMessengerCompat")) {
                Log.w("MessengerIpcClient", "Invalid interface descriptor: " + interfaceDescriptor)
                throw RemoteException()
            }
            extra = zzd(binder)
            target = null
        }
    }

    /**
     * Kind 14 keeps the function callback in target and the entry builder in extra.
     */
    constructor(callback: FunctionCallback, builder: EntryBuilder) : this(14, callback, builder)

    /**
     * Only kind 24 fills the slots here, with a new shared flow and an empty HashMap; every other
     * kind leaves both null.
     */
    constructor(kind: Int) : this(kind, null, null) {
        when (kind) {
            24 -> {
                target = SharedFlows.create()
                extra = HashMap<Any, Any>()
            }
        }
    }

    /**
     * The label TextView is not kept; kind 12 stores the root in target and the value view in
     * extra.
     */
    constructor(root: LinearLayout, label: TextView, value: TextView) : this(12, root, value)

    /**
     * Kind 13 starts with target null, and getPersistedFile fills it lazily with a File derived
     * from the AppInstance in extra.
     */
    constructor(app: AppInstance) : this(13, null, app)

    /**
     * Kind 20 backs the synchronous MediaCodecAdapter methods below; extra keeps the optional
     * loudness wrapper so release can undo the registration.
     */
    constructor(codec: MediaCodec, loudnessController: LoudnessControllerWrapper?) :
        this(20, codec, loudnessController) {
        // Loudness registration is attempted only from API 35, and only when a wrapper is passed.
        if (DeviceInfo.sdkInt >= 35 && loudnessController != null) {
            val controller = loudnessController.controller as LoudnessCodecController?
            if (controller == null || controller.addMediaCodec(codec)) {
                u0_2.k((loudnessController.codecs as HashSet<MediaCodec>).add(codec))
            }
        }
    }

    /**
     * The memoized function is built in the constructor body, where this is available to pass into
     * IndexedFunction.
     */
    constructor(states: Map<*, *>) : this(23, states, null) {
        extra = StorageManager("Java nullability annotation states").createMemoizedFunction(IndexedFunction(this, 18))
    }

    /**
     * target must be the root View, as stored by the layout constructors.
     */
    override fun getRoot(): View = target as View

    /**
     * No request error is ever treated as retryable.
     */
    override fun isRetryable(error: RequestError): Boolean = false

    override fun flush() {
        (target as MediaCodec).flush()
    }

    override fun getInputBuffer2(index: Int): ByteBuffer? = (target as MediaCodec).getInputBuffer(index)

    override fun getOutputBuffer2(index: Int): ByteBuffer? = (target as MediaCodec).getOutputBuffer(index)

    override fun getOutputFormat(): MediaFormat = (target as MediaCodec).outputFormat

    /**
     * The offset is always 0, and the adapter takes flags before presentationTimeUs while
     * MediaCodec takes them in the reverse order.
     */
    override fun queueInputBuffer2(index: Int, size: Int, flags: Int, presentationTimeUs: Long) {
        (target as MediaCodec).queueInputBuffer(index, 0, size, presentationTimeUs, flags)
    }

    /**
     * The offset is again 0; the framework CryptoInfo held by the wrapper is what reaches the
     * codec.
     */
    override fun queueSecureInputBuffer2(index: Int, cryptoInfo: BufferCryptoInfo, presentationTimeUs: Long, flags: Int) {
        val frameworkCryptoInfo = cryptoInfo.frameworkCryptoInfo
        (target as MediaCodec).queueSecureInputBuffer(index, 0, frameworkCryptoInfo, presentationTimeUs, flags)
    }

    /**
     * Passing false returns the buffer to the codec without rendering it.
     */
    override fun releaseOutputBuffer2(index: Int) {
        (target as MediaCodec).releaseOutputBuffer(index, false)
    }

    override fun detachOutputSurface2() {
        (target as MediaCodec).detachOutputSurface()
    }

    /**
     * Renders the buffer to the output surface at the given system time in nanoseconds.
     */
    override fun releaseOutputBufferAt(index: Int, renderTimeNs: Long) {
        (target as MediaCodec).releaseOutputBuffer(index, renderTimeNs)
    }

    override fun setParameters2(bundle: Bundle) {
        (target as MediaCodec).setParameters(bundle)
    }

    override fun setOutputSurface2(surface: Surface) {
        (target as MediaCodec).setOutputSurface(surface)
    }

    override fun setVideoScalingMode(mode: Int) {
        (target as MediaCodec).setVideoScalingMode(mode)
    }

    /**
     * The framework listener is wrapped in an adapter that is given this holder and the callback,
     * and the codec invokes it on the given handler.
     */
    override fun setOnFrameRenderedListener2(callback: FrameRenderedCallback, handler: Handler) {
        val listener = FrameRenderedListenerAdapter(this, callback, 1)
        (target as MediaCodec).setOnFrameRenderedListener(listener, handler)
    }

    /**
     * extra may be null when the holder was built without a loudness wrapper.
     */
    override fun release() {
        val loudnessController = extra as LoudnessControllerWrapper?
        val codec = target as MediaCodec
        try {
            // The codec is stopped before release only on API 30 to 32.
            if (DeviceInfo.sdkInt >= 30 && DeviceInfo.sdkInt < 33) {
                codec.stop()
            }
        } finally {
            // This mirrors the constructor's API 35 registration, so the wrapper's set does not
            // keep a released codec.
            if (DeviceInfo.sdkInt >= 35 && loudnessController != null) {
                loudnessController.removeCodec(codec)
            }
            codec.release()
        }
    }

    @Throws(IOException::class)
    override fun createCodec(configuration: CodecConfiguration): AsyncCodecAdapter {
        val codecName = (configuration.codecInfo as CodecInfo).name
        var adapter: AsyncCodecAdapter? = null
        var codec: MediaCodec? = null
        try {
            // The trace section covers creating the codec and building the adapter; configure runs
            // after it ends.
            Trace.beginSection("createCodec:$codecName")
            codec = MediaCodec.createByCodecName(codecName)
            val enqueuer = BufferEnqueuer(codec, (extra as HandlerThreadSupplier).get() as HandlerThread)
            adapter = AsyncCodecAdapter(
                codec,
                (target as HandlerThreadSupplier).get() as HandlerThread,
                enqueuer,
                configuration.loudnessController as LoudnessControllerWrapper?
            )
            Trace.endSection()
            val surface = configuration.surface as Surface?
            // Flag 8 configures the codec with a detached surface when no surface is given.
            val flags =
                if (surface == null && (configuration.codecInfo as CodecInfo).detachedSurfaceSupported && DeviceInfo.sdkInt >= 35) 8 else 0
            // Configuration happens on the adapter rather than the raw codec, so a failure here is
            // cleaned up through adapter.release.
            AsyncCodecAdapter.configure(
                adapter,
                configuration.mediaFormat as MediaFormat?,
                surface,
                configuration.crypto as MediaCrypto?,
                flags
            )
            return adapter
        } catch (e: Exception) {
            // Once the adapter exists, releasing it is used instead of releasing the codec
            // directly. If only the codec was created, for example when building the
            // BufferEnqueuer throws, the bare codec is released. In both cases the original
            // exception is rethrown.
            if (adapter == null) {
                if (codec != null) {
                    codec.release()
                }
            } else {
                adapter.release()
            }
            throw e
        }
    }

    override fun dequeueInputBufferIndex(): Int {
        // A zero timeout makes this return at once, with a negative index when no input buffer is
        // free.
        return (target as MediaCodec).dequeueInputBuffer(0L)
    }

    /**
     * A zero timeout means the call never blocks; every negative status except -3 goes back to the
     * caller.
     */
    override fun dequeueOutputBufferIndex(bufferInfo: MediaCodec.BufferInfo): Int {
        var index: Int
        do {
            index = (target as MediaCodec).dequeueOutputBuffer(bufferInfo, 0L)
        } while (index == -3)
        return index
    }

    /**
     * The task argument is unused; only the completion source in extra is removed from the
     * client's pending set, under the client's own lock.
     */
    private fun removeCompletionListener(task: Task<Any>) {
        val client = target as ServiceClient
        val completionSource = extra as TaskCompletionSource<*>
        synchronized(client.lock) {
            client.pendingTasks.remove(completionSource)
        }
    }

    override fun onComplete(task: Task<Any>) {
        when (kind) {
            // Kind 2 stores the token, or null when the task failed, before resuming the
            // continuation with the same value, so resumed code already sees it stored.
            2 -> {
                val token: String?
                if (task.isSuccessful) {
                    token = (task.result as TokenResult).token
                } else {
                    token = null
                }
                (target as TokenStore).token = token
                (extra as ResumableContinuation).resumeWith(token)
            }
            // Kind 21 keeps a ServiceClient rather than a TaskRegistry in target, so it takes a
            // separate path.
            21 -> removeCompletionListener(task)
            else -> {
                val registry = target as TaskRegistry
                val completionSource = extra as TaskCompletionSource<*>
                synchronized(registry.lock) {
                    registry.pendingTasks.remove(completionSource)
                }
            }
        }
    }

    /**
     * target is the RPC object and extra the original request bundle. A successful reply
     * containing the "google.messenger" key triggers one resend of that bundle, and the new task
     * is returned. Otherwise the incoming task is returned unchanged, failed tasks included.
     */
    override fun then(task: Task<Bundle>): Task<Bundle> {
        val rpc = target as MessagingRpc
        var result = task
        if (result.isSuccessful) {
            val response: Bundle? = result.result
            if (response != null && response.containsKey("google.messenger")) {
                result = rpc.sendRequest(extra as Bundle).onSuccessTask(RpcExecutors.direct, RpcContinuations.unwrap)
            }
        }
        return result
    }

    override fun createParser(): Parser<Any> {
        // The new kind-25 holder keeps the stream-key list from extra, so resolveSource on it
        // filters every parsed manifest.
        return ActivityHolder(25, (target as com.google.android.material.shape.e_2).u(), extra as List<*>?)
    }

    override fun withTransform(multivariantPlaylist: MultivariantPlaylist, previousPlaylist: MediaPlaylist?): Parser<Any> {
        // This is the HLS variant: the wrapped parser is a PlaylistParser for the given
        // multivariant playlist and optional previous media playlist.
        return ActivityHolder(25, PlaylistParser(multivariantPlaylist, previousPlaylist), extra as List<*>?)
    }

    /**
     * Each call builds a fresh ServiceConnector from the provider in extra and a fresh
     * ReviewClient around the ReviewModule's context.
     */
    override fun createLoader(): Any {
        val context = ((target as Holder).value as ReviewModule).context
        val connector = (extra as LoaderProvider<*>).createLoader()
        return ReviewClient(context, connector as ServiceConnector)
    }

    @Throws(IOException::class)
    override fun resolveSource(uri: Uri, stream: SourceInputStream): Any {
        val manifest = (target as Parser<*>).resolveSource(uri, stream) as FilterableManifest
        val streamKeys = extra as List<Any>?
        return if (streamKeys != null && !streamKeys.isEmpty()) manifest.copy(streamKeys) as FilterableManifest else manifest
    }

    /**
     * This is double-checked lazy initialisation on this. The file name embeds the app's
     * persistence key, so each AppInstance gets its own PersistedInstallation file in filesDir.
     */
    fun getPersistedFile(): File {
        if ((target as File?) == null) {
            synchronized(this) {
                if ((target as File?) == null) {
                    val app = extra as AppInstance
                    // The app must not be deleted before its context and key are read.
                    app.checkNotDeleted()
                    val filesDir = app.applicationContext.filesDir
                    val fileName = "PersistedInstallation." + (extra as AppInstance).persistenceKey() + ".json"
                    target = File(filesDir, fileName)
                }
            }
        }
        return target as File
    }

    /**
     * The JSON is written to a temporary file in the same directory and then renamed onto the
     * persisted name, so a half-written file never sits under that name. JSON and IO failures are
     * swallowed, leaving the previous file in place.
     */
    fun writePersistedInstallation(entry: InstallationEntry) {
        try {
            val json = JSONObject()
            json.put("Fid", entry.fid)
            // The status is stored as the enum ordinal, and readPersistedInstallation maps it back
            // through values(), so reordering RegistrationStatus changes what existing files mean.
            json.put("Status", entry.registrationStatus.ordinal)
            json.put("AuthToken", entry.authToken)
            json.put("RefreshToken", entry.refreshToken)
            json.put("TokenCreationEpochInSecs", entry.tokenCreationEpochInSecs)
            json.put("ExpiresInSecs", entry.expiresInSecs)
            json.put("FisError", entry.fisError)
            val app = extra as AppInstance
            app.checkNotDeleted()
            val tmpFile = File.createTempFile("PersistedInstallation", "tmp", app.applicationContext.filesDir)
            val outputStream = FileOutputStream(tmpFile)
            outputStream.write(json.toString().toByteArray(Charsets.UTF_8))
            outputStream.close()
            // A failed rename is turned into an IOException, which the catch below absorbs.
            if (!tmpFile.renameTo(getPersistedFile())) {
                throw IOException("unable to rename the tmpfile to PersistedInstallation")
            }
        } catch (e: JSONException) {
        } catch (e: IOException) {
        }
    }

    /**
     * The values are set before counting down, so a thread woken from await on the latch reads the
     * delivered map.
     */
    fun deliverValues(values: HashMap<*, *>) {
        (extra as MapResult).values = values
        (target as CountDownLatch).countDown()
    }

    override fun onLoadFailure(fullScreenAd: FullScreenAd, error: AdError) {
        (target as CallbackAdapter).onError(error)
    }

    /**
     * AdErrorMapper receives INTERNAL_UNKNOWN_ERROR as the fallback for the failure, and the
     * result goes to the show-fail handler of the adapter's process callback.
     */
    override fun onShowFailure(fullScreenAd: FullScreenAd, failure: FailureInfo?) {
        val internalUnknownError = SdkError.INTERNAL_UNKNOWN_ERROR
        val error = AdErrorMapper.toSdkError(failure, internalUnknownError)
        ((target as CallbackAdapter).processCallback as AdProcessCallback).processShowFail(error)
    }

    /**
     * target is the Activity and extra the placement string passed to showAd. The load listener is
     * cleared first in every case, even when nothing is shown afterwards.
     */
    fun showRewardedAd() {
        val manager = RewardedAds.manager
        if (manager != null) {
            manager.loadListener = null
        }
        val activity = target as Activity
        if (activity.isFinishing) {
            return
        }
        // An ad is shown only when ads are enabled, the manager is initialised, rewarded video is
        // enabled and a rewarded ad is loaded. The show listener is installed before showAd so it
        // receives that show's callbacks.
        if (!RewardedAds.adsDisabled) {
            val adManager = RewardedAds.manager
            if (adManager != null) {
                val showCallback = RewardedShowCallback()
                showCallback.activity = activity
                if (adManager.isInitialized && adManager.isFormatEnabled(AdFormat.REWARDED_VIDEO)) {
                    adManager.showListener = showCallback
                    val rewardedAd = adManager.rewardedAd
                    if (rewardedAd != null) {
                        val customData = adManager.customData
                        rewardedAd.showAd(extra as String?, customData)
                        adManager.trackEvent(AdEvent.ADAPTER_REWARD_TRY_SHOW)
                    }
                }
            }
        }
    }

    /**
     * A missing, unreadable or malformed file becomes an empty JSONObject, so every field falls
     * back to its default instead of throwing.
     */
    fun readPersistedInstallation(): InstallationEntry {
        val outputStream = ByteArrayOutputStream()
        val buffer = ByteArray(16384)
        val json: JSONObject = try {
            FileInputStream(getPersistedFile()).use { inputStream ->
                while (true) {
                    // The file is read in 16384-byte chunks into the growing output stream until
                    // read reports end of stream.
                    val read = inputStream.read(buffer, 0, 16384)
                    if (read < 0) {
                        break
                    }
                    outputStream.write(buffer, 0, read)
                }
                JSONObject(outputStream.toString())
            }
        } catch (e: IOException) {
            JSONObject()
        } catch (e: JSONException) {
            JSONObject()
        }
        val fid = json.optString("Fid", null)
        val attemptMigration = RegistrationStatus.ATTEMPT_MIGRATION
        // A file without "Status" yields the ATTEMPT_MIGRATION ordinal. For example, a file
        // holding only a Fid reads back with that Fid, ATTEMPT_MIGRATION, null tokens and zero
        // times.
        val status = json.optInt("Status", attemptMigration.ordinal)
        val authToken = json.optString("AuthToken", null)
        val refreshToken = json.optString("RefreshToken", null)
        val tokenCreationEpochInSecs = json.optLong("TokenCreationEpochInSecs", 0L)
        val expiresInSecs = json.optLong("ExpiresInSecs", 0L)
        val fisError = json.optString("FisError", null)
        val defaults = InstallationEntryDefaults.INSTANCE
        val builder = EntryBuilder()
        // Defaults are set on the builder first, and the values read from the JSON then overwrite
        // them.
        builder.tokenCreationEpochInSecs = 0L
        builder.setRegistrationStatus(attemptMigration)
        builder.expiresInSecs = 0L
        builder.fid = fid
        // The stored ordinal indexes values() directly, so a number outside the enum's range
        // throws here.
        builder.setRegistrationStatus(RegistrationStatus.values()[status])
        builder.authToken = authToken
        builder.refreshToken = refreshToken
        builder.tokenCreationEpochInSecs = tokenCreationEpochInSecs
        builder.expiresInSecs = expiresInSecs
        builder.fisError = fisError
        return builder.build()
    }

    /**
     * This is used on the kind-6 holder from acquireLock. The lock is released before its channel
     * is closed. An IOException from release skips the close, and errors are logged rather than
     * thrown.
     */
    fun releaseLock() {
        try {
            (extra as FileLock).release()
            (target as FileChannel).close()
        } catch (e: IOException) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e)
        }
    }

    /**
     * target lists track types in the same order as the SampleQueue array in extra. For example,
     * with types [1, 2] a request for type 2 returns queue index 1. With duplicate types the first
     * match wins.
     */
    fun getTrackOutput(trackType: Int): TrackOutput {
        var i = 0
        while (true) {
            val trackTypes = target as IntArray
            if (i >= trackTypes.size) {
                break
            }
            if (trackType == trackTypes[i]) {
                return (extra as Array<SampleQueue>)[i]
            }
            i++
        }
        // An unmatched type gets a fresh DiscardingTrackOutput, so its samples are dropped rather
        // than failing the load.
        MediaLog.warn("BaseMediaChunkOutput", "Unmatched track of type: $trackType")
        return DiscardingTrackOutput()
    }

    /**
     * On an error result, the click-error hook fires and the error goes to the adapter in target.
     * onClickProcessed runs in every case, after any error handling.
     */
    override fun onResult(input: ClickResult) {
        val isError = input.isError
        val iabClickCallback = extra as IabClickCallback
        if (isError) {
            iabClickCallback.onClickError()
            (target as CallbackAdapter).onError(input.error)
        }
        iabClickCallback.onClickProcessed()
    }

    override fun onError() {
        when (kind) {
            // Kind 7 has the Activity in target. The load listener is cleared first, and the UI
            // steps run only while the activity is not finishing.
            7 -> {
                val manager = RewardedAds.manager
                if (manager != null) {
                    manager.loadListener = null
                }
                val activity = target as Activity
                if (!activity.isFinishing) {
                    val dialog: Dialog? = RewardedAds.loadingDialog
                    if (dialog != null && dialog.isShowing) {
                        // The shared dialog field is read again before dismissing instead of
                        // reusing the earlier reference.
                        val loadingDialog: AppCompatDialog? = RewardedAds.loadingDialog
                        if (loadingDialog != null) {
                            loadingDialog.dismiss()
                        }
                    }
                    Toast.makeText(activity, "Can't load ad, try again later", Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                // Other kinds keep a NoticeItem in target and a Holder of the NoticeFragment in
                // extra. The runnable is queued on the UI thread only while the fragment is added.
                val holder = extra as Holder
                if ((holder.value as NoticeFragment).isAdded) {
                    (holder.value as NoticeFragment).hostActivity.runOnUiThread(TaskRunnable(20, this, target as NoticeItem))
                }
            }
        }
    }

    override fun onFailure(error: Throwable) {}

    override fun execute(input: ClickResult) {
        // ListenerSupport receives this holder together with the result.
        ListenerSupport.execute(this, input)
    }

    override fun onBrokenCreative(fullScreenAd: FullScreenAd, adResponse: AdResponse) {
        val params = AdErrorMapper.toEventParams(adResponse)
        ((target as CallbackAdapter).processCallback as AdProcessCallback).onBrokenCreativeEvent(params)
    }

    override fun onBidEvent(fullScreenAd: FullScreenAd) {
    }

    /**
     * The dialog context is found from the application context stored by the kind-22 constructor,
     * and the click target is opened there.
     */
    override fun onClickThrough(fullScreenAd: FullScreenAd, clickTarget: ClickTarget) {
        val activityReference = ActivityTracker.currentActivity
        val context = DialogContexts.findDialogContext(extra as Context, null)
        LinkOpener.open(context, clickTarget)
    }

    override fun onResultReady(fullScreenAd: FullScreenAd) {
    }

    override fun onImpression(fullScreenAd: FullScreenAd) {
    }

    override fun onNetworkViewability(fullScreenAd: FullScreenAd, reason: ViewabilityReason, detail: Holder?) {
        // A viewability error is created only when detail is present, carrying code 108 and the
        // detail string. Otherwise null is reported with the reason.
        val error = if (detail != null) SdkError(108, detail.value as String) else null
        ((target as CallbackAdapter).processCallback as AdProcessCallback).onNetworkViewabilityEvent(reason, error)
    }

    override fun onNoFill(fullScreenAd: FullScreenAd, failure: FailureInfo?) {
        // NO_FILL is the fallback passed to the mapper, and the result goes to the adapter's
        // load-failed path.
        val noFill = SdkError.NO_FILL
        val error = AdErrorMapper.toSdkError(failure, noFill)
        (target as CallbackAdapter).onLoadFailed(error)
    }

    override fun onAdExpired(fullScreenAd: FullScreenAd) {
        (target as CallbackAdapter).onExpired()
    }

    /**
     * Unlike the other ad callbacks, this one casts target to W_2 instead of CallbackAdapter.
     */
    override fun onAdLoaded(fullScreenAd: FullScreenAd) {
        ((target as W_2).b as AdProcessCallback).processLoadSuccess()
    }

    /**
     * The like path builds a kind-11 notice event and marks it liked only for notice type 8, then
     * posts it under the fragment's event key. Analytics are logged for types 2 and 8 only.
     */
    override fun onSuccess() {
        val event = NoticeEvent(11, target as NoticeItem)
        val holder = extra as Holder
        if ((holder.value as NoticeFragment).noticeType == 8) {
            event.liked = true
        }
        val eventBus = EventBus.getInstance()
        val fragment = holder.value as NoticeFragment
        eventBus.post(event, fragment.eventKey)
        val noticeType = fragment.noticeType
        if (noticeType != 2) {
            if (noticeType == 8) {
                Analytics.logEvent(null, "notice_likedMe_like_clicked")
            }
        } else {
            Analytics.logEvent(null, "notice_visitors_like_clicked")
        }
    }

    override fun onClosed(fullScreenAd: FullScreenAd) {
        // Finished is signalled before closed, and only when the controller's finished flag is
        // set; closed is always signalled.
        val finished = (fullScreenAd.controller.state.finished as AtomicBoolean).get()
        val callback = target as FullScreenCallback
        if (finished) {
            ((callback as W_2).b as AdProcessCallback).processFinished()
        }
        ((callback as W_2).b as AdProcessCallback).processClosed()
    }

    /**
     * The unlike path builds a kind-11 event and clears liked for type 8. For type 4 it also
     * queues a task with the event on the fragment's handler, which runs after the event-bus post
     * below.
     */
    override fun onRetry() {
        val event = NoticeEvent(11, target as NoticeItem)
        val holder = extra as Holder
        val fragment = holder.value as NoticeFragment
        val noticeType = fragment.noticeType
        if (noticeType == 8) {
            event.liked = false
        } else if (noticeType == 4) {
            fragment.handler.post(TaskRunnable(21, this, event))
        }
        val eventBus = EventBus.getInstance()
        val currentFragment = holder.value as NoticeFragment
        eventBus.post(event, currentFragment.eventKey)
        // Analytics names follow the notice type: 2 visitors, 4 iLiked, 8 likedMe, 16 mutual. Any
        // other type logs nothing.
        val currentType = currentFragment.noticeType
        if (currentType != 2) {
            if (currentType != 4) {
                if (currentType != 8) {
                    if (currentType == 16) {
                        Analytics.logEvent(null, "notice_mutual_unlike_clicked")
                    }
                } else {
                    Analytics.logEvent(null, "notice_likedMe_unlike_clicked")
                }
            } else {
                Analytics.logEvent(null, "notice_iLiked_unlike_clicked")
            }
        } else {
            Analytics.logEvent(null, "notice_visitors_unlike_clicked")
        }
    }

    companion object {
        /**
         * Opens or creates generatefid.lock in filesDir and blocks in channel.lock until an
         * exclusive lock is held across processes. The result is a kind-6 holder that callers must
         * pass to releaseLock. A null result means no lock was obtained, and callers must handle
         * it.
         */
        @JvmStatic
        fun acquireLock(context: Context): ActivityHolder? {
            var channel: FileChannel? = null
            var lock: FileLock? = null
            try {
                val file = File(context.filesDir, "generatefid.lock")
                channel = RandomAccessFile(file, "rw").channel
                // FileChannel.lock throws OverlappingFileLockException when this JVM already holds
                // an overlapping lock on the file.
                lock = channel.lock()
                return ActivityHolder(6, channel, lock)
            } catch (e: Throwable) {
                // Only IOException, Error and OverlappingFileLockException are absorbed. Other
                // throwables are rethrown without the cleanup below.
                if (e !is IOException && e !is Error && e !is OverlappingFileLockException) {
                    throw e
                }
                Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e)
                // Partial acquisitions are undone before returning null, and any failures while
                // undoing them are ignored.
                if (lock != null) {
                    try {
                        lock.release()
                    } catch (ignored: IOException) {
                    }
                }
                if (channel != null) {
                    try {
                        channel.close()
                    } catch (ignored: IOException) {
                    }
                }
                return null
            }
        }
    }
}
