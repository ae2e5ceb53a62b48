/*
 * Packs many unrelated callbacks, loaders and helpers into one class. The kind number, fixed by
 * the constructor used, decides what the untyped fields first, second and third hold. Constructors
 * only fill those three fields, sometimes with a fresh map, list or lazy, and every method later
 * casts them back, so a method works only on an instance whose layout matches its casts. Data
 * enters through constructor arguments and leaves through the callbacks, services, executors and
 * coroutine dispatchers kept in those fields. Methods that call each other share one instance's
 * slots, as loadProducts does through loadPackageInfos. The fields are plain vars with no locking;
 * only the ConcurrentHashMaps some kinds create are concurrent collections.
 */
package app.flags

import adcallbacks.AdCallback
import ads.ColorOrientation
import ads.ColorStyle
import ads.DialogInfo
import ads.EventType
import ads.TrackingEventType
import adtasks.CloseHandler
import adtasks.CloseHandlerTask
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import android.view.View
import arrays.ByteArrayPool
import bitmaps.BitmapResource
import bitmaps.BufferedImageStream
import bytes.ByteBufferStream
import bytes.ByteBufferUtil
import bytes.Preconditions
import bytes.SourceStream
import callbackadapters.ClickCallbackAdapter
import callbackadapters.LoadListener
import callbacks.AdCallbackBridge
import clickadapters.BrowserClickAdapter
import clicks.ExternalClickCallback
import com.bumptech.glide.load.ImageHeaderParser
import com.dalralin.android.profile.ImageLoadTask
import deeplink.DeeplinkCallback
import deeplinks.ForegroundActivity
import deeplinks.LinkFailureReporter
import deeplinks.LinkStatus
import deeplinks.UriParser
import dialogs.DialogHelper
import dispatch.AdPhase
import dispatch.AdStage
import dispatch.CoroutineDispatchers
import dispatch.EventPayload
import errors.AdError
import gif.GifDrawable
import helpers.ValueNode
import iab.IabError
import iabclick.IabClickCallback
import imageload.HeaderParser
import imageload.Options
import imagerequests.RequestCallback
import io.bidmachine.AdProcessCallback
import io.bidmachine.TrackEventType
import java.io.FileInputStream
import java.io.IOException
import java.lang.ref.Reference
import java.net.URL
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.util.ArrayList
import java.util.Arrays
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import linkhandlers.DeepLinkHandler
import linkhandlers.LinkCallback
import linking.LinkRouter
import links.LinkOpener
import mapping.BitmapTranscoder
import mapping.ErrorConverter
import media.ImageSet
import mraid.MraidInterstitial
import mraid.MraidListener
import mraidutils.MraidUtils
import mraidutils.TaskExecutorCallback
import network.ResponseMetadata
import pairs.EncodedPair
import pools.BitmapPool
import requests.RequestConfig
import resources.Resource
import resources.ResourceListener
import resources.ResourceLoader
import scope.AdScope
import tracking.AdEventCallback
import tracking.TrackingParams
import transcoding.GifTranscoder
import app.codec.ResultCallback
import viewtracking.AwaitViewTask
import viewtracking.StageTask
import viewtracking.TrackEventTask
import viewtracking.ViewEventHandler
import com.android.installreferrer.api.InstallReferrerClient
import com.dalralin.android.feature.data.config.api.model.FrontendParamsResponse
import com.dalralin.android.model.PackageInfo
import com.dalralin.android.purchase.new_way.DefaultPurchaseRepository
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import config.CustomConfigRepository
import datastore.FrontendParamsStore
import io.bidmachine.InstallInfoProvider
import java.lang.reflect.ParameterizedType
import java.util.concurrent.CancellationException
import productmapping.ProductItemMapper
import products.ProductItem
import app.billing2.PurchaseRepository
import settings.AppSettings

/**
 * The members of AdContext that belong to library code which the shrinker merged into the same
 * class (one kind id and three untyped fields, each member casting them): measurement upload
 * callbacks, BidMachine MRAID interstitial and tracking callbacks, ad view event tracking and
 * color gradients, Glide image header parsing, bitmap decoding and drawable transcoding, the
 * datatransport CCT request, Firebase messaging notification params, a coroutines context and
 * the deep link response handler, BidMachine's install referrer holder (kind 10), and the shop's
 * frontend-params store (kind 5) and package/product loaders of kind 20, which nothing in the tree
 * constructs or calls. Their types exist in no jar and no file of this tree, and no app code in the
 * build or in MainActivity's cluster reaches AdContext through them (the left-out
 * app/deeplink/DeeplinkProcessor.kt builds kind 14 and app/animation2 takes a kind-13 controller),
 * so they stay out of the build (build-excluded.txt).
 */
