package app.valvabex

import android.graphics.Bitmap
import android.graphics.Shader
import android.net.Uri
import android.os.RemoteException
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.media.SubmitHelper
import appaccess.ApplicationLocator
import bmutils.AdError
import bmutils.TimeConverter
import bytes.ByteReader
import bytes.CueConsumer
import bytes.DeviceInfo
import app.di.ErrorSuccessCallback
import app.di.PickCallback
import app.di.ResultCallback
import app.di.ScreenCallbacks
import chars.CharType
import chars.CharTypes
import app.chat.ChatManager
import app.chat.ChatFragment as ChatScreen
import app.chat.model.ChatMessage
import app.chat.model.UserProfile
import com.dalralin.android.CuApplication
import com.dalralin.android.login.RegisterOrLoginActivity
import com.explorestack.protobuf.Struct
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.internal.BaseGmsClient
import com.google.android.gms.identitycredentials.GetCredentialRequest
import com.google.android.gms.internal.identity_credentials.zza
import com.google.android.gms.internal.identity_credentials.zzc
import com.google.android.gms.tasks.TaskCompletionSource
import completion.CompletionEvent
import completion.CompletionListener
import credentials.CredentialService
import credentials.CredentialServiceProxy
import credentials.ResultSource
import credentials.ResultSourceClient
import cues.CueBuilder
import cues.CueItem
import app.dispatch3.Observable
import eventlog.EventErrorLog
import eventlog.EventSentLog
import executors.ValueExecutor
import format.NameFormatter
import app.text.CommonHelpers
import app.brivofen.DelayedCardAction
import app.brivofen.BrivoFenFragment
import insets.InsetPaddingHelper
import io.bidmachine.AdsType
import io.bidmachine.ApiRequest
import io.bidmachine.media3.common.b_2
import io.bidmachine.protobuf.AdExtension
import io.bidmachine.protobuf.analytics.events.SDKEvent
import io.bidmachine.protobuf.rendering.Rendering
import io.bidmachine.protobuf.rendering.RenderingTaskPermission
import io.bidmachine.protobuf.sdk.Error
import io.bidmachine.u0_2
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.nio.charset.StandardCharsets
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import kotlin.coroutines.Continuation
import loading.LoadRepository
import mediatypes.ProfileOptions
import network.HttpMethod
import network.NetworkLogger
import org.json.JSONObject
import photos.PhotoPickerScreen
import processing.ProcessorListener
import app.auth.ui.DelayedAction
import app.auth.ui.RegisterFragment
import settingsio.StreamUtils
import shaders.ShaderProvider
import storage.SettingsStorage
import subtitles.MraidAdView
import subtitles.ParseOptions
import subtitles.ParsedSubtitle
import subtitles.TimedCues
import tasks.PostedTask
import verification.ClickVerificationListener
import verification.VerificationResult as ResultCode
import webvtt.CueInfoBuilder
import webvtt.VttParser

