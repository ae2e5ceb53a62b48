/*
 * One class implements many unrelated callback interfaces, and its behaviour depends on the target
 * object it wraps and, where several uses share a method, on kind. Every member casts target to
 * the type its use expects, so calling a member on a holder built for a different target throws
 * ClassCastException. The secondary constructors fix the target type for kinds 4, 18, 19, 20 and
 * 26, and the kind-only constructor picks a default target. Most members delegate straight to the
 * target, while the longer ones run multi-step flows over the target's own state.
 */
package app.timeline

import actions.Refresher

import ad.AdInstance
import ad.AdTask

import mirevel.AdController
import ads.AdPhase
import ads.PhaseAction
import ads.PhaseListener

import analytics.MeasurementSdk

import android.app.ActivityManager
import android.app.BroadcastOptions
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.os.ParcelFileDescriptor.AutoCloseInputStream
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.datastore.preferences.core.edit

import bytes.ByteReader

import callbacks.ActionCallback

import com.dalralin.android.bonus.BonusItem
import com.dalralin.android.bonus.BonusManager
import com.facebook.FacebookSdk

import connector.EventListener

import encoding.Encoder
import encoding.KeyUpdater
import encoding.Options

import errors.RequestError

import events.EventCallback

import extractor.PeekableInput

import fetchers.CachedLoader

import filters.BitmapFilter

import id3.Id3TagDecoder

import images.ImageTarget

import imaging.BitmapProcessor
import imaging.FilterTask

import io.bidmachine.AdRequest
import io.bidmachine.AdResponse
import io.bidmachine.AdsFormat
import io.bidmachine.NetworkConfig
import io.bidmachine.NetworkConfigParams
import io.bidmachine.y_2

import java.io.EOFException
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.ref.WeakReference
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.Arrays
import java.util.EnumMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

import jsonio.BytePool
import jsonio.DefaultBytePool
import jsonio.PoolLimits
import jsonio.StreamReader

import listeners.EventForwarder

import loaders.ConfiguredLoader
import loaders.Loader
import loaders.LoaderConfig
import loaders.LoaderFactory
import loaders.LoaderRegistry

import loading.ContentLoader

import measurement.ConsentSource
import measurement.ConsentType
import measurement.DeepLinkCallback
import measurement.MeasurementService
import measurement.SessionTracker
import measurement.SharedCache

import metadata.MediaMetadata

import model.AdError
import model.AdViewParams
import model.Animation
import model.AnimationType
import model.Direction
import model.EventType

import names.ClassIdentifier
import names.SimpleName

import photos.PhotoFragment

import pool.BufferPool

import predicates.FrameFilter

import prefs.PreferencesSource

import reflection.ArrayCollector

import results.LoadCallback

import settings.SettingsRepository

import status.AdState

import support.Registry

import tasks.Executions

import transitions.StateProvider
import transitions.ViewState

import utils.Dispatch
import utils.InputConsumer
import utils.InputEvent
import app.codec.MainThread
import utils.recycleQuietly

import values.ClassLiteral

import visitors.ArgumentVisitor
import visitors.ArrayArgumentVisitor

import work.ProcessorCallback

/**
 * The members of ResultHolder that belong to library code which the shrinker merged into the same
 * class (a target and a kind, each member casting the target): BidMachine's ad requests, network
 * configs and ad phases, the measurement SDK's consent and session tracking, Facebook's token
 * cache, image loaders, bitmap filters, an ID3 peeker, JSON byte pools, kotlin-reflect's annotation
 * visitor, a view animation state provider, and the bonus / fullscreen photo reward callback.
 * Their ~80 types (packages measurement, loaders, imaging, model, names, visitors, encoding...)
 * exist in no jar and no file of this tree, so they stay out of the build (build-excluded.txt);
 * the app's callers use ResultHolder as its (target, kind) pair.
 */