class AdContextLibraryParts(@JvmField val kind: Int) : UploadCallback, MraidListener, TaskExecutorCallback, AdEventCallback, DeeplinkCallback, ResultCallback {

    /**
     * The meaning of first, second and third depends on kind. Each method casts them to the types
     * its constructor stored, so a method called on the wrong kind fails with ClassCastException.
     */
    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    @JvmField
    var third: Any? = null

    /**
     * Using the application context keeps the referrer client from holding an Activity.
     */
    constructor(provider: InstallInfoProvider, context: Context) : this(10) {
        this.second = provider
        val applicationContext = context.applicationContext
        this.first = applicationContext
        // The client is built once here, so every later use of this instance works with the same
        // referrer client.
        this.third = InstallReferrerClient.newBuilder(applicationContext).build()
    }

    constructor(store: FrontendParamsStore, moshi: Moshi) : this(5) {
        this.first = store
        // second holds the Lazy wrapper itself, which is why fetchFrontendParams reads it through
        // Lazy.value. Kotlin's default lazy is synchronized, so concurrent first reads still build
        // a single adapter.
        this.third = moshi
        // The adapter is built on first use from whatever is in third, so the Moshi instance must
        // stay there.
        this.second = lazy { (this.third as Moshi).adapter(FrontendParamsResponse::class.java) }
    }
    /**
     * For upload callbacks, first holds the appId, second the MeasurementService and third the
     * batch list (kind 0) or a QueuedBatch.
     */
    constructor(service: MeasurementService, appId: String, extra: Any?, kind: Int) : this(kind) {
        this.first = appId
        this.third = extra
        this.second = service
    }

    /**
     * Fills the slots straight from the arguments with no checks. The parameter order is first,
     * third, second, so swapping the last two positional arguments puts values in the wrong slots.
     */
    constructor(firstValue: Any?, thirdValue: Any?, secondValue: Any?, kind: Int) : this(kind) {
        this.first = firstValue
        this.third = thirdValue
        this.second = secondValue
    }

    constructor(config: RequestConfig) : this(12) {
        this.first = config
        // Each instance gets its own empty ConcurrentHashMap in third, so nothing stored there is
        // shared with other instances.
        this.third = ConcurrentHashMap<Any, Any>()
        this.second = io.bidmachine.o0_2()
    }

    /**
     * This layout puts the context in first, the ad callback in third and an optional close
     * handler in second. onClosed, onOpenDialog and onOpenExternal cast to it. A null closeHandler
     * is allowed, and onClosed skips it.
     */
    constructor(context: Context, callback: AdCallback, closeHandler: CloseHandler?) : this(9) {
        this.first = context
        this.third = callback
        this.second = closeHandler
    }

    /**
     * The slots match the casts in onResponse: the handler in first, the link callback in third
     * and the context in second.
     */
    constructor(context: Context, handler: DeepLinkHandler, callback: LinkCallback) : this(14) {
        this.first = handler
        this.third = callback
        // The application context is stored, not the caller's context.
        this.second = context.applicationContext
    }

    /**
     * The slots match onTrackResult, which passes on the URL list from third and the params from
     * first, together with the action value of the event type in second.
     */
    constructor(urls: ArrayList<*>, params: TrackingParams, eventType: TrackEventType) : this(11) {
        this.third = urls
        this.first = params
        this.second = eventType
    }

    /**
     * The view tracking methods and runStage use this layout: the scope in first, the dispatchers
     * in third, and a new, empty handler map per instance in second, so handlers never carry over
     * between instances.
     */
    constructor(coroutineScope: AdScope, coroutineDispatchers: CoroutineDispatchers) : this(13) {
        this.first = coroutineScope
        this.third = coroutineDispatchers
        this.second = ConcurrentHashMap<Int, ViewEventHandler>()
    }

    /**
     * Lower-casing with Locale.ENGLISH keeps the name the same on every device locale. A Turkish
     * locale, for example, would otherwise map "I" to a dotless i.
     */
    constructor(eventType: TrackingEventType, name: String, eventTaskParamsList: List<*>) : this(22) {
        this.third = eventType
        this.second = eventTaskParamsList
        this.first = name.lowercase(Locale.ENGLISH)
    }

