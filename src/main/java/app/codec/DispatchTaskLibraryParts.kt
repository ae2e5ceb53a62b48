/*
 * Runs one deferred job chosen by kind, reading its inputs from three untyped slots that each
 * constructor fills in its own argument order. Most kinds cast the slots and pass them to a single
 * call. The others open a link (0), update the ad responses held in AppDeps (3), tie a surface to
 * a sync group (8), query purchases through reflection (9 to 11), drop a finished tracking request
 * under a lock (12), load or show an ad after setting its state (13, 14, 18, 19), or forward
 * viewability (15, 16). Results leave only through callbacks or the objects the slots reach.
 */
package app.codec

import ads.waterfall.AdLoadListener
import ads.waterfall.AdState
import ads.waterfall.BaseAd
import ads.waterfall.FullscreenAd
import ads.waterfall.FullscreenListener
import ads.waterfall.FullscreenListenerAdapter
import android.app.Activity
import android.content.Context
import android.view.SurfaceView
import android.view.View
import androidx.browser.customtabs.CustomTabsSession
import app.valvabex.MultiCallbackHandler
import app.adform.AdFormBase
import app.ads7.AdPresenter
import app.billing.BillingHelper
import app.billing.ProductCallback
import app.billing.ProductExecutor
import app.billing.ProductHolder
import app.billing.ProductInvocationHandler
import app.billing.ProductProxy
import app.billing.ProductType
import app.billing.PurchaseListener
import app.billing.PurchasesHandler
import app.billing.ReflectionUtils
import app.callback.ResultListener
import app.coordinator.AdCoordinator
import app.crash.CrashShield
import app.dispatch.ViewApiCompat
import app.dispatch3.AppDeps
import app.draw.OnDrawCallback
import app.errors.AdError
import app.gam.AdLoader
import app.gam.InternalGamAd
import app.gam.InternalGamFullscreen
import app.gam.InternalGamShowCallback
import app.gam.LoadState
import app.gam.ShowCallbackAdapter
import app.logging.Logger2
import app.nativead.NativeAdHolder
import app.resize.ResizeRequest
import app.response.AdResponse
import app.runnables.SyncRunnable
import app.settings.ConfigContainer
import app.sync.SyncGroupFactory
import app.text.LinkFormatter
import app.tracking.internal.TrackingRequest
import app.transaction.TransactionHolder
import app.viewability.ViewabilityInfo
import com.applovin.impl.a1
import com.applovin.impl.e3_2
import com.applovin.impl.f2_2
import com.applovin.impl.g1_2
import com.applovin.impl.g2_2
import com.applovin.impl.h1_2
import com.applovin.impl.h4_2
import com.applovin.impl.mediation.ads.MaxAdViewImpl
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.w0_2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.google.android.gms.common.util.BiConsumer
import com.google.common.collect.J_2
import com.google.common.collect.N_2
import io.bidmachine.AdProcessCallback
import io.bidmachine.AdsFormat
import io.bidmachine.u0_2
import java.lang.reflect.Proxy
import kotlin.jvm.internal.Ref

// The kinds of DispatchTask that belong to library code the shrinker merged into it (BidMachine
// waterfall and GAM ads, AppLovin internals, Mintegral binding, Facebook in-app purchase logging,
// Guava-backed ad responses, surface sync): their types exist in no jar and no file of the tree,
// and no app code builds these kinds, so they stay out of the build (build-excluded.txt).
// Runnable that performs one of several deferred tasks, selected by [kind].
class DispatchTaskLibraryParts : Runnable
{
    // Selects the branch in run(); any value outside 0 to 28 falls through to the final else
    // branch, so a new kind must be added before it.
    val kind: Int
    // Each branch casts target, payload and callback to its own types, so a mismatch with kind
    // throws ClassCastException when run, not when built.
    val target: Any?
    val payload: Any?
    val callback: Any?