/** Shared callback implementation; the behaviour of several callbacks depends on [kind]. */
@Suppress("UNCHECKED_CAST")
class MultiCallbackHandler(
    @JvmField var target: Any?,
    @JvmField val kind: Int,
) : MraidAdView,
    RemoteCall<Any, Any>,
    ErrorSuccessCallback,
    PickCallback,
    ScreenCallbacks,
    ResultCallback,
    OnApplyWindowInsetsListener,
    ClickVerificationListener,
    ShaderProvider,
    ValueExecutor,
    CompletionListener {

    constructor(kind: Int, flag: Boolean) : this(null, kind)

    /**
     * The default configuration instance is stored as null, so sendAdEvent treats it as absent and
     * returns false.
     */
    constructor(configuration: AdExtension.EventConfiguration?) : this(
        if (configuration === AdExtension.EventConfiguration.getDefaultInstance()) null else configuration,
        2
    )

    /**
     * Kind 1 targets the cached settings file under the storage root that readCachedSettings
     * reads.
     */
    constructor(storage: SettingsStorage) : this(File(storage.rootDir as File, "com.crashlytics.settings.json"), 1)

    /**
     * Kinds 17 and 24 get their own target object; every other kind gets a ByteReader, which
     * parseWebvttSamples requires.
     */
    constructor(kindValue: Int) : this(null, kindValue) {
        when (kindValue) {
            17 -> target = Observable(17)
            24 -> target = Executors.newSingleThreadExecutor()
            else -> target = ByteReader()
        }
    }

    companion object {
        @JvmField
        var cachedInstance: MultiCallbackHandler? = null

        @JvmStatic
        fun sendAdEvent(
            event: AdExtension.EventConfiguration?,
            action: Int,
            isBillable: Boolean,
            startNanos: Long,
            endNanos: Long,
            adType: AdsType?,
            network: String?,
            price: Double?,
            customParams: Struct?,
            error: AdError?
        ): Boolean {
            // Any failure while building or sending is logged and reported as false rather than
            // thrown.
            try {
                // Only actions listed in the configuration are reported; an event with no URL is
                // dropped before anything is logged.
                if (event == null || !event.actionsList.contains(action)) return false
                val url = event.url
                if (url.isNullOrEmpty()) return false
                // The send or error is logged locally before the request is built, so it is
                // recorded even if building the request later throws.
                if (error == null) {
                    NetworkLogger.log(EventSentLog(action, 0))
                } else {
                    NetworkLogger.log(EventErrorLog(action, error, 0))
                }
                val sdkEvent = SDKEvent.newBuilder()
                    .setAction(action)
                    .setBillable(isBillable)
                    .setContext(event.context)
                    .setStartTime(TimeConverter.toTimestamp(startNanos))
                    .setFinishTime(TimeConverter.toTimestamp(endNanos))
                // Optional fields are set only when present, leaving them unset in the event
                // otherwise.
                adType?.let { sdkEvent.setAdType(NameFormatter.format(it.name)) }
                if (!network.isNullOrEmpty()) {
                    sdkEvent.setNetwork(NameFormatter.format(network))
                }
                price?.let { sdkEvent.setPrice(it) }
                if (customParams != null) {
                    sdkEvent.setCustomParams(customParams)
                }
                if (error != null) {
                    val errorBuilder = Error.newBuilder()
                        .setError(
                            Error.Data.newBuilder()
                                .setCode(error.code)
                                .setDescription(error.description)
                                .build()
                        )
                    // The nested reason is attached only when the error carries one; only its code
                    // and description are copied.
                    val cause = error.reason
                    if (cause != null) {
                        errorBuilder.setReason(
                            Error.Data.newBuilder()
                                .setCode(cause.code)
                                .setDescription(cause.description)
                                .build()
                        )
                    }
                    sdkEvent.setError(errorBuilder)
                }
                ApiRequest.Builder<Any, Any>()
                    .url(url)
                    .setMethod(HttpMethod.Post)
                    .setDataBinder(ApiRequest.ApiEventDataBinder())
                    .setRequestData(sdkEvent.build())
                    .request()
                return true
            } catch (th: Throwable) {
                NetworkLogger.logError(th)
                return false
            }
        }

        @JvmStatic
        fun ofSingleChar(str: String?): MultiCallbackHandler {
            // Only a string of exactly one character maps to a char type; null, empty or longer
            // strings map to UNINITIALIZED.
            return MultiCallbackHandler(
                if (!TextUtils.isEmpty(str) && str != null && str.length <= 1) CharTypes.of(str[0]) else CharType.UNINITIALIZED,
                29
            )
        }
    }

    private fun noOp() {}

    override fun onClickVerified(verification: Any?) {
        val state = verification as ResultCode
        val success = state.verified
        val helper = target as SubmitHelper
        // A payload is forwarded only for a verified click, but the click is completed in both
        // cases.
        if (success) {
            helper.adProcessCallback.processClickVerified(state.payload)
        }
        SubmitHelper.completeClick(helper)
    }

    override fun onProgress(i: Int) {
        val fragment = target as RegisterFragment
        // The delayed action is posted only while the fragment is attached and has an activity.
        if (fragment.isAdded && fragment.activity != null) {
            fragment.requireActivity().runOnUiThread(DelayedAction(fragment, 3))
        }
    }

    @Throws(RemoteException::class)
    override fun accept(client: Any, completionSource: Any) {
        val apiClient: BaseGmsClient<*> = client as ResultSourceClient
        val taskSource = completionSource as TaskCompletionSource<*>
        val request = target as GetCredentialRequest
        val clientCallback = ResultSource(taskSource)
        // Callback and request are written into the parcel in this order after the interface
        // token, then sent as transaction 1.
        val service: zza = apiClient.service as CredentialService as CredentialServiceProxy
        val parcel = service.obtainAndWriteInterfaceToken()
        zzc.zzc(parcel, clientCallback)
        zzc.zzb(parcel, request)
        service.transactAndReadExceptionReturnVoid(1, parcel)
    }

    /**
     * Kind 9 re-enables the chat buttons; kind 14 either records the pending action while the
     * fragment is detached or runs it on the UI thread; other kinds do nothing.
     */
    override fun onNoResult() {
        when (kind) {
            9 -> {
                val screen = target as ChatScreen
                screen.sendButton.isEnabled = true
                screen.attachButton.isEnabled = true
            }
            14 -> {
                val fragment = target as BrivoFenFragment
                if (!fragment.isAdded) {
                    fragment.pendingAction = 14
                } else {
                    fragment.hostActivity.runOnUiThread(DelayedCardAction(this, 1))
                }
            }
        }
    }

    override fun getShader(active: Boolean): Shader? {
        return target as Shader?
    }

    override fun onFailure(th: Throwable) {}

    /**
     * Walks a sequence of top-level boxes, each an 8-byte header (32-bit size that includes the
     * header, then a 32-bit type) followed by its body; the reader is limited to offset +
     * remaining so reads never run into bytes past this sample.
     */
    override fun parseWebvttSamples(data: ByteArray, offset: Int, remaining: Int, options: ParseOptions, consumer: CueConsumer) {
        val parsableByteArray = target as ByteReader
        parsableByteArray.reset(data, offset + remaining)
        parsableByteArray.setPosition(offset)
        val result = ArrayList<CueItem>()
        while (parsableByteArray.bytesLeft() > 0) {
            u0_2.e(
                "Incomplete Mp4Webvtt Top Level box header found.",
                parsableByteArray.bytesLeft() >= 8
            )
            // The size is read before it is checked, so the check below must compare boxSize - 8
            // against what is left after the header has been consumed.
            val boxSize = parsableByteArray.readInt()
            val topLevelType = parsableByteArray.readInt()
            u0_2.e(
                "Invalid Mp4Webvtt Top Level box size found.",
                boxSize >= 8 && boxSize - 8 <= parsableByteArray.bytesLeft()
            )
            // "vttc" box
            if (topLevelType == 1987343459) {
                // Child boxes are parsed only within this box's body; boxesRemaining counts down
                // by each child header and payload until the body is used up.
                var boxesRemaining = boxSize - 8
                var cueText: CharSequence? = null
                var cueBuilder: CueBuilder? = null
                while (boxesRemaining > 0) {
                    u0_2.e(
                        "Incomplete vtt cue box header found.",
                        boxesRemaining >= 8
                    )
                    val contentSize = parsableByteArray.readInt()
                    val boxType = parsableByteArray.readInt()
                    boxesRemaining -= 8
                    // contentSize includes its own 8-byte header, so a child of size 8 has an
                    // empty payload and a size below 8 fails the check.
                    val payloadSize = contentSize - 8
                    u0_2.e(
                        "Invalid vtt cue box size found.",
                        payloadSize >= 0 && payloadSize <= boxesRemaining && payloadSize <= parsableByteArray.bytesLeft()
                    )
                    // The payload is decoded before skipping past it because the skip advances
                    // position; both use the same payloadSize, so the reader stays aligned on the
                    // next child header.
                    val payload = String(parsableByteArray.data, parsableByteArray.position, payloadSize, StandardCharsets.UTF_8)
                    parsableByteArray.skipBytes(payloadSize)
                    boxesRemaining -= payloadSize
                    // "sttg" holds cue settings, "payl" holds cue text
                    if (boxType == 1937011815) {
                        val newBuilder = CueInfoBuilder()
                        VttParser.parseSettings(payload, newBuilder)
                        cueBuilder = newBuilder.build()
                    } else if (boxType == 1885436268) {
                        cueText = VttParser.parseText(null, payload.trim(), Collections.emptyList())
                    }
                }
                // A cue box with no text child still yields a cue, with empty text, so each cue
                // box adds exactly one entry to the result.
                if (cueText == null) cueText = ""
                // When a settings child was present its builder carries the position settings and
                // only the text is added; otherwise a default builder is used.
                val cue = if (cueBuilder != null) {
                    cueBuilder.text = cueText
                    cueBuilder.build()
                } else {
                    val newBuilder = CueInfoBuilder()
                    newBuilder.text = cueText
                    newBuilder.build().build()
                }
                result.add(cue)
            } else {
                // Boxes of any other type are skipped whole; the earlier size check ensures
                // boxSize - 8 fits in what is left.
                parsableByteArray.skipBytes(boxSize - 8)
            }
        }
        // All cues from this sample go to the consumer in one call, even when the list is empty.
        consumer.accept(TimedCues(result, -9223372036854775807L, -9223372036854775807L))
    }

    override fun execute(value: Any?) {
        CommonHelpers.runDefault(this, value)
    }

    override fun onComplete(event: CompletionEvent) {
        (target as (Any?) -> Any?).invoke(null)
    }

    override fun onResult(result: List<*>) {
        when (kind) {
            9 -> {
                val screen = target as ChatScreen
                // Without an open chat the picked images are discarded and the buttons restored as
                // for an empty result.
                if (screen.chatInfo == null) {
                    onNoResult()
                    return
                }
                val uris = result as List<Uri>
                for (uri in uris) {
                    // URIs that cannot be decoded into a bitmap are skipped.
                    val bitmap = screen.screenActivity.contentResolver.openInputStream(uri)?.use { android.graphics.BitmapFactory.decodeStream(it) } ?: continue
                    val baos = ByteArrayOutputStream()
                    // Each image is sent as a full-quality JPEG inside a base64 data URI.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                    val base64 = Base64.encodeToString(baos.toByteArray(), 0)
                    val imageData = "data:image/jpg;base64,$base64"
                    val message = ChatMessage(
                        ChatManager.getInstance().latestTime.incrementAndGet(),
                        screen.chatInfo!!.id,
                        imageData,
                        bitmap,
                        12
                    )
                    screen.adapter!!.insertMessage(message)
                    screen.sendButton.isEnabled = true
                    screen.attachButton.isEnabled = true
                    ChatManager.getInstance().sendMessage(message)
                }
                // The follow-up task is posted once after all images, 300 ms later.
                screen.handler?.postDelayed(
                    PostedTask(this, 20),
                    300L
                )
            }
             else -> {
                 // Other kinds append picked URIs to the photo adapter, ignoring nulls and URIs
                 // already in the list, and notify one insert per new URI.
                 for (uri in result as List<Uri?>) {
                     val adapter = (target as PhotoPickerScreen).photoAdapter
                     if (uri != null) {
                         val queue = adapter.uris
                         if (queue.contains(uri)) continue
                         queue.add(uri)
                         adapter.notifyItemInserted(queue.size - 1)
                     }
                 }
             }
        }
    }

    /**
     * When the fragment is detached the action is stored as pending instead of being posted.
     */
    override fun onStop() {
        val fragment = target as BrivoFenFragment
        if (!fragment.isAdded) {
            fragment.pendingAction = 13
        } else {
            fragment.hostActivity.runOnUiThread(DelayedCardAction(this, 3))
        }
    }

    fun startBackgroundTask(i: Int, adType: String, tag: String) {
        Thread(ProcessorListener(this, i, adType, tag)).start()
    }

    suspend fun fetchSuspending(query: String): Result<Any?> {
        return (target as LoadRepository).load(query, null)
    }

    fun notifyWaiter() {
        (target as CountDownLatch).countDown()
    }

    fun notifyCompletion() {
        (target as CountDownLatch).countDown()
    }

    /**
     * Bottom, left and right insets are copied to the helper before padding is applied; the insets
     * are returned unconsumed.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bottomInsets = insets.systemWindowInsetBottom
        val helper = target as InsetPaddingHelper
        helper.bottomInset = bottomInsets
        helper.leftInset = insets.systemWindowInsetLeft
        helper.rightInset = insets.systemWindowInsetRight
        helper.applyPadding()
        return insets
    }

    /**
     * Returns null when the file is missing or cannot be read or parsed; the stream is closed in
     * every case.
     */
    fun readCachedSettings(): JSONObject? {
        var inputStream: FileInputStream? = null
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null)
        }
        return try {
            val file = target as File
            if (file.exists()) {
                inputStream = FileInputStream(file)
                JSONObject(StreamUtils.readFully(inputStream))
            } else {
                if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                    Log.v("FirebaseCrashlytics", "Settings file does not exist.", null)
                }
                null
            }
        } catch (e: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e)
            null
        } finally {
            StreamUtils.closeQuietly(inputStream, "Error while closing settings cache file.")
        }
    }

    /**
     * A null message is replaced so the continuation always resumes with a non-null failure.
     */
    override fun onError(message: String?) {
        val exception = Exception(message ?: "Unknown error")
        (target as Continuation<Unit>).resumeWith(Result.failure(exception))
    }

    /**
     * The callback receives null when there is no permission, no response or no task list.
     */
    override fun onSuccess(permission: Any?) {
        val renderingPermission = permission as RenderingTaskPermission?
        val eventTasks: List<Rendering.Phase.Event.Task>? = renderingPermission?.response?.eventTasksList
        val tasks = eventTasks?.toList()
        (target as (Any?) -> Any?).invoke(tasks)
    }

    /**
     * Nothing is stored when detached; the action is dropped.
     */
    override fun onDestroy() {
        val fragment = target as BrivoFenFragment
        if (!fragment.isAdded) return
        fragment.hostActivity.runOnUiThread(DelayedCardAction(this, 0))
    }

    /**
     * Image MIME types yield flag 4 when the device supports decoding them (AVIF from SDK 34,
     * HEIC/HEIF from SDK 26, the common formats always) and flag 1 otherwise; non-image types
     * yield 0.
     */
    fun mimeToFormatFlags(format: b_2): Int {
        val mimeType = format.n
        if (mimeType != null && ProfileOptions.isImageType(mimeType)) {
            val sdkVersion = DeviceInfo.sdkVersion
            when (format.n) {
                "image/avif" -> if (sdkVersion >= 34) {
                    return CommonHelpers.createFlags(4, 0, 0, 0)
                }
                "image/heic", "image/heif" -> if (sdkVersion >= 26) {
                    return CommonHelpers.createFlags(4, 0, 0, 0)
                }
                "image/jpeg", "image/webp", "image/bmp", "image/png" -> {
                    return CommonHelpers.createFlags(4, 0, 0, 0)
                }
            }
            return CommonHelpers.createFlags(1, 0, 0, 0)
        }
        return CommonHelpers.createFlags(0, 0, 0, 0)
    }

    override fun reset() {}

    override fun createSampleFromBytes(durationUs: Int, sampleType: Int, data: ByteArray?): ParsedSubtitle {
        return CommonHelpers.toLegacySubtitle(this, data, sampleType)
    }

    override fun getTrackType(): Int = 2

    /**
     * Kind 4 resumes the waiting coroutine; every other kind treats the target as a registration
     * fragment.
     */
    override fun onSuccess() {
        when (kind) {
            4 -> {
                (target as Continuation<Unit>).resumeWith(
                    Result.success(Unit)
                )
            }
            else -> {
                val fragment = target as RegisterFragment
                // If the fragment is detached, the session is neither saved nor closed.
                if (fragment.isAdded) {
                    val vm = fragment.prefs
                    val cached = vm.profile as UserProfile?
                    if (cached != null && cached.language != null) {
                        // The stored language is applied before the session is saved and closed,
                        // and the login callback runs last.
                        val application: CuApplication = ApplicationLocator.get()
                        val language = (vm.profile as UserProfile).language
                        application.applyLanguage(language)
                    }
                    vm.saveCredentials()
                    vm.saveCookies()
                    (fragment.requireActivity() as RegisterOrLoginActivity).onLoggedIn()
                }
            }
        }
    }
}