    constructor(style: ColorStyle, orientation: ColorOrientation, colors: List<*>) : this(23) {
        this.first = style
        this.third = orientation
        this.second = colors
    }

    /**
     * third collects the encoded keys and first the encoded values, index-aligned with pairs.
     * Every element must be an EncodedPair or the cast fails.
     */
    constructor(pairs: List<*>) : this(24) {
        this.second = pairs
        // Both lists are presized to pairs.size. For pairs (k1, v1) and (k2, v2), third becomes
        // [k1 encoded, k2 encoded] and first becomes [v1 encoded, v2 encoded]. An empty pairs list
        // leaves both lists empty.
        this.third = ArrayList<Any?>(pairs.size)
        this.first = ArrayList<Any?>(pairs.size)
        for (i in 0 until pairs.size) {
            (this.third as ArrayList<Any?>).add((pairs[i] as EncodedPair).key.encode())
            val value = (pairs[i] as EncodedPair).value
            (this.first as ArrayList<Any?>).add(value.encode())
        }
    }

    constructor(name: String) : this(3) {
        // third and second both start at the same sentinel node. toString reads from third.
        val head = ValueNode(14, false)
        this.third = head
        this.second = head
        // toString prints this name before the braces.
        this.first = name
    }

    /**
     * Kind 16 keeps the pool in second. Kind 17 keeps it in first, and getImageType reads each
     * kind's own slot.
     */
    constructor(stream: SourceStream, parsers: ArrayList<*>, pool: ByteArrayPool) : this(16) {
        Preconditions.checkNotNull(pool, "Argument must not be null")
        this.second = pool
        Preconditions.checkNotNull(parsers, "Argument must not be null")
        this.third = parsers
        this.first = com.bumptech.glide.load.data.i(stream, pool)
    }

    /**
     * For descriptors, the rewinder is in second rather than first.
     */
    constructor(descriptor: ParcelFileDescriptor, parsers: ArrayList<*>, pool: ByteArrayPool) : this(17) {
        Preconditions.checkNotNull(pool, "Argument must not be null")
        this.first = pool
        Preconditions.checkNotNull(parsers, "Argument must not be null")
        this.third = parsers
        this.second = com.bumptech.glide.load.data.i(descriptor)
    }

    constructor(loader: ResourceLoader, callback: RequestCallback, listener: ResourceListener) : this(8) {
        this.second = loader
        this.third = callback
        this.first = listener
    }

    constructor(url: URL, request: com.google.android.datatransport.cct.internal.n, apiKey: String) : this(19) {
        this.third = url
        this.second = request
        this.first = apiKey
    }

    /**
     * Keeps the title in first, the body in third and the image URL in second.
     */
    constructor(bundle: NotificationBundle) : this(4) {
        this.first = bundle.getString("gcm.n.title")
        bundle.getLocalizationKey("gcm.n.title")
        val titleArgs = bundle.getLocalizationArgs("gcm.n.title")
        if (titleArgs != null) {
            val strings = arrayOfNulls<String>(titleArgs.size)
            for (i in titleArgs.indices) {
                strings[i] = titleArgs[i].toString()
            }
        }
        this.third = bundle.getString("gcm.n.body")
        bundle.getLocalizationKey("gcm.n.body")
        val bodyArgs = bundle.getLocalizationArgs("gcm.n.body")
        if (bodyArgs != null) {
            val strings = arrayOfNulls<String>(bodyArgs.size)
            for (i in bodyArgs.indices) {
                strings[i] = bodyArgs[i].toString()
            }
        }
        bundle.getString("gcm.n.icon")
        if (TextUtils.isEmpty(bundle.getString("gcm.n.sound2"))) {
            bundle.getString("gcm.n.sound")
        }
        bundle.getString("gcm.n.tag")
        bundle.getString("gcm.n.color")
        bundle.getString("gcm.n.click_action")
        bundle.getString("gcm.n.android_channel_id")
        // link_android takes precedence over link when it is non-empty.
        var link = bundle.getString("gcm.n.link_android")
        if (TextUtils.isEmpty(link)) {
            link = bundle.getString("gcm.n.link")
        }
        if (!TextUtils.isEmpty(link)) {
            Uri.parse(link)
        }
        this.second = bundle.getString("gcm.n.image")
        bundle.getString("gcm.n.ticker")
        bundle.getInteger("gcm.n.notification_priority")
        bundle.getInteger("gcm.n.visibility")
        bundle.getInteger("gcm.n.notification_count")
        bundle.getBoolean("gcm.n.sticky")
        bundle.getBoolean("gcm.n.local_only")
        bundle.getBoolean("gcm.n.default_sound")
        bundle.getBoolean("gcm.n.default_vibrate_timings")
        bundle.getBoolean("gcm.n.default_light_settings")
        bundle.getVibrateTimings()
        bundle.getLightSettings()
        bundle.getEventTime()
    }

