/*
 * Defers a fixed set of SDK callbacks and jobs behind one Runnable. The creator stores up to four
 * arguments and an integer selector, and run() casts the arguments back to the types that branch
 * expects before doing the work. Most branches only forward to a static method. The longer ones
 * release an audio track and a shared executor count, build reflective listener proxies, run text
 * prediction, route click URLs, load a click web view, write crash metadata and schedule transport
 * events. An instance keeps no state beyond its constructor arguments, so each one does a single
 * job when run.
 */
package app.task3

import app.billing.MethodCaller
import app.billing.MethodInvoker
import app.billing.MethodProxyHandler
import app.billing.ProductType
import app.billing.ProxyInvoker
import app.dispatch3.TaskRunnable
import app.ads.MultiInterfaceDelegate
import app.ads3.ResultAdapter
import app.ads3.SharedState
import app.codec.EventListener
import app.codec.JsonUtils
import app.codec.MainThread
import app.codec.ResultCode
import app.codec.ViewUtils
import app.click.ClickConfig
import app.click.ClickWebView
import backend.DecoratingBackend
import callback.ScheduleCallback
import controller.AdController
import crashreport.MetadataHolder
import crashshield.CrashShield
import deferred.DeferredValue
import errors.AdError
import imaging.ImageCallback
import model.PredictionEvent
import model.PredictionRunner
import prediction.PredictionHandler
import prediction.PredictionStore
import prediction.TextFeatures
import scheduler.EventScheduler
import tasks.GuardedTask
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.AudioTrack
import android.net.Uri
import android.os.Handler
import android.view.ViewGroup
import android.widget.ImageView
import com.applovin.adview.AppLovinAdView
import com.applovin.adview.AppLovinAdViewDisplayErrorCode
import com.applovin.adview.AppLovinAdViewEventListener
import com.applovin.adview.AppLovinFullscreenAdViewObserver
import com.applovin.impl.f2_2
import com.applovin.impl.g1_2
import com.applovin.impl.g2_2
import com.applovin.impl.m0_2
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.p2_2
import com.applovin.impl.s1_2
import com.applovin.impl.sdk.EventServiceImpl
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.impl.v2
import com.applovin.sdk.AppLovinAd
import com.facebook.internal.Q_2
import com.facebook.r
import com.google.android.ump.FormError
import com.google.firebase.crashlytics.internal.metadata.h_2
import com.google.firebase.messaging.o_2
import com.ironsource.Ca_2
import com.ironsource.L2_2
import com.ironsource.adapters.ironsource.nativeAd.IronSourceNativeAdAdapter
import com.ironsource.f3_2
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdSmashListener
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.vungle.ads.internal.w2_2
import java.io.File
import java.lang.reflect.Proxy
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicMarkableReference
import org.json.JSONObject