    override fun run()
    {
        // The task keeps no state of its own: every effect lands on objects reached through the
        // slots, so running the same task twice repeats the work.
        when(kind) {
            0 -> {
                // The cleaned link is opened and the result is handed to the listener on the main
                // looper; a null listener means nothing is posted.
                var context=target as Context
                // payload must be a non-null String and target a Context, because both casts are
                // non-nullable; only the listener may be null, and it receives openUrl's own
                // result.
                var str=LinkFormatter.clean(payload as String)
                var eventListener=callback as EventListener?
                var openUrl=ViewUtils.openUrl(context, str)
                MainThread.notifyCallback(openUrl, eventListener)
            }
            3 -> {
                var adCoordinator=target as AdCoordinator
                // The list is read once here and feeds both the new queue and first.
                var adResponses=(payload as J_2).h()
                // The event sink supplies both the host whose state is bound below and the AppDeps
                // that holds the queue.
                var chatEventSink=adCoordinator.eventSink
                var bridgeHost=chatEventSink.bridgeHost
                var appDeps=chatEventSink.appDeps
                // The queue is replaced on every run, while first and reading are only updated
                // when the list is non-empty.
                appDeps.queue = N_2.B(adResponses)
                if (!adResponses.isEmpty()) {
                    // callback is cast only inside this block, so with an empty list it is never
                    // checked; with a non-empty list it must be an AdResponse.
                    appDeps.first = adResponses[0] as AdResponse?
                    appDeps.reading = callback as AdResponse
                }
                // The current response is looked up only once; later runs keep it and only rebind
                // to the host's state.
                if (appDeps.current == null) {
                    // On a first run with an empty list, first is whatever AppDeps already held,
                    // possibly null.
                    appDeps.current = AppDeps.findCurrent(bridgeHost, appDeps.queue as N_2, appDeps.first as AdResponse?, appDeps.resizeRequest as ResizeRequest?)
                }
                // bind runs on every run, empty list or not, with the host's current state.
                appDeps.bind(bridgeHost.currentState())
            }
            6 -> {
                // Kind 6 passes target and payload through nullable casts and callback uncast.
                com.mbridge.msdk.config.dynamic.binddata.wrapper.a_2.c(
                    target as com.mbridge.msdk.config.dynamic.binddata.wrapper.d_2?,
                    payload as String?,
                    callback
                )
            }
            8 -> {
                var multiCallbackHandler=target as MultiCallbackHandler
                // payload must be a SurfaceView; its rootSurfaceControl is null while the view is
                // not attached to a window.
                var rootSurfaceControl=(payload as SurfaceView).rootSurfaceControl
                // Without a root surface control nothing runs, including the SyncRunnable
                // callback.
                if (rootSurfaceControl != null) {
                    // A fresh sync group is made on every run, replacing any group the handler
                    // held before.
                    var syncGroup=SyncGroupFactory.create()
                    // The sync group is stored on the handler before the callback runs, so the
                    // callback can reach it.
                    multiCallbackHandler.target = syncGroup
                    // The order is fixed: store the group, add the surface with its draw callback,
                    // run the callback, then apply a new transaction on the surface's next draw.
                    u0_2.k(syncGroup.add(rootSurfaceControl, OnDrawCallback(2)))
                    (callback as SyncRunnable).run()
                    ViewApiCompat.applyTransactionOnDraw(rootSurfaceControl, TransactionHolder.newTransaction())
                }
            }
            // Kind 9 queries subscriptions only; the listener and the context both go to the
            // ProductCallback that receives the result.
            9 -> {
                var purchasesHolder=payload as Ref.ObjectRef<*>
                var purchaseListener3=callback as PurchaseListener?
                var activity3=target as Context?
                if (!CrashShield.isDisabled(BillingHelper::class.java)) {
                    try {
                        // element is read when the task runs, not when it is built, so the
                        // executor may be placed in the ref after construction; an empty ref fails
                        // this cast, and the failure is reported below.
                        var productExecutor=purchasesHolder.element as ProductExecutor
                        productExecutor.query(ProductType.SUBS, ProductCallback(purchaseListener3, activity3, 1))
                    } catch (th: Throwable) {
                        CrashShield.handleThrowable(BillingHelper::class.java, th)
                    }
                }
            }
            10 -> {
                var productProxy=target as ProductProxy
                var productType=payload as ProductType
                var productCallback2=callback as Runnable?
                if (!CrashShield.isDisabled(ProductProxy::class.java)) {
                    try {
                        // The listener interface, client class and query method are all taken from
                        // productProxy and used only reflectively.
                        var listenerClass=productProxy.listenerClass
                        // PurchasesHandler receives the calls made on proxy3 and holds the type
                        // and callback this query was made with.
                        var invocationHandler=PurchasesHandler(productProxy, productType, productCallback2)
                        // The dynamic proxy implements the listener interface loaded at runtime,
                        // so the billing callback arrives through PurchasesHandler.
                        var proxy3=Proxy.newProxyInstance(listenerClass.classLoader, arrayOf(listenerClass), invocationHandler)
                        var clientClass=productProxy.clientClass
                        var queryMethod=productProxy.queryMethod
                        var billingClient: Any?=null
                        // A failure reading the client is reported to CrashShield and leaves
                        // billingClient null, and the query is still invoked with it.
                        if (!CrashShield.isDisabled(productProxy)) {
                            try {
                                billingClient=productProxy.billingClient
                            } catch (th: Throwable) {
                                CrashShield.handleThrowable(productProxy, th)
                            }
                        }
                        // The query method is invoked reflectively on billingClient, with the
                        // type's raw value and the proxy as listener.
                        ReflectionUtils.invoke(queryMethod, clientClass, billingClient, productType.type, proxy3)
                    } catch (th2: Throwable) {
                        CrashShield.handleThrowable(ProductProxy::class.java, th2)
                    }
                }
            }
            11 -> {
                // Kind 11 repeats kind 10 but passes a parameters object, built reflectively, in
                // place of the raw type.
                var productHolder=target as ProductHolder
                var productType2=payload as ProductType
                var productCallback3=callback as Runnable?
                if (!CrashShield.isDisabled(ProductHolder::class.java)) {
                    try {
                        var listenerClass=productHolder.listenerClass
                        // The type and callback reach the invocation handler together in one
                        // array.
                        var productCallback4=ProductInvocationHandler(productHolder, arrayOf<Any?>(productType2, productCallback3), 1)
                        var proxy4=Proxy.newProxyInstance(listenerClass.classLoader, arrayOf(listenerClass), productCallback4)
                        var clientClass=productHolder.clientClass
                        var queryMethod=productHolder.queryMethod
                        var billingClient: Any?=null
                        if (!CrashShield.isDisabled(productHolder)) {
                            try {
                                billingClient=productHolder.billingClient
                            } catch (th: Throwable) {
                                CrashShield.handleThrowable(productHolder, th)
                            }
                        }
                        var builderClass=productHolder.paramsBuilderClass
                        var queryParams: Any?=null
                        // Any step of builder, setProductType or build that fails leaves
                        // queryParams null, and the query is still invoked with null params.
                        if (!CrashShield.isDisabled(productHolder)) {
                            try {
                                var paramsClass=productHolder.paramsClass
                                // The chain is newBuilder called statically on paramsClass, then
                                // setProductType and build on builderClass, each step taking the
                                // previous step's result.
                                var builder=ReflectionUtils.invoke(productHolder.newBuilderMethod, paramsClass, null)
                                var typedBuilder=ReflectionUtils.invoke(productHolder.setProductTypeMethod, builderClass, builder, productType2.type)
                                queryParams=ReflectionUtils.invoke(productHolder.buildMethod, builderClass, typedBuilder)
                            } catch (th: Throwable) {
                                CrashShield.handleThrowable(productHolder, th)
                            }
                        }
                        // With CrashShield disabled for productHolder, both billingClient and
                        // queryParams stay null, yet this invoke still runs.
                        ReflectionUtils.invoke(queryMethod, clientClass, billingClient, queryParams, proxy4)
                    } catch (th3: Throwable) {
                        CrashShield.handleThrowable(ProductHolder::class.java, th3)
                    }
                }
            }
            12 -> {
                var adLoader=target as AdLoader
                var trackingRequest=payload as TrackingRequest
                // A null format looks up the null key; when there is no map for it, nothing is
                // removed.
                var adsFormat=callback as AdsFormat?
                trackingRequest.run()
                // The key is read after run(), so it is whatever run() left in it.
                var b=trackingRequest.key as String?
                synchronized(adLoader.lock) {
                    // A format with no map, or a key that is missing, leaves the map unchanged.
                    var obj2=adLoader.requestsByFormat[adsFormat] as MutableMap<String?, *>?
                    if (obj2 != null) {
                        // Other code that takes adLoader.lock cannot change the map between this
                        // lookup and this removal.
                        obj2.remove(b)
                    }
                }
            }
            13 -> {
                // Unlike most kinds, the ad is in payload and the context is in target.
                var internalGamAd=payload as InternalGamAd
                var context7=target as Context?
                var multiCallbackHandler2=callback as MultiCallbackHandler
                try {
                    // The state is set before load, so it reads Loading even if load throws.
                    internalGamAd.state = LoadState.Loading
                    // load receives the same handler that the catch notifies.
                    internalGamAd.load(context7, multiCallbackHandler2)
                } catch (th4: Throwable) {
                    Logger2.log(th4)
                    // The built error is not passed on; the handler is only told to stop waiting.
                    AdError.from("Exception loading InternalGAM object", th4)
                    multiCallbackHandler2.notifyWaiter()
                }
            }
            14 -> {
                // The ad is in target here, unlike kind 13, and the activity may be null.
                var internalGamFullscreen=target as InternalGamFullscreen
                var activity4=payload as Activity?
                var showCallbackWrapper3=callback as InternalGamShowCallback?
                try {
                    // A failed show is routed to processShowFail, which needs the callback to be a
                    // ShowCallbackAdapter; a null callback throws here.
                    internalGamFullscreen.state = LoadState.Showing
                    internalGamFullscreen.show(activity4, showCallbackWrapper3)
                } catch (th5: Throwable) {
                    Logger2.log(th5)
                    // The error goes to the ad form's callback, which must be an AdProcessCallback
                    // reached through the adapter's AdFormBase.
                    var error3=AdError.from("Exception showing InternalGAM object", th5)
                    (((showCallbackWrapper3 as ShowCallbackAdapter).adForm as AdFormBase).callback as AdProcessCallback).processShowFail(error3)
                }
            }
            15 -> {
                var nativeAdHolder=target as NativeAdHolder
                // A null viewability info is passed on as it is.
                var viewabilityInfo=payload as ViewabilityInfo?
                var activityHolder=nativeAdHolder.activityHolder
                // Without an activity holder the viewability event is dropped.
                if (activityHolder != null) {
                    activityHolder.notifyViewability(nativeAdHolder, viewabilityInfo, callback as ResultListener?)
                }
            }
            16 -> {
                // Same rule as kind 15, with the presenter's banner ad in place of the activity
                // holder: no banner, no event.
                var adPresenter=target as AdPresenter
                var viewabilityInfo2=payload as ViewabilityInfo?
                var internalBannerAd=adPresenter.bannerAd
                if (internalBannerAd != null) {
                    internalBannerAd.notifyViewability(adPresenter, viewabilityInfo2, callback as ResultListener?)
                }
            }
            // The consumer gets payload as its first argument and callback as its second.
            17 -> {
                (target as BiConsumer<String?, ConfigContainer?>).accept(payload as String?, callback as ConfigContainer?)
            }
            18 -> {
                // As in kind 13, the ad is in payload and the context in target; the state here
                // uses AdState rather than LoadState.
                var baseAd=payload as BaseAd
                var context10=target as Context?
                var adLoadListener2=callback as AdLoadListener
                try {
                    // The state is set before load, so a throwing load leaves it at Loading, as in
                    // kind 13.
                    baseAd.state = AdState.Loading
                    baseAd.load(context10, adLoadListener2)
                } catch (th6: Throwable) {
                    Logger2.log(th6)
                    // Unlike kind 13, a load failure here reaches the listener with the error.
                    adLoadListener2.onAdLoadFailed(baseAd, AdError.from("Exception loading InternalAd object", th6))
                }
            }
            19 -> {
                var fullscreenAd=target as FullscreenAd
                var activity5=payload as Activity?
                var fullscreenShowWrapper3=callback as FullscreenListener?
                try {
                    // Mirrors kind 14: the state is set first, then the ad is shown; the failure
                    // path requires a FullscreenListenerAdapter callback.
                    fullscreenAd.state = AdState.Showing
                    fullscreenAd.show(activity5, fullscreenShowWrapper3)
                } catch (th7: Throwable) {
                    Logger2.log(th7)
                    var error5=AdError.from("Exception showing InternalAd object", th7)
                    (((fullscreenShowWrapper3 as FullscreenListenerAdapter).adForm as AdFormBase).callback as AdProcessCallback).processShowFail(error5)
                }
            }
            20 -> {
                // Kinds 20 to 28 and the else branch only cast the three slots to nullable types
                // and pass them to one static call each.
                a1.b(target as a1?, payload as w0_2?, callback as Activity?)
            }
            21 -> {
                com.applovin.impl.adview.a_2.n(target as com.applovin.impl.adview.a_2?, payload as String?, callback as String?)
            }
            22 -> {
                // Kinds 22 and 23 pass the same target class; 22 takes a single object as payload,
                // 23 a list.
                g1_2.b(target as g1_2?, payload as h1_2?, callback as CustomTabsSession?)
            }
            23 -> {
                // payload may be null; the list's element type is unchecked, so its elements are
                // not cast here.
                var strings2=payload as List<*>?
                var customTabsSession2=callback as CustomTabsSession?
                g1_2.a(target as g1_2?, strings2, customTabsSession2)
            }
            24 -> {
                // callback here is a list rather than a listener.
                g2_2.b(target as g2_2?, payload as f2_2?, callback as List<*>?)
            }
            25 -> {
                h4_2.d(target as h4_2?, payload as String?, callback as Runnable?)
            }
            26 -> {
                // Kinds 25 and 26 share their target class: 25 passes a String and a Runnable, 26
                // a View and a list.
                h4_2.a(target as h4_2?, payload as View?, callback as List<*>?)
            }
            27 -> {
                MaxAdViewImpl.l(target as MaxAdViewImpl?, payload as com.applovin.impl.mediation.ads.a_2.a_3?, callback as com.applovin.impl.i?)
            }
            28 -> {
                MaxFullscreenAdImpl.b_2.d(target as MaxFullscreenAdImpl.b_2?, payload as e3_2?, callback as MaxAd?)
            }
            else -> {
                // Kinds 1, 2, 4, 5 and 7 have no branch of their own and land here too, so any
                // slots they carry must fit these casts.
                MaxFullscreenAdImpl.b_2.b(target as MaxFullscreenAdImpl.b_2?, payload as String?, callback as MaxError?)
            }
        }
    }

    // Stores the parameters in (target, payload, callback) order.
    constructor(target: Any?, payload: Any?, callback: Any?, kind: Int)
    {
        // The slots are read-only after construction, so kind and inputs stay fixed for every run.
        this.kind = kind
        this.target = target
        this.payload = payload
        this.callback = callback
    }

    // the flag only selects this overload, which takes the payload first
    constructor(payload: Any?, target: Any?, callback: Any?, flag: Boolean, kind: Int)
    {
        // Callers pass payload first; the stored slots end up the same as with the first
        // constructor.
        this.kind = kind
        this.payload = payload
        this.target = target
        this.callback = callback
    }

    constructor(purchases: Ref.ObjectRef<*>?, listener: PurchaseListener?, activity: Context?)
    {
        // Always kind 9: the purchases holder goes to payload and the context to target.
        this.kind = 9
        this.payload = purchases
        this.callback = listener
        this.target = activity
    }

}