    /**
     * Bitmap drawables are wrapped with the pool in first and sent to the transcoder in third.
     * GIFs go to second. Any other drawable yields null.
     */
    override fun transformResource(resource: Resource<*>, options: Options): Resource<*>? {
        // The cast assumes the resource holds a Drawable. The BitmapDrawable test runs first, so
        // it decides any drawable that would pass both tests. The bitmap path hands on a new
        // BitmapResource built from the drawable's bitmap, while the GIF path hands on the
        // original resource unchanged.
        val drawable = resource.get() as Drawable
        if (drawable is BitmapDrawable) {
            val bitmapResource = BitmapResource.obtain(drawable.bitmap, this.first as BitmapPool)
            return (this.third as BitmapTranscoder).transformResource(bitmapResource, options)
        }
        if (drawable is GifDrawable) {
            return (this.second as GifTranscoder).transformResource(resource, options)
        }
        return null
    }

    override fun onShowFailed(mraidInterstitial: MraidInterstitial, error: IabError?) {
        val adError = ErrorConverter.toAdError(error)
        ((this.third as AdCallbackBridge).b as AdProcessCallback).processShowFail(adError)
    }

    override fun onClosed(mraidInterstitial: MraidInterstitial) {
        val shown = mraidInterstitial.shown.get()
        val callback = this.third as AdCallback
        // The close handler and the finished callback fire only if the ad was shown. processClosed
        // always fires.
        if (shown) {
            val closeHandler = this.second as CloseHandler?
            if (closeHandler != null) {
                MraidUtils.runOnUiThread(CloseHandlerTask(closeHandler, 1))
            }
            if (mraidInterstitial.finished.get()) {
                ((callback as io.bidmachine.W_2).b as AdProcessCallback).processFinished()
            }
        }
        ((callback as io.bidmachine.W_2).b as AdProcessCallback).processClosed()
    }

    override fun onTrackResult(result: Any?) {
        // A null result also counts as a tracking failure. It is replaced by a generic "Failed to
        // track URL" error, so the reporting call always receives an error object.
        val error = result as AdError?
        val trackError = error ?: AdError.fromMessage("Failed to track URL")
        val actionValue = (this.second as TrackEventType).actionValue
        io.bidmachine.o0_2.e(this.third as ArrayList<*>, this.first as TrackingParams, actionValue, trackError)
    }