@Suppress("UNCHECKED_CAST")
class ResultHolderLibraryParts(val target: Any, val kind: Int) :
    ResultListener, ActionCallback, DeepLinkCallback,
    EventCallback, ArgumentVisitor, InputConsumer,
    y_2, NetworkConfigParams, StateProvider, LoaderFactory,
    Encoder, PhaseListener, LoadCallback, KeyUpdater, org.chromium.net.c_2 {

    /**
     * Picks a default target for each kind; any kind not listed gets a Registry.
     */
    constructor(kind: Int) : this(
        when (kind) {
            // Kind 4 starts with an empty consent map keyed by ConsentType, which setSource,
            // setSourceFromPriority and toString all work on.
            4 -> EnumMap<ConsentType, ConsentSource>(ConsentType::class.java)
            // Kind 9 holds a private SharedPreferences file opened from the SDK's application
            // context.
            9 -> FacebookSdk.getApplicationContext()
                .getSharedPreferences("com.facebook.AccessTokenManager.SharedPreferences", Context.MODE_PRIVATE)

            // Kind 13 gets the ByteReader scratch that peekId3 expects as its target.
            13 -> ByteReader(10)

            // Kinds 21 and 25 supply the LoaderConfig and SharedCache that build() turns into a
            // ConfiguredLoader or a CachedLoader.
            21 -> LoaderConfig(7)
            25 -> SharedCache(18)
            // Kind 28 gets an 8-byte buffer, exactly one long wide, which update() rewinds and
            // refills on each call.
            28 -> ByteBuffer.allocate(8)
            else -> Registry(4)
        }, kind
    )

    /**
     * Copies into a fresh EnumMap so later setSource calls never change the caller's map.
     */
    constructor(m: EnumMap<ConsentType, ConsentSource>) : this(EnumMap<ConsentType, ConsentSource>(ConsentType::class.java).apply {
        putAll(m)
    }, 4)

    constructor(context: Context) : this(core.ContextWorker(context, 1), 18)
    /**
     * Kind 19 reads the stream as UTF-8; releaseBuffer later hands that reader's byte array to the
     * shared pool.
     */
    constructor(inputStream: InputStream) : this(
        StreamReader(inputStream, Charsets.UTF_8), 19
    )

    /**
     * Kind 20 holds the ad view parameters from which fromState and toState read the animations.
     */
    constructor(params: AdViewParams) : this(params, 20)
    /**
     * Registers a forwarder wrapping this holder with the SDK client, so its events reach the
     * listener.
     */
    constructor(sdk: MeasurementSdk, listener: EventListener) : this(listener, 26) {
        // A secondary constructor body runs after the primary one, so target and kind are already
        // set when the forwarder receives this holder.
        sdk.client.zzC(EventForwarder(this, 1))
    }

    /**
     * Request failures go straight to the wrapped AdRequest; i() is the matching success path.
     */
    override fun A(error: RequestError) {
        (target as AdRequest).processApiRequestFail(error)
    }

    override fun toString(): String {
        // Only kind 4 has its own string form; every other kind falls back to Object.toString.
        return when (kind) {
            4 -> {
                // The result is "1" followed by one code per ConsentType in enum order, so its
                // length is always one plus the number of types.
                val builder = StringBuilder("1")
                for (type in ConsentType.values()) {
                    // A type with no entry is encoded as UNSET.
                    val source = (target as EnumMap<ConsentType, ConsentSource>)[type] ?: ConsentSource.UNSET
                    // For example, with two types where one maps to TCF and the other has no
                    // entry, the string is "1" followed by the TCF code and then the UNSET code.
                    builder.append(ConsentSource.toCode(source))
                }
                builder.toString()
            }
            else -> super.toString()
        }

    }

    /**
     * visit, visitClassLiteral, visitEnum and visitEnd ignore their input; visitArray is the only
     * visitor method that collects anything.
     */
    override fun visit(name: SimpleName?, other: Any?) {

    }

    /**
     * Copies the whole stream into file and reports the outcome as a Boolean instead of throwing.
     * The input stream is never closed here, so it stays owned by the caller.
     */
    override fun encode(inputStream: Any, file: File, options: Options): Boolean {
        inputStream as InputStream
        val pool = target as BufferPool
        // Copies in chunks of up to 65536 bytes, using a buffer borrowed from the pool.
        val buffer = pool.obtain(ByteArray::class.java, 65536) as ByteArray
        var fos: OutputStream? = null
        try {
            // The file is opened inside the try, so a missing directory or a denied write also
            // returns false.
            fos = FileOutputStream(file)
            var read: Int
            // read returns -1 only at end of stream; a read of 0 bytes simply loops again.
            while (inputStream.read(buffer).also { read = it } != -1) {
                fos.write(buffer, 0, read)
            }
            // Closing inside the try makes a failing flush or close return false; the second close
            // in finally is then a no-op.
            fos.close()
        } catch (e: IOException) {
            // The failure is logged only when the tag is enabled at DEBUG, which the platform does
            // not do by default.
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
            return false
        } finally {
            if (fos != null) {
                try {
                    fos.close()
                } catch (e: IOException) {
                    // Do nothing.
                }
            }
            // The buffer goes back to the pool on success and on failure alike.
            pool.release(buffer)
        }
        return true
    }

    override fun visitClassLiteral(name: SimpleName?, value: ClassLiteral?) {
    }

    /**
     * The event is only cast, never read, so any InputEvent triggers a refresh of the target.
     */
    override fun accept(input: Any) {
        input as InputEvent
        (target as Refresher).refresh()
    }

    /**
     * Only kind 7 forwards errors, to the content loader; every other kind drops them.
     */
    override fun onError(throwable: AdError) {
        when (kind) {
            7 -> (target as ContentLoader).onContentFailed(throwable)
        }
    }

    override fun onStarted() {
        when (kind) {
            7 -> {}
        }
    }

    override fun visitEnd() {
    }

    override fun onFailed(throwable: Throwable) {

    }

    /**
     * On a success status with no exception, parses the JSON body, logs a campaign event, saves
     * the link and broadcasts it. Every other outcome, including an empty body, an empty link, a
     * link no activity can open or invalid JSON, ends in a log entry.
     */
    override fun onDeepLinkResponse(statusCode: Int, error: IOException?, response: ByteArray?) {
        val repo = target as MeasurementService
        // 200, 204 and 304 all count as success, but only when no exception came with them.
        if ((statusCode == 200 || statusCode == 204 || statusCode == 304) && error == null) {
            val prefs = repo.prefs
            MeasurementService.ensureInitialized(prefs)
            // Marked as checked before the body is inspected, so an empty or unusable response
            // still counts as done.
            prefs.deepLinkChecked.set(true)
            val repoLogger = repo.logger
            if (response == null || response.size == 0) {
                MeasurementService.ensureLoggerReady(repoLogger)
                repoLogger.debug.log("Deferred Deep Link response empty.")
                return
            }
            val deeplink: String
            val gclid: String
            val gbraid: String
            val gbraidsource: String
            val timestamp: Double
            try {
                // The body is decoded with the platform default charset before parsing.
                val jsonResponse = JSONObject(String(response, Charset.defaultCharset()))
                // optString with an empty default makes a missing key behave like an empty value.
                deeplink = jsonResponse.optString("deeplink", "")
                if (TextUtils.isEmpty(deeplink)) {
                    MeasurementService.ensureLoggerReady(repoLogger)
                    repoLogger.debug.log("Deferred Deep Link is empty.")
                    return
                }
                gclid = jsonResponse.optString("gclid", "")
                gbraid = jsonResponse.optString("gbraid", "")
                gbraidsource = jsonResponse.optString("gad_source", "")
                // A missing timestamp becomes 0.0, which is then stored as the bits of 0.0.
                timestamp = jsonResponse.optDouble("timestamp", 0.0)
                val extras = Bundle()
                val serviceContext = repo.utils
                MeasurementService.ensureInitialized(serviceContext)
                val service = serviceContext.service as MeasurementService
                if (!TextUtils.isEmpty(deeplink)) {
                    val context = service.context
                    // Extras are logged and the link saved only when some activity can handle the
                    // VIEW intent for the link; otherwise control falls through to the validation
                    // warning.
                    val activities: List<ResolveInfo>? = context.packageManager.queryIntentActivities(
                        Intent("android.intent.action.VIEW", Uri.parse(deeplink)), 0
                    )
                    if (activities != null && !activities.isEmpty()) {
                        if (!TextUtils.isEmpty(gbraid)) {
                            extras.putString("gbraid", gbraid)
                        }

                        if (!TextUtils.isEmpty(gbraidsource)) {
                            extras.putString("gad_source", gbraidsource)
                        }
                        // gclid is always put, even when empty, while gbraid and gad_source are
                        // added only when present.
                        extras.putString("gclid", gclid)
                        extras.putString("_cis", "ddp")
                        // The event is logged before the link is saved, so a failing save still
                        // leaves the event recorded.
                        repo.eventLogger.logEventNow(extras, "auto", "_cmp")
                        if (TextUtils.isEmpty(deeplink)) {
                            return
                        }
                        try {
                            context.getSharedPreferences("google.analytics.deferred.deeplink.prefs", 0).edit().apply {
                                putString("deeplink", deeplink)
                                // SharedPreferences has no double type, so the timestamp is kept
                                // as its raw 64-bit pattern; a reader must convert it back with
                                // longBitsToDouble.
                                putLong("timestamp", java.lang.Double.doubleToRawLongBits(timestamp))
                                // commit() writes synchronously, so the broadcast below only goes
                                // out once the link is persisted.
                                if (!commit()) {
                                    return
                                }
                            }
                        } catch (e: RuntimeException) {
                            val serviceLogger = service.logger
                            MeasurementService.ensureLoggerReady(serviceLogger)
                            serviceLogger.error.logWithValue("Failed to persist Deferred Deep Link. exception", e)
                            return
                        }
                        val intent = Intent("android.google.analytics.action.DEEPLINK_ACTION")
                        service.context.let {
                            // From API 34 the broadcast is sent with a BroadcastOptions bundle;
                            // earlier versions use the plain call.
                            if (Build.VERSION.SDK_INT < 34) {
                                it.sendBroadcast(intent)
                            } else {
                                androidx.privacysandbox.ads.adservices.measurement.a_2.v(
                                    it, intent, androidx.privacysandbox.ads.adservices.measurement.a_2.i(
                                        BroadcastOptions.makeBasic()
                                    ).toBundle()
                                )
                            }
                        }
                        // Returning here skips the validation warning below, which is reached only
                        // when no activity handles the link.
                        return
                    }
                }
                MeasurementService.ensureLoggerReady(repoLogger)
                repoLogger.warning.logWithValues("Deferred Deep Link validation failed. gclid, gbraid, deep link", gclid, gbraid, deeplink)
            } catch (e: JSONException) {
                MeasurementService.ensureLoggerReady(repoLogger)
                repoLogger.error.logWithValue("Failed to parse the Deferred Deep Link response. exception", e)
                return
            }
        } else {
            // A non-success status, or a success status that came with an exception, lands here
            // and logs both the code and the error.
            val repoLogger = repo.logger
            MeasurementService.ensureLoggerReady(repoLogger)
            repoLogger.warning.logFailure(
                statusCode, error, "Network Request for Deferred Deep Link failed. response, exception"
            )
        }
    }


    override fun execute(value: Any?) {
        Executions.dispatch(this, value)
    }

    /**
     * Logs each loaded phase and finishes loading once every phase in the controller reports
     * loaded.
     */
    override fun onAdPhaseLoaded(aiLoader: AdPhase) {
        val adType = target as AdController
        com.bumptech.glide.f_2.e(adType.tag, "onAdPhaseLoaded (%s)", false, aiLoader)
        // Returns early while any phase is still loading, so only the last phase to finish reaches
        // onPhasesLoaded.
        for (phase in adType.phases as ConcurrentLinkedQueue<AdPhase>) {
            if (!phase.state.isLoaded()) {
                return
            }
        }
        adType.onPhasesLoaded()
        // The listener hears onLoaded only when finishLoading(true) returns true for this call.
        if (adType.loadState.finishLoading(true)) {
            adType.listener.onLoaded(adType)
        }
    }

    override fun update(update: ByteArray, other: Any?, contentHash: MessageDigest) {
        val value = other as Long
        contentHash.update(update)
        // The ByteBuffer is shared, so the rewind and write are locked together.
        synchronized(target as ByteBuffer) {
            (target as Buffer).position(0)
            // Feeds the long as 8 big-endian bytes after the data; a value of 1 adds 00 00 00 00
            // 00 00 00 01.
            contentHash.update(target.putLong(value).array())
        }
    }

    /**
     * A missing key gives null; a stored value that is not a String makes the cast throw.
     */
    override fun getFromNetworkParams(key: String): String? {
        return (target as NetworkConfig).networkParams[key] as String?
    }

    /**
     * Kind 1 closes the fullscreen photo and resets its counter to 0; every other kind activates
     * the bonus item by its id.
     */
    override fun onAccepted() {
        when (kind) {
            1 -> {
                val toast = target as PhotoFragment
                // A detached fragment is skipped, so neither the close nor the preference write
                // happens for a removed screen.
                if (toast.isAdded) {
                    toast.closeFullscreen()
                    // apply() writes asynchronously, and the counter is reset only after the
                    // fullscreen view has closed.
                    toast.settings.prefs.edit().putInt("fullscreenPhotoAmount", 0).apply()
                }
            }
            else -> BonusManager.getInstance().activate((target as BonusItem).id)
        }
    }

    override fun i(response: AdResponse) {
        (target as AdRequest).processApiRequestSuccess(response)
    }

    /**
     * The returned channel sits on an auto-closing stream that owns the descriptor, so closing the
     * channel also closes the descriptor.
     */
    @Throws(IOException::class)
    override fun j(): FileChannel {
        val fd = target as ParcelFileDescriptor
        // A statSize of -1 means the descriptor is not a regular file; it is closed before
        // throwing so it does not leak.
        return if (fd.statSize == -1L) {
            fd.close()
            throw IllegalArgumentException("Not a file: $fd")
        } else {
            AutoCloseInputStream(fd)
        }.getChannel()
    }

    /**
     * fromState gives the start of an appear or disappear animation and toState gives its end.
     */
    override fun fromState(view: View, eventType: EventType): ViewState {
        return when (eventType) {
            EventType.Appear -> {
                // Appear starts from the animation's offset and ends at full alpha with no
                // translation.
                val animation = (target as AdViewParams).animations[eventType] as Animation?
                var direction: Direction? = null
                // With no animation configured for the event, type and direction stay null and
                // animationState returns ViewState(view).
                val type = animation?.type
                if (animation != null) {
                    // A Move with no direction set slides from the left.
                    direction = animation.direction ?: Direction.Left
                }
                animationState(view, type, direction)
            }
            // Disappear starts from ViewState(view), the same value animationState falls back to.
            EventType.Disappear -> ViewState(view)
        }
    }

    override fun visitEnum(name: SimpleName?, enumClass: ClassIdentifier?, entry: SimpleName?) {

    }

    override fun toState(view: View, eventType: EventType): ViewState {
        return when (eventType) {
            EventType.Appear -> ViewState(1f, 0f, 0f)
            EventType.Disappear -> {
                val animation = (target as AdViewParams).animations[eventType] as Animation?
                var direction: Direction? = null
                val type = animation?.type
                if (animation != null) {
                    // Disappear leaves toward the opposite side, so a Left direction ends at
                    // +width.
                    direction = (animation.direction ?: Direction.Left).opposite()
                }
                animationState(view, type, direction)
            }
        }
    }

    /**
     * Returning null means nested annotation arguments are not visited.
     */
    override fun visitAnnotation(classId: ClassIdentifier?, name: SimpleName?): ArgumentVisitor? {
        return null
    }

    /**
     * Tears down and removes the failed phase first. Then, for an ad already loaded, it either
     * reports a failure after show or marks the ad expired once; when nothing loaded, it ends
     * loading with a failure.
     */
    override fun onAdPhaseFailToLoad(aiLoader: AdPhase, errorCode: AdError) {
        val adType = target as AdController
        com.bumptech.glide.f_2.e(adType.tag, "onAdPhaseFailToLoad (%s) - %s", true, aiLoader, errorCode)
        com.bumptech.glide.f_2.e(adType.tag, "removeAndDestroyAdPhaseController (%s)", false, aiLoader)
        // The failed phase is torn down and removed first, so later checks only see the remaining
        // phases.
        Dispatch.runWith(aiLoader, PhaseAction(adType, 0))
        adType.removePhase(aiLoader)
        val holder = adType.loadState
        val loaded = holder.isLoaded()
        val ad = adType.listener
        if (loaded) {
            // Already shown: the failure is reported and the controller released.
            if ((holder.shown as AtomicBoolean).get()) {
                Dispatch.runWith(
                    AdError("Fail to load after show (CacheType - ${adType.config.cacheType}) - $errorCode"),
                    PhaseAction(adType, aiLoader)
                )
                adType.release()
            } else {
                // compareAndSet makes the expiry and its notification happen once, even if several
                // phases fail.
                val expired = (holder.expired as AtomicBoolean).compareAndSet(false, true)
                if (expired) {
                    holder.setState(AdState.Expired)
                }
                if (expired) {
                    // The ad instance is held weakly; if it has been collected, only the
                    // controller's state is marked expired.
                    val adInstance = (ad.adReference as WeakReference<*>).get() as AdInstance?
                    if (adInstance != null) {
                        val adState = adInstance.loadState
                        val adExpired = (adState.expired as AtomicBoolean).compareAndSet(false, true)
                        if (adExpired) {
                            adState.setState(AdState.Expired)
                        }
                        if (adExpired) {
                            com.bumptech.glide.f_2.e(adInstance.tag, "notifyAdExpired", false)
                            // The expiry notice is posted to the main thread instead of being
                            // delivered inline.
                            MainThread.post(AdTask(adInstance, 0))
                        }
                    }
                }
            }
        } else if (holder.finishLoading(false)) {
            // Only the call for which finishLoading(false) returns true reports the failure, so
            // the listener hears it at most once per such result.
            ad.onFailedToLoad(adType, errorCode)
        }
    }

    override fun obtainNetworkMediationConfigs(vararg mediators: String): Map<*, *>? {
        // No mediators gives null, not an empty map.
        return if (mediators.isNotEmpty()) {
            prepareMediationConfigs(Arrays.asList(*mediators))
        } else null
    }

    /**
     * Turns each format into its remote name, prepares configs for those names and keys the result
     * by AdsFormat again. No formats, or no prepared configs, give null.
     */
    override fun obtainNetworkMediationConfigs(vararg formats: AdsFormat): EnumMap<AdsFormat, List<*>>? {
        return if (formats.isNotEmpty()) {
            val mediators: MutableList<String> = ArrayList()
            for (format in formats) {
                mediators.add(format.getRemoteName())
            }
            // ?.let keeps the result null when nothing was prepared, instead of returning an empty
            // EnumMap.
            prepareMediationConfigs(mediators)?.let { configMap ->
                EnumMap<AdsFormat, List<*>>(AdsFormat::class.java).apply {
                    for ((key, value) in configMap) {
                        // Remote names that map to no AdsFormat are dropped.
                        val format = AdsFormat.byRemoteName(key)
                        if (format != null) {
                            put(format, value as List<*>?)
                        }
                    }
                }
            }
        } else null
    }

    override fun obtainNetworkParams(): Map<*, *> {
        // Returns a copy, so edits by the caller do not reach the config's own params.
        return HashMap((target as NetworkConfig).networkParams)
    }

    /**
     * Kind 7 hands the result string to the content loader; every other kind treats the result as
     * a Bitmap and shows it in the target's ImageView.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            7 -> {
                (target as ContentLoader).onContentLoaded(result as String)
            }
            else -> {
                result as Bitmap
                ((target as ImageTarget).imageView as ImageView).setImageBitmap(result)
            }
        }



    }


    /**
     * Removes the key and returns its old value as a String, or null when the key was absent.
     */
    override fun removeFromNetworkParams(key: String): String? {
        return (target as NetworkConfig).networkParams.remove(key) as String?
    }

    override fun visitArray(aiLoader: SimpleName): ArrayArgumentVisitor? {
        // Only the array argument named "b" is collected; all others are ignored.
        return if ("b" == aiLoader.asString()) {
            ArrayCollector(this, 2)
        } else null
    }

    /**
     * Kind 21 builds a ConfiguredLoader from its LoaderConfig; every other kind needs a
     * SharedCache target.
     */
    override fun build(configs: LoaderRegistry): Loader {
        return when (kind) {
            21 -> ConfiguredLoader(target as LoaderConfig, 1)
            else -> CachedLoader(target as SharedCache)
        }
    }

    override fun onLoadFailed() {
        (target as BitmapProcessor).let {

            // A failed load still completes with whatever results exist, unless the processor was
            // cancelled.
            if (!it.cancelled.get()) {
                val results = it.results
                it.onComplete.invoke(results)

            }
        }
    }

    /**
     * Takes a decoded bitmap, scales it down when the processor's scale is above 1, then runs each
     * of the processor's filters on it through the processor's queue.
     */
    override fun onLoaded(bm: Bitmap) {
        val processor = target as BitmapProcessor
        // A bitmap that arrives after cancellation is recycled at once, and no filter runs.
        if (processor.cancelled.get()) {
            bm.recycleQuietly()
        } else {
            val scale = processor.scale
            // Scales down by the factor, e.g. 1000x800 at scale 2.5 becomes 400x320; if scaling
            // throws, the original is used.
            val bitmap: Bitmap = if (scale > 1.0) {
                var scaled: Bitmap? = null
                try {
                    // toInt truncates, so a width of 999 at scale 2.5 becomes 399; filter true
                    // asks for smoothed scaling.
                    scaled = Bitmap.createScaledBitmap(
                        bm, (bm.width / scale).toInt(), (bm.height / scale).toInt(), true
                    )
                } catch (e: Throwable) {
                }
                scaled ?: bm
            } else bm
            // Once a scaled copy replaces the original, the original is recycled.
            if (bitmap != bm) {
                bm.recycleQuietly()
            }
            val cancelled = processor.cancelled
            if (cancelled.get()) {
                bm.recycleQuietly()
            } else {
                // Each filter gets its own FilterTask on the same bitmap, with a ProcessorCallback
                // that reports back to the processor.
                val tasks = (processor.filters as ArrayList<BitmapFilter>).map {
                    FilterTask(it, bitmap, ProcessorCallback(processor, 1))
                }
                val pending = processor.pending
                // All tasks are added to pending before any is offered, so a fast finishing task
                // cannot see an empty set and complete early.
                pending.addAll(tasks)
                for (task in tasks) {
                    // A task the queue rejects is dropped from pending, and if that empties it,
                    // completion fires here instead of from a task.
                    if (!processor.queue.offer(task)) {
                        pending.remove(task)
                        if (pending.isEmpty() && !cancelled.get()) {
                            val results = processor.results
                            processor.onComplete.invoke(results)
                        }
                    }
                }
            }
        }
    }


    /**
     * The tracker's thread and enabled checks run before any preference is read or written.
     */
    fun resumeSession(currentTimeMs: Long) {
        val tracker = target as SessionTracker
        tracker.checkOnWorkerThread()
        tracker.checkEnabled()
        val service = tracker.owner as MeasurementService
        val prefs = service.prefs
        MeasurementService.ensureInitialized(prefs)
        // An expired session is flagged and its state reset; the last active time is updated in
        // every case.
        val expired = prefs.isSessionExpired(currentTimeMs)
        if (expired) {
            MeasurementService.ensureInitialized(prefs)
            prefs.sessionTimedOut.set(true)
            service.sessionState().reset()
        }
        MeasurementService.ensureInitialized(prefs)
        // lastActiveTime is written after the expiry test, so the test compares against the
        // previous active time.
        prefs.lastActiveTime.set(currentTimeMs)
        // Also starts a session when the timed-out flag was already set earlier.
        if (prefs.sessionTimedOut.get()) {
            startSession(currentTimeMs)
        }
    }

    /**
     * Records a new session: the last active time, a session id user property, the session start
     * event and, when one is stored, the referrer event.
     */
    fun startSession(currentTimeMs: Long) {
        val tracker = target as SessionTracker
        tracker.checkOnWorkerThread()
        val service = tracker.owner as MeasurementService
        // Nothing is recorded when the service is disabled.
        if (service.isEnabled()) {
            val prefs = service.prefs
            MeasurementService.ensureInitialized(prefs)
            prefs.lastActiveTime.set(currentTimeMs)
            // The logged start time comes from the clock's elapsed realtime, not from
            // currentTimeMs, so it differs from the session id.
            val jIncrements = service.clock.elapsedRealtime()
            val logger = service.logger
            MeasurementService.ensureLoggerReady(logger)
            logger.verbose.logWithValue("Session started, time", jIncrements)
            // The session id is the start time in whole seconds, e.g. 12345678 ms gives 12345.
            val longValue = currentTimeMs / 1000L
            val eventLogger = service.eventLogger
            MeasurementService.ensureEventLoggerReady(eventLogger)
            eventLogger.setUserProperty(currentTimeMs, longValue, "auto", "_sid")
            MeasurementService.ensureInitialized(prefs)
            prefs.sessionId.set(longValue)
            // Clearing the timed-out flag along with the new session id stops resumeSession from
            // starting this session again.
            prefs.sessionTimedOut.set(false)
            val eventParams = Bundle()
            eventParams.putLong("_sid", longValue)
            MeasurementService.ensureEventLoggerReady(eventLogger)
            eventLogger.logEvent(eventParams, "auto", "_s", currentTimeMs)
            val previousScreenName = prefs.referrer.get()
            // The referrer event is logged only when a previous screen name is stored.
            if (!TextUtils.isEmpty(previousScreenName)) {
                val referrerParams = Bundle()
                referrerParams.putString("_ffr", previousScreenName)
                MeasurementService.ensureEventLoggerReady(eventLogger)
                eventLogger.logEvent(referrerParams, "auto", "_ssr", currentTimeMs)
            }
        }
    }

    /**
     * Maps a priority number to a ConsentSource and stores it under key. For example, -10 stores
     * MANIFEST and 5 stores UNSET.
     */
    fun setSourceFromPriority(key: ConsentType, androidSdk: Int) {

        // Both -20 and 0 map to API; any value not listed maps to UNSET.
        val value = when (androidSdk) {
            -30 -> {
                ConsentSource.TCF
            }

            -10 -> {
                ConsentSource.MANIFEST
            }

            0 -> {
                ConsentSource.API
            }

            -20 -> {
                ConsentSource.API
            }

            30 -> {
                ConsentSource.INITIALIZATION
            }

            else -> {
                ConsentSource.UNSET
            }
        }
        (target as EnumMap<ConsentType, ConsentSource>).put(key, value)
    }

    /**
     * Stores the source directly and replaces any earlier entry for that type; toString then
     * reflects the new value.
     */
    fun setSource(key: ConsentType, value: ConsentSource) {
        (target as EnumMap<ConsentType, ConsentSource>).put(key, value)
    }

    fun prepareMediationConfigs(mediators: List<String>): HashMap<String, MutableList<Any>>? {
        var mediationConfigs: HashMap<String, MutableList<Any>>? = null

        // A mediator appears in the result only if at least one of its configs was prepared; if
        // none was for any mediator, the result is null.
        for (mediator in mediators) {
            // The target is cast inside the loop, so an empty mediators list returns null without
            // touching the NetworkConfig.
            val networkConfig = target as NetworkConfig
            val availableMediationConfigsForMediator =
                networkConfig.typedMediationConfigs.get(mediator) as List<*>?
            var preparedMediationConfigsForMediator: MutableList<Any>? = null
            if (availableMediationConfigsForMediator != null) {
                for (mediationConfig in availableMediationConfigsForMediator) {
                    // Null entries, and entries for which preparation returns null, are skipped.
                    val mediationConfigMap = mediationConfig as Map<String, Any?>?
                    val preparedMediationConfig: Any? =
                        mediationConfigMap?.let {
                            networkConfig.prepareTypedMediationConfig(it)
                        }
                    if (preparedMediationConfig != null) {
                        if (preparedMediationConfigsForMediator == null) {
                            preparedMediationConfigsForMediator = ArrayList()
                        }
                        preparedMediationConfigsForMediator.add(preparedMediationConfig)
                    }
                }
            }
            if (preparedMediationConfigsForMediator != null) {
                if (mediationConfigs == null) {
                    mediationConfigs =
                        HashMap()
                }
                // A mediator named twice in the list is prepared again, and its entry is replaced.
                mediationConfigs[mediator] = preparedMediationConfigsForMediator
            }
        }

        return mediationConfigs
    }

    /**
     * Returns null when the input does not start with an ID3 tag; the input is only peeked, never
     * read.
     */
    fun peekId3(input: PeekableInput, filter: FrameFilter?): MediaMetadata? {
        val scratch = target as ByteReader
        var metadata: MediaMetadata? = null
        var peekedLength = 0
        // Walks consecutive ID3 tags at the start of the input; running out of data for a 10-byte
        // header ends the walk.
        while (true) {
            try {
                input.peekFully(scratch.data, 0, 10, false)
            } catch (e: EOFException) {
                break
            }
            // scratch is reused for every tag, so the header is re-read from position 0 each time.
            scratch.setPosition(0)
            // 4801587 is the "ID3" tag header
            if (scratch.readUnsignedInt24() != 4801587) {
                break
            }
            // Skips the two version bytes and the flags byte before the size.
            scratch.skipBytes(3)
            // The size uses 7 bits per byte, e.g. 00 00 02 01 gives 2*128+1 = 257 bytes of frames,
            // so the tag is 267 bytes.
            val framesLength = scratch.readSynchSafeInt()
            val tagLength = framesLength + 10
            // Only the first tag is decoded; later tags are skipped over without parsing.
            if (metadata == null) {
                // The buffer holds the 10 header bytes followed by the frames, so the decoder sees
                // the whole tag.
                val bytes = ByteArray(tagLength)
                System.arraycopy(scratch.data, 0, bytes, 0, 10)
                input.peekFully(bytes, 10, framesLength, false)
                metadata = Id3TagDecoder(filter).decode(tagLength, bytes)
            } else {
                input.advancePeek(framesLength, false)
            }
            // peekedLength adds up whole tags; tags of 267 and 30 bytes give 297.
            peekedLength += tagLength
        }
        // Rewinds and then peeks past every tag, so the peek position ends just after the last
        // one.
        input.peekPosition = 0
        input.advancePeek(peekedLength, false)
        return metadata
    }

    // Hands the reader's byte buffer back to the shared pool.
    fun releaseBuffer() {
        val reader = target as StreamReader
        val pool: BytePool = DefaultBytePool
        val array = reader.byteBuffer.array()
        // The pool is shared, so its total and its list are read and changed under its lock.
        synchronized(pool) {
            val total = pool.total
            // The array is kept only while the pool stays under MAX_TOTAL; otherwise it is left
            // for garbage collection.
            if (array.size + total < PoolLimits.MAX_TOTAL) {
                pool.total = total + array.size / 2
                pool.arrays.addLast(array)
            }
        }
    }

    fun startSessionIfForeground() {
        val tracker = target as SessionTracker
        tracker.checkOnWorkerThread()
        val service = tracker.owner as MeasurementService
        val prefs = service.prefs
        MeasurementService.ensureInitialized(prefs)
        val clock = service.clock
        // A new session starts only when the old one has expired and the process is in the
        // foreground; background expiry just sets the timed-out flag.
        if (prefs.isSessionExpired(clock.currentTimeMillis())) {
            MeasurementService.ensureInitialized(prefs)
            prefs.sessionTimedOut.set(true)

            val info: ActivityManager.RunningAppProcessInfo = ActivityManager.RunningAppProcessInfo()
            // getMyMemoryState fills info for this process, so importance describes the app
            // itself.
            ActivityManager.getMyMemoryState(info)
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                val logger = service.logger
                MeasurementService.ensureLoggerReady(logger)
                logger.verbose.log("Detected application was in foreground")
                // The clock is read again for the start time, which can therefore be slightly
                // later than the time used for the expiry check.
                startSession(clock.currentTimeMillis())
            }
        }
    }

    private fun ignore() {
    }

    private fun skip() {
    }

    private fun ignoreError(error: AdError) {
    }

    /**
     * Failures in the preference write come back as a failed Result instead of being thrown.
     */
    suspend fun writeFlag(value: Boolean): Result<Unit> = runCatching {
        val repository = target as SettingsRepository
        (repository.source as PreferencesSource).holder.dataStore.edit { preferences ->
            preferences[PreferencesSource.FLAG_KEY] = value
        }
        Unit
    }

    companion object {
        @JvmStatic
        fun animationState(view: View, animationType: AnimationType?, direction: Direction?): ViewState {
            return when (animationType) {
                // Fade keeps the current position and only sets alpha to 0.
                AnimationType.Fade -> ViewState(0f, view.translationX, view.translationY)
                // Move offsets by the full measured size, e.g. Left on a 300px-wide view gives
                // translationX -300; an axis the direction does not name keeps its current
                // translation.
                AnimationType.Move -> if (direction != null) {
                    // Measured size is used, so a view that has not been measured yet moves by 0.
                    val width = view.measuredWidth.toFloat()
                    val translationX = when (direction) {
                        Direction.Right -> width
                        Direction.Left -> -width
                        else -> view.translationX
                    }
                    val height = view.measuredHeight.toFloat()
                    val translationY = when (direction) {
                        Direction.Down -> height
                        Direction.Up -> -height
                        else -> view.translationY
                    }
                    // Move leaves alpha at the view's current value and changes only the
                    // translation.
                    ViewState(view.alpha, translationX, translationY)
                } else {
                    // A Move with no direction falls back to ViewState(view), the same as a null
                    // or unlisted animation type.
                    ViewState(view)
                }
                else -> ViewState(view)
            }
        }
    }
}