// Runs one of several deferred actions, chosen by [selector], on the four stored arguments.
class DispatchTask(val firstArg: Any?, val secondArg: Any?, val thirdArg: Any?, val fourthArg: Any?, val selector: Int) : Runnable {
    /**
     * Each branch relies on the creator having stored arguments of exactly the types it casts to.
     * A mismatch throws ClassCastException out of run(), because every cast of a stored argument
     * sits outside the try blocks that some branches use.
     */
    override fun run() {
        when (selector) {
            0 -> {
                LevelPlayNativeAd.b(
                    firstArg as LevelPlayNativeAd,
                    secondArg as AdapterNativeAdData,
                    thirdArg as AdapterNativeAdViewBinder,
                    fourthArg as AdInfo
                )
            }
            1 -> {
                val track = firstArg as AudioTrack
                val task = secondArg as MultiInterfaceDelegate?
                val h = thirdArg as Handler
                val listener = fourthArg as ResultAdapter?
                try {
                    track.flush()
                    track.release()
                } finally {
                    // The TaskRunnable with mode 3 is posted only when a task was given and the
                    // handler's looper thread is still alive, since a handler whose looper has
                    // ended does not run what is posted to it.
                    if (task != null && h.looper.thread.isAlive) {
                        h.post(TaskRunnable(3, task, listener))
                    }
                    // The count tracks users of SharedState.executor, and whichever run brings it
                    // to zero shuts the executor down and clears the field. The lock stops
                    // concurrent releases from racing. For example, with a count of 2 the first
                    // run leaves 1 and the executor alive, and the second reaches 0 and shuts it
                    // down.
                    synchronized(SharedState.lock) {
                        SharedState.refCount--
                        if (SharedState.refCount == 0) {
                            SharedState.executor!!.shutdown()
                            SharedState.executor = null
                        }
                    }
                }
            }
            2 -> {
                val proxy = firstArg as ProxyInvoker
                val callback = secondArg as Runnable
                val type = thirdArg as ProductType
                val purchases = fourthArg as ArrayList<*>
                // If CrashShield has flagged ProxyInvoker, the job is dropped without a call.
                // Otherwise any Throwable in the body goes to CrashShield under that class instead
                // of escaping run().
                if (CrashShield.isCrashing(ProxyInvoker::class.java)) return
                try {
                    val proxyClass = proxy.proxyClass
                    val handler = MethodProxyHandler(proxy, callback, 0)
                    // A dynamic proxy implementing proxyClass is built so that the reflective call
                    // below receives a listener whose invocations go to MethodProxyHandler,
                    // holding the callback and mode 0.
                    val listener = Proxy.newProxyInstance(proxyClass!!.classLoader, arrayOf(proxyClass), handler)
                    val args = proxy.resolver!!.resolve(type, purchases)
                    // The target is read only when this instance is not flagged. A flagged
                    // instance or a failing read gives null, which is then passed to invokeMethod
                    // as the receiver.
                    val target = if (CrashShield.isCrashing(proxy)) null else try {
                        proxy.target
                    } catch (th: Throwable) {
                        CrashShield.handleThrowable(proxy, th)
                        null
                    }
                    MethodCaller.invokeMethod(proxy.method, proxy.targetClass, target, args, listener)
                } catch (th: Throwable) {
                    CrashShield.handleThrowable(ProxyInvoker::class.java, th)
                }
            }
            3 -> {
                val proxy = firstArg as MethodInvoker
                val callback = secondArg as Runnable
                val type = thirdArg as ProductType
                val purchases = fourthArg as ArrayList<*>
                if (CrashShield.isCrashing(MethodInvoker::class.java)) return
                try {
                    val proxyClass = proxy.proxyClass
                    // Unlike branch 2, the callback is wrapped in a one-element array with mode 1.
                    // The reflective call is skipped entirely when prepareArgs returns null.
                    val handler = MethodProxyHandler(proxy, arrayOf(callback), 1)
                    val listener = Proxy.newProxyInstance(proxyClass!!.classLoader, arrayOf(proxyClass), handler)
                    val args = proxy.prepareArgs(type, purchases)
                    if (args != null) {
                        val target = if (CrashShield.isCrashing(proxy)) null else try {
                            proxy.target
                        } catch (th: Throwable) {
                            CrashShield.handleThrowable(proxy, th)
                            null
                        }
                        MethodCaller.invokeMethod(proxy.method, proxy.targetClass, target, args, listener)
                    }
                } catch (th: Throwable) {
                    CrashShield.handleThrowable(MethodInvoker::class.java, th)
                }
            }
            4 -> {
                val eventList = firstArg as JSONObject
                val symbol = secondArg as String
                val handler = thirdArg as PredictionHandler
                val pid = fourthArg as String
                if (CrashShield.isCrashing(PredictionHandler::class.java)) return
                try {
                    // Ordinary Exceptions from the feature and prediction steps end at the inner
                    // catch with no report. Only Throwables that are not Exceptions reach
                    // CrashShield.
                    try {
                        // The language code comes from Q_2.n applied to r.a(), lowercased with the
                        // default locale, and it feeds both feature builders.
                        val language = Q_2.n(r.a()).lowercase(Locale.getDefault())
                        val text = TextFeatures.getDenseFeatures(language, eventList)
                        val features = TextFeatures.getTextFeature(symbol, handler.viewKey, language)
                        // Prediction runs only when dense features exist. The first returned
                        // category is stored under pid, and any category other than the literal
                        // "other" is also passed to ImageCallback with the symbol and the dense
                        // features.
                        if (text != null) {
                            val categories = PredictionRunner.predict(PredictionEvent.MTML_APP_EVENT_PREDICTION, arrayOf(text), arrayOf(features))
                            if (categories != null) {
                                val category = categories[0]
                                PredictionStore.addPrediction(pid, category)
                                if ("other" != category) {
                                    val set = PredictionHandler.processedViews
                                    ImageCallback.processPrediction(category, symbol, text)
                                }
                            }
                        }
                    } catch (e2: Exception) {
                    }
                } catch (th: Throwable) {
                    CrashShield.handleThrowable(PredictionHandler::class.java, th)
                }
            }
            5 -> {
                val context = secondArg as Context
                var url = (thirdArg as Uri).toString()
                val caller = fourthArg as EventListener
                // resultCode starts as FAILED and is what the caller receives on every early exit.
                // Only the path that is neither lraw nor HTTP replaces it, with the result of
                // openUrl.
                var resultCode = ResultCode.FAILED
                if (url == null || url.isEmpty()) {
                    caller.execute(resultCode)
                } else {
                    val applicationContext = context.applicationContext
                    // The decoded form decides the route, but the lraw route below opens the raw
                    // url rather than decodedUrl.
                    val decodedUrl = JsonUtils.decodeUrl(url)
                    if (decodedUrl == null || decodedUrl.isEmpty()) {
                        caller.execute(resultCode)
                    } else {
                        val uri = try { ViewUtils.parseUri(decodedUrl) } catch (th: Throwable) { null }
                        val set = if (uri == null) {
                            emptySet()
                        } else {
                            // bmcp holds underscore-separated flags with blanks removed. For
                            // example, "_lraw__rcp" splits to "", "lraw", "", "rcp" and becomes
                            // the set {lraw, rcp}. A missing parameter or an unparsable URI gives
                            // an empty set.
                            val bmcp = uri.getQueryParameter("bmcp")
                            (if (bmcp == null) "" else bmcp).split("_").filter { !it.isBlank() }.toSet()
                        }
                        if (set.contains("lraw")) {
                            // When rcp is also set, the raw url is rebuilt from a cleared query
                            // through appendQueryParamsIgnoring, with bmcp as the only name in the
                            // list. If the raw url cannot be parsed, its text is used unchanged.
                            val decoded = if (set.contains("rcp")) {
                                val rawUri = try { ViewUtils.parseUri(url) } catch (th: Throwable) { null }
                                var u = rawUri
                                val required = arrayOf("bmcp")
                                if (u != null && required.isNotEmpty()) {
                                    val builder = u.buildUpon().clearQuery()
                                    ViewUtils.appendQueryParamsIgnoring(builder, u, required.toList())
                                    u = builder.build()
                                }
                                u?.toString() ?: url
                            } else {
                                url
                            }
                            var decodedUri: Uri? = null
                            try {
                                decodedUri = ViewUtils.parseUri(decoded)
                            } catch (th3: Throwable) {}
                            if (decodedUri == null) {
                                caller.execute(ResultCode.FAILED)
                            } else {
                                // The VIEW intent is started through startActivitySafely. If
                                // anything in the block throws, the caller is then told FAILED.
                                val result = runCatching {
                                    val intent = Intent("android.intent.action.VIEW", decodedUri)
                                    intent.flags = 268435456
                                    startActivitySafely(context, intent)
                                    caller.execute(ResultCode.OPENED)
                                    Unit
                                }
                                if (result.exceptionOrNull() != null) {
                                    caller.execute(resultCode)
                                }
                            }
                        } else {
                            // Without lraw, HTTP URLs go to app.codec.DispatchTask with selector 0
                            // on a newly created single-thread executor. Any other URL is opened
                            // directly, and its result is delivered through
                            // MainThread.notifyCallback.
                            if (ViewUtils.isHttpUrl(decodedUrl)) {
                                Executors.newSingleThreadExecutor().execute(app.codec.DispatchTask(applicationContext, decodedUrl, caller, 0))
                            } else {
                                resultCode = ViewUtils.openUrl(applicationContext, decodedUrl)
                                MainThread.notifyCallback(resultCode, caller)
                            }
                        }
                    }
                }
            }
            6 -> {
                val adController = firstArg as AdController
                val clickConfig = secondArg as ClickConfig
                val deeplink = thirdArg as String
                val viewCallback = adController.viewCallback
                val clickUrl = fourthArg as String
                try {
                    // The ClickWebView gets the controller's context, size and renderer, plus an
                    // o_2 built from the controller, its listener, its ad id and the view
                    // callback. The web view is attached to the view callback only when one
                    // exists, and is then kept on the controller.
                    val clickWebView = ClickWebView(
                        adController.context, clickConfig, deeplink, null, adController.getAdSize(),
                        1000L, adController.renderer, o_2(adController, adController.listener, adController.adId, viewCallback)
                    )
                    clickWebView.load(clickUrl)
                    viewCallback?.attach(clickWebView.getWebView())
                    adController.webView = clickWebView
                } catch (t: Throwable) {
                    com.bumptech.glide.f_2.i(t)
                    adController.onError(AdError(t.message ?: "Unknown error"))
                }
            }
            // This and the later SDK branches only cast and forward to a static method. The order
            // of the stored arguments does not always match the order of the call's parameters.
            7 -> g1_2.c(firstArg as g1_2, secondArg as AppLovinNativeAdImpl, thirdArg as Activity, fourthArg as Uri)
            8 -> g1_2.d(firstArg as g1_2, secondArg as com.applovin.impl.adview.a_2, thirdArg as Activity, fourthArg as Uri)
            9 -> {
                val from = thirdArg as f2_2
                g2_2.a(
                    firstArg as g2_2,
                    secondArg as String, from, fourthArg as JSONObject
                )
            }
            10 -> com.applovin.impl.j.a(
                firstArg as com.applovin.impl.j,
                secondArg as com.applovin.impl.j.b_2,
                thirdArg as String, fourthArg as String
            )
            11 -> MaxFullscreenAdImpl.r(firstArg as MaxFullscreenAdImpl, secondArg as Activity, thirdArg as Context, fourthArg as com.applovin.impl.i)
            12 -> MaxFullscreenAdImpl.m(firstArg as MaxFullscreenAdImpl, secondArg as String, thirdArg as String, fourthArg as Activity)
            13 -> {
                val presenter = firstArg as p2_2
                val container = secondArg as ViewGroup
                // The container is the second stored argument but the last parameter of p2_2.d.
                p2_2.d(presenter, thirdArg as Activity, fourthArg as AppLovinFullscreenAdViewObserver, container)
            }
            14 -> {
                val consentFlow = firstArg as com.applovin.impl.privacy.cmp.a_2
                val formError = secondArg as FormError
                // consentFlow and formError are stored first and second but passed third and
                // fourth.
                com.applovin.impl.privacy.cmp.a_2.f(thirdArg as m0_2, fourthArg as com.applovin.impl.privacy.cmp.a_2.a_3, consentFlow, formError)
            }
            15 -> s1_2.e(firstArg as s1_2, secondArg as String, thirdArg as String, fourthArg as Throwable)
            16 -> {
                val parameters = thirdArg as Map<String, Any>
                EventServiceImpl.b(firstArg as EventServiceImpl, secondArg as String, parameters, fourthArg as Map<String, Any>)
            }
            17 -> com.applovin.impl.sdk.d_2.b(
                firstArg as com.applovin.impl.sdk.d_2, secondArg as File,
                thirdArg as com.applovin.impl.sdk.d_2.c_2, fourthArg as com.applovin.impl.sdk.d_2.a_2
            )
            18 -> {
                val imageView = thirdArg as ImageView
                val imageUri = fourthArg as Uri
                val sdk = secondArg as com.applovin.impl.sdk.l_2
                ImageViewUtils.b(firstArg as String, sdk, imageView, imageUri)
            }
            19 -> v2.y(
                firstArg as AppLovinAdViewEventListener, secondArg as AppLovinAd,
                thirdArg as AppLovinAdView, fourthArg as AppLovinAdViewDisplayErrorCode
            )
            20 -> {
                val holder = firstArg as MetadataHolder
                // The user id is taken from the markable reference's value and written only when
                // it is non-null. The reference's mark is not read here.
                val reference = (holder.userIdReference as AtomicMarkableReference<*>).reference as String?
                val sessionId = secondArg as String
                val store = holder.metadataStore as h_2
                if (reference != null) {
                    store.j(sessionId, (holder.userIdReference as AtomicMarkableReference<*>).reference as String)
                }
                val keys = thirdArg as Map<String, String>
                // Empty key maps and entry lists skip their writes. A run with no id, no keys and
                // no entries therefore writes nothing for the session.
                if (!keys.isEmpty()) {
                    store.h(sessionId, keys, false)
                }
                val entries = fourthArg as List<Any>
                if (!entries.isEmpty()) {
                    store.i(sessionId, entries)
                }
            }
            21 -> {
                val loadInfo = thirdArg as f3_2
                Ca_2.b(firstArg as Ca_2, secondArg as L2_2, loadInfo, fourthArg as Long?)
            }
            22 -> {
                val appId = thirdArg as String
                w2_2.a(firstArg as w2_2, secondArg as Context, appId, fourthArg as DeferredValue<*>)
            }
            23 -> {
                val transportContext = secondArg as com.google.android.datatransport.runtime.j
                val backendName = transportContext.a
                val callback = thirdArg as ScheduleCallback
                val event = fourthArg as com.google.android.datatransport.runtime.h_2
                val scheduler = firstArg as EventScheduler
                val logger = EventScheduler.LOGGER
                try {
                    // The backend is looked up by the transport context's name field. An
                    // unregistered name is logged and reported to the callback as an
                    // IllegalArgumentException instead of being thrown.
                    val backend = scheduler.registry.lookup(backendName)
                    if (backend == null) {
                        val message = "Transport backend '" + backendName + "' is not registered"
                        logger.warning(message)
                        callback.onScheduled(IllegalArgumentException(message))
                    } else {
                        // A registered backend is cast to DecoratingBackend. The decorated event
                        // is wrapped in a GuardedTask and passed to the store's j, after which a
                        // null to the callback signals success.
                        val decoratedEvent = (backend as DecoratingBackend).decorate(event)
                        val store = scheduler.store
                        val task = GuardedTask(scheduler, transportContext, decoratedEvent, 16)
                        (store as com.google.android.datatransport.runtime.scheduling.persistence.q).j(task)
                        callback.onScheduled(null)
                    }
                } catch (e: Exception) {
                    // Any Exception from lookup, decoration or storing is logged and handed to the
                    // callback.
                    logger.warning("Error scheduling event " + e.message)
                    callback.onScheduled(e)
                }
            }
            24 -> {
                val loader = thirdArg as com.vungle.ads.internal.load.c_2
                val request = fourthArg as com.vungle.ads.internal.downloader.b_2
                com.vungle.ads.internal.load.c_2.a(
                    firstArg as com.vungle.ads.internal.downloader.k,
                    secondArg as com.vungle.ads.internal.load.g, loader, request
                )
            }
            25 -> {
                val downloader = thirdArg as com.vungle.ads.internal.downloader.k
                val asset = fourthArg as com.vungle.ads.internal.load.g
                com.vungle.ads.internal.load.c_2.a(firstArg as File, secondArg as com.vungle.ads.internal.load.c_2, downloader, asset)
            }
            else -> {
                // Any selector outside 0 to 25, negative values included, falls through to the
                // IronSource native ad adapter.
                val listener = thirdArg as NativeAdSmashListener
                IronSourceNativeAdAdapter.a(firstArg as IronSourceNativeAdAdapter, secondArg as JSONObject, listener, fourthArg as String)
            }
        }
    }

    companion object {
        /**
         * Logs a fixed message and then starts the activity. A null intent returns without
         * starting anything. Exceptions from startActivity reach the caller, which branch 5
         * absorbs through runCatching.
         */
        @JvmStatic
        fun startActivitySafely(context: Context, intent: Intent?) {
            com.safedk.android.utils.Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }
}