    override fun onUploadResponse(
        name: String,
        statusCode: Int,
        error: IOException?,
        responseBody: ByteArray?,
        headers: Map<String?, MutableList<String?>?>?
    ) {
        // Kind 0 holds a batch list in third and forwards to onConfigResponse. Every other kind
        // expects a QueuedBatch in third.
        when (kind) {
            // This branch runs none of the assertions, the batch bookkeeping or the finally block
            // below, so it never resets uploading or calls finishUpload.
            0 -> {
                val batches = this.third as ArrayList<*>
                (this.second as MeasurementService).onConfigResponse(true, statusCode, error, responseBody, this.first as String?, batches)
            }
            else -> {
                val service = this.second as MeasurementService
                // These checks come before the try, so if either throws, the finally block does
                // not run and uploading keeps its old value.
                service.scheduler().assertOnWorkerThread()
                service.assertInitialized()
                // A null body is treated as empty so the failure branch can still build a snippet.
                val body = responseBody ?: ByteArray(0)
                // third must be a QueuedBatch here. Its id is the key that both the delete and the
                // mark-failed calls use.
                val batchId = (this.third as QueuedBatch).id
                val appId = this.first as String?
                try {
                    // Only 200 or 204 with no IOException counts as success. Any other status, or
                    // a transport error, marks the batch failed and leaves it for a later retry.
                    if ((statusCode == 200 || statusCode == 204) && error == null) {
                        // For example, 204 with no error lands here and deletes the batch. A 200
                        // with an IOException, or any 500, goes to the else branch instead.
                        val storage = service.storage
                        MeasurementService.requireInitialized(storage)
                        // The batch is deleted before logging and rescheduling, so it stays
                        // deleted even if a later step throws.
                        storage.deleteBatch(batchId)
                        service.logger().verbose.logPair(appId, statusCode, "Successfully uploaded batch from upload queue. appId, status")
                        // With immediate upload on, a connected network and more batches queued
                        // for this appId, the next upload starts at once and the return skips
                        // scheduleUpload. The finally block still runs on this path.
                        if (service.settings().isEnabled(null, FeatureFlags.IMMEDIATE_UPLOAD)) {
                            val network = service.network
                            MeasurementService.requireInitialized(network)
                            if (network.isConnected()) {
                                val pendingStorage = service.storage
                                MeasurementService.requireInitialized(pendingStorage)
                                if (pendingStorage.hasPendingBatches(appId)) {
                                    service.uploadForApp(appId)
                                    return
                                }
                            }
                        }
                        // Reached when immediate upload is off, the network is not connected, or
                        // no batches remain for this appId.
                        service.scheduleUpload()
                    } else {
                        // The body is decoded as UTF-8 only to build the short log snippet below.
                        val text = String(body, StandardCharsets.UTF_8)
                        // Logs at most 32 characters of the body. A 100-character body logs its
                        // first 32, and an empty or null body logs "". The snippet is used only
                        // when there is no IOException.
                        val snippet = text.substring(0, minOf(32, text.length))
                        service.logger().warning.logTriple(
                            "Network upload failed. Will retry later. appId, status, error",
                            appId,
                            statusCode,
                            error ?: snippet
                        )
                        val storage = service.storage
                        MeasurementService.requireInitialized(storage)
                        storage.markBatchFailed(batchId)
                        service.scheduleUpload()
                    }
                } finally {
                    // Runs on every way out of the try, including the early return after
                    // uploadForApp and any exception from storage or logging, so on this branch
                    // the flag is cleared whenever the try was entered.
                    service.uploading = false
                    service.finishUpload()
                }
            }
        }
    }

    override fun onShown(mraidInterstitial: MraidInterstitial) {
        ((this.third as AdCallbackBridge).b as AdProcessCallback).processShown()
    }

    override fun onOpenDialog(mraidInterstitial: MraidInterstitial, dialogInfo: DialogInfo?) {
        val view = mraidInterstitial.view
        // Prefers the view's host context, then the view's own context, then the context passed at
        // construction.
        val context: Context? = if (view == null) null else view.hostContext() ?: view.context
        // The cast binds before the ?:, so first is cast to Context only when the view gives no
        // context. While the view supplies one, the stored context is never read.
        val dialogContext = MraidUtils.findDialogContext(context ?: this.first as Context, null)
        DialogHelper.show(dialogContext, dialogInfo)
    }

    override fun onIabClick(mraidInterstitial: MraidInterstitial, url: String, iabClickCallback: IabClickCallback) {
        (this.third as AdCallbackBridge).notifyClicked(null)
        // onOpenInBrowser follows the same steps with BrowserClickAdapter and the deep link
        // handler. This one uses ClickCallbackAdapter and the browser handler.
        val clickAdapter = ClickCallbackAdapter(iabClickCallback, 13)
        val context = this.first as Context
        val handler = LinkRouter.browserHandler
        LinkOpener.open(handler, context, url, clickAdapter)
    }

    override fun onRenderFailed(mraidInterstitial: MraidInterstitial, error: IabError?) {
        val adError = ErrorConverter.toAdError(error)
        (this.third as AdCallbackBridge).notifyLoadFailed(adError)
    }

    /**
     * Navigation events are ignored here, and no callback is told about them.
     */
    override fun onNavigate(mraidInterstitial: MraidInterstitial, url: String) {
    }

    override fun onLoaded(mraidInterstitial: MraidInterstitial) {
        ((this.third as io.bidmachine.W_2).b as AdProcessCallback).processLoadSuccess()
    }

    override fun onResponse(responseMetadata: ResponseMetadata?) {
        val callback = this.third as LinkCallback
        // Every early exit below reports this same FAILED status through LinkFailureReporter. The
        // later paths hand the callback on instead of reporting here.
        val status = LinkStatus.FAILED
        // Null metadata, a status other than 200/204, and an unparsable URL all report FAILED and
        // stop.
        if (responseMetadata == null) {
            LinkFailureReporter.report(status, callback)
            return
        }
        val statusCode = responseMetadata.statusCode
        if (statusCode != 200 && statusCode != 204) {
            LinkFailureReporter.report(status, callback)
            return
        }
        val url = (responseMetadata.url as URL).toURI().toString()
        var activity: Activity? = null
        var uri: Uri? = null
        try {
            uri = UriParser.parse(url)
        } catch (e: Throwable) {
            // An unparsable URL is reported as a failure below.
        }
        if (uri == null) {
            LinkFailureReporter.report(status, callback)
            return
        }
        val handler = this.first as DeepLinkHandler
        val canHandle = handler.canHandle(uri)
        val context = this.second as Context
        // URIs the handler accepts open in the foreground activity when it is still reachable.
        // Otherwise they open in the application context kept in second.
        if (canHandle) {
            val activityRef: Reference<*>? = ForegroundActivity.reference
            if (activityRef != null) {
                activity = activityRef.get() as Activity?
            }
            // activity stays null when no reference is set or the referenced activity is gone, and
            // the handler then gets the application context.
            handler.open(activity ?: context, uri, callback)
        } else {
            // URIs the handler does not accept go to LinkRouter with the application context,
            // never with the foreground activity.
            LinkRouter.openUri(context, uri, callback)
        }
    }

    override fun onOpenExternal(mraidInterstitial: MraidInterstitial, url: String, iabClickCallback: IabClickCallback) {
        // The ad callback from third and the IAB callback are wrapped together, and the URL is
        // opened with the context in first.
        val clickCallback = ExternalClickCallback(this.third as AdCallback, iabClickCallback)
        LinkRouter.openUrl(this.first as Context, url, clickCallback)
    }

    override fun onPlaybackEnd(mraidInterstitial: MraidInterstitial, error: IabError?) {
        (this.third as AdCallbackBridge).notifyFinished()
    }

    override fun onOpenInBrowser(mraidInterstitial: MraidInterstitial, url: String, iabClickCallback: IabClickCallback) {
        (this.third as AdCallbackBridge).notifyClicked(null)
        val clickAdapter = BrowserClickAdapter(iabClickCallback, 1)
        val context = this.first as Context
        val handler = LinkRouter.deepLinkHandler
        LinkOpener.open(handler, context, url, clickAdapter)
    }

    override fun onSuccess(result: Any?) {
        result as String?
    }

    /**
     * Handlers are keyed by view id, so views sharing an id replace each other's handler. Views
     * without an id all share the View.NO_ID slot.
     */
    suspend fun registerViewHandler(view: View, handler: ViewEventHandler, eventType: EventType, waitForView: Boolean) {
        val handlers = this.second as ConcurrentHashMap<Int, ViewEventHandler>
        // The handler goes into the map before any waiting, so completeViewEvent and
        // trackViewEvent calls that run during the wait already find it.
        handlers[view.id] = handler
        if (waitForView) {
            // The wait runs on the main dispatcher and finishes before tracking begins.
            withContext((this.third as CoroutineDispatchers).main(), AwaitViewTask(view, null))
        }
        // withContext returns to the caller's context once the wait finishes, so track runs there,
        // not necessarily on the main dispatcher.
        handler.track(view, eventType)
    }

    suspend fun completeViewEvent(
        view: View,
        eventType: EventType,
        force: Boolean,
        waitForView: Boolean,
        onStart: Runnable?,
        onEnd: Runnable?
    ) {
        val handlers = this.second as ConcurrentHashMap<Int, ViewEventHandler>
        val handler = handlers[view.id]
        // With no handler registered, both callbacks still run, so the caller's start/end flow
        // finishes.
        if (handler == null) {
            onStart?.run()
            onEnd?.run()
        } else {
            if (waitForView) {
                withContext((this.third as CoroutineDispatchers).main(), AwaitViewTask(view, null))
            }
            // Unlike trackViewEvent, this only completes and never calls track. The caller's force
            // flag is passed through.
            handler.complete(view, eventType, onStart, onEnd, force)
        }
    }

    fun trackPhase(adPhase: AdPhase, eventType: EventType, payload: EventPayload?) {
        val dispatcher = (this.third as CoroutineDispatchers).main()
        // The task is launched on the scope in first with the main dispatcher. This plain function
        // returns without waiting for the task, so the event is tracked after the call has already
        // returned.
        val task = TrackEventTask(this, adPhase, eventType, payload, null)
        (this.first as AdScope).launch(dispatcher, block = task)
    }

    suspend fun trackViewEvent(view: View, eventType: EventType, waitForView: Boolean, onStart: Runnable?, onEnd: Runnable?) {
        val handlers = this.second as ConcurrentHashMap<Int, ViewEventHandler>
        // The missing-handler rule matches completeViewEvent: both callbacks run and nothing is
        // tracked.
        val handler = handlers[view.id]
        if (handler == null) {
            onStart?.run()
            onEnd?.run()
        } else {
            if (waitForView) {
                withContext((this.third as CoroutineDispatchers).main(), AwaitViewTask(view, null))
            }
            handler.track(view, eventType)
            // This path always tracks before completing, and never forces completion.
            handler.complete(view, eventType, onStart, onEnd, false)
        }
    }

    override fun toString(): String {
        when (kind) {
            3 -> {
                // Renders "name{value, value, ...}" from the linked value nodes.
                val builder = StringBuilder(32)
                // A null name appends the text "null", because StringBuilder.append(String) writes
                // that for null.
                builder.append(this.first as String?)
                builder.append('{')
                // The head is a sentinel, so printing starts at its next node and the head's own
                // value never appears.
                var node = (this.third as ValueNode).next as ValueNode?
                var separator = ""
                while (node != null) {
                    val value = node.value
                    builder.append(separator)
                    // Wrapping the array lets deepToString handle primitive and nested arrays
                    // alike. The outer brackets are then cut off, so an int array {1, 2} gives
                    // "[[1, 2]]" and then "[1, 2]".
                    if (value != null && value.javaClass.isArray) {
                        val text = Arrays.deepToString(arrayOf(value))
                        builder.append(text, 1, text.length - 1)
                    } else {
                        // A null value also appears as "null".
                        builder.append(value)
                    }
                    node = node.next as ValueNode?
                    separator = ", "
                }
                // With no nodes after the head, the result is the name followed by "{}", for
                // example "ad{}". Values 1 and "x" give "ad{1, x}".
                return builder.append('}').toString()
            }
            else -> return super.toString()
        }
    }

    fun decodeBitmap(options: BitmapFactory.Options): Bitmap? {
        when (kind) {
            15 -> {
                // The buffer is rewound so every decode starts from the beginning, even after an
                // earlier read.
                val buffer = ByteBufferUtil.rewind(this.first as ByteBuffer)
                // BitmapFactory returns null rather than throwing when the data is not a decodable
                // image, so callers must expect a null Bitmap on every branch.
                return BitmapFactory.decodeStream(ByteBufferStream(buffer), null, options)
            }
            16 -> {
                val stream = (this.first as com.bumptech.glide.load.data.i).b as BufferedImageStream
                // The stream is reset to its mark before each read, so decodeBitmap and
                // getImageType can both read the same stream.
                stream.reset()
                return BitmapFactory.decodeStream(stream, null, options)
            }
            else -> {
                // Every kind other than 15 and 16 lands here and must have the kind 17 layout in
                // second.
                return BitmapFactory.decodeFileDescriptor(
                    (this.second as com.bumptech.glide.load.data.i).e().fileDescriptor, null, options
                )
            }
        }
    }

    fun loadImageAt(imageSet: ImageSet?, index: Int, listener: LoadListener?) {
        if (imageSet != null) {
            val urls = imageSet.urls
            // Loads only when index is below the URL count. The latest task is kept in third.
            if (urls != null && urls.size > index) {
                // For three URLs, index 2 loads and index 3 or more does nothing. A null set or a
                // null URL list also does nothing and leaves third unchanged.
                val task = ImageLoadTask(imageSet, index, listener)
                // third is set before the task is submitted, so it already points at this task
                // when the executor in second picks it up.
                this.third = task
                (this.second as ExecutorService).execute(task)
            }
        }
    }

    @Throws(IOException::class)
    fun getImageType(): ImageHeaderParser.ImageType {
        when (kind) {
            15 -> {
                // Rewinding here as well lets type detection and decodeBitmap use the same buffer
                // in either order.
                val buffer = ByteBufferUtil.rewind(this.first as ByteBuffer)
                return com.bumptech.glide.d_2.w(this.third as ArrayList<*>, buffer)
            }
            16 -> {
                val stream = (this.first as com.bumptech.glide.load.data.i).b as BufferedImageStream
                stream.reset()
                return com.bumptech.glide.d_2.v(this.third as ArrayList<*>, stream, this.second as ByteArrayPool)
            }
            else -> {
                val rewinder = this.second as com.bumptech.glide.load.data.i
                val pool = this.first as ByteArrayPool
                val parsers = this.third as ArrayList<*>
                // Kind 17 and any other kind try each parser in list order. An empty parser list
                // skips the loop and gives UNKNOWN.
                val size = parsers.size
                for (index in 0 until size) {
                    val parser = parsers[index] as HeaderParser
                    var stream: BufferedImageStream? = null
                    val type: ImageHeaderParser.ImageType
                    try {
                        // Each parser gets a fresh stream over the descriptor. The finally block
                        // releases it whatever the parser returns or throws.
                        stream = BufferedImageStream(FileInputStream(rewinder.e().fileDescriptor), pool)
                        // There is no catch, so an IOException from a parser ends the whole search
                        // once the finally block has run, and later parsers are not tried.
                        type = parser.getType(stream)
                    } finally {
                        stream?.release()
                        rewinder.e()
                    }
                    // The first parser that gives a known type wins, so parser order decides ties.
                    // If all return UNKNOWN, the result is UNKNOWN.
                    if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                        return type
                    }
                }
                return ImageHeaderParser.ImageType.UNKNOWN
            }
        }
    }

    /**
     * Packages from the remote config take priority. The stored JSON is only a fallback.
     */
    suspend fun loadPackageInfos(): Result<List<PackageInfo>> {
        return try {
            // A failed fetch becomes a null response through getOrNull, so a config error falls
            // back to the stored JSON instead of failing.
            val configResult = (this.second as CustomConfigRepository).fetchConfig()
            val response = configResult.getOrNull()
            val packages = response?.frontParams?.packages
            // An empty package list from the config counts as present and is returned as it is.
            // Only a missing list falls back.
            if (packages != null) {
                return Result.success(packages)
            }
            // Moshi needs the full List<PackageInfo> type, because List::class.java alone loses
            // the element type to erasure.
            val type: ParameterizedType = Types.newParameterizedType(List::class.java, PackageInfo::class.java)
            val adapter: JsonAdapter<List<PackageInfo>> = (this.third as Moshi).adapter(type)
            val json = AppSettings.packagesJson
            // A missing stored value is parsed as "", and that fails. Either way the result is a
            // failure, not an empty list.
            val parsed = adapter.fromJson(json ?: "") ?: throw IllegalStateException("Could not parse purchases")
            Result.success(parsed)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Any read or parse failure gives null, the same as when nothing is stored.
     */
    suspend fun fetchFrontendParams(): FrontendParamsResponse? {
        return runCatching {
            // When the store returns null, the adapter is never requested, so the Lazy in second
            // is not built on this call.
            val json = (this.first as FrontendParamsStore).read()
            if (json != null) {
                ((this.second as Lazy<*>).value as JsonAdapter<*>).fromJson(json) as FrontendParamsResponse?
            } else {
                null
            }
        }.getOrNull()
    }

    /**
     * Items follow package order. Packages with no matching product details, or that the mapper
     * rejects, are left out. A failure in either lookup fails the whole result.
     */
    suspend fun loadProducts(): Result<List<ProductItem>> = runCatching {
        // This instance must hold the purchase repository in first and the config repository and
        // Moshi in second and third, because loadPackageInfos reads those slots.
        val packages = loadPackageInfos().getOrThrow()
        val productIds = packages.map { it.productId }
        val repository = this.first as PurchaseRepository
        // All product ids go into one details query. The cast requires first to be a
        // DefaultPurchaseRepository, not just any PurchaseRepository.
        val detailsList = (repository as DefaultPurchaseRepository).queryProductDetails(productIds).getOrThrow()
        val items = ArrayList<ProductItem>()
        for (info in packages) {
            // firstOrNull takes the first details entry with a matching id, so only the first of
            // any duplicate details is used. A package listed twice yields two items.
            val details = detailsList.firstOrNull { it.productId == info.productId }
            val item = if (details != null) ProductItemMapper.map(info, details) else null
            if (item != null) {
                items.add(item)
            }
        }
        items
    }
    /**
     * runStage reads the dispatchers from the AdContext it is given, not from an instance of this
     * class. withContext returns the stage result to the caller, back in the caller's own context.
     */
    companion object {

        /**
         * Runs the stage on the owner's main dispatcher, so the owner must have been built with
         * CoroutineDispatchers in third.
         */
        @JvmStatic
        suspend fun runStage(owner: AdContext, stage: AdStage): Any? =
            withContext((owner.third as CoroutineDispatchers).main(), StageTask(stage, null))
    }
}
