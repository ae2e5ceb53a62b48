/*
 * Packs five untyped slots and an integer kind into one Runnable, so a single class can carry many
 * different deferred jobs. A constructor fills owner, text, payload, context and extra. Later, run
 * switches on kind, casts each slot back to the type that branch expects and does that job. Kinds
 * 0 and 2 to 7 forward their slots to one call each, and kind 1 measures text. Kind 8 fetches a
 * public key and signals a waiting thread, kinds 9 and 10 build and load MRAID banner and
 * fullscreen bridges, and any other kind fills advertising-id signals. A slot holding the wrong
 * type for its kind fails with ClassCastException inside run.
 */
package app.task2

import adbase.AdFormBase
import settings.AdSettings
import ad.support.SignalEncoder

import callbacks.AdCallbackHolder
import callbacks.HeaderEntry

import params.LogCacheParamsAction

import fullscreen.ChipStyleMap

import android.app.Activity
import android.content.Context
import android.os.Trace
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.platform.AndroidParagraphIntrinsics
import androidx.compose.ui.text.resolveDefaults
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.lifecycle.Lifecycle

import listeners.FullscreenEventHandler
import app.flags.MraidBridge

import com.applovin.impl.G_2
import com.applovin.impl.a3_2
import com.applovin.impl.e3_2
import com.applovin.impl.f1_2
import com.applovin.impl.i6_2
import com.applovin.impl.mediation.MediationServiceImpl
import com.applovin.impl.p2_2
import com.applovin.mediation.MaxAdFormat
import com.applovin.sdk.AppLovinAd
import com.ironsource.Ce
import com.ironsource.g5_2
import com.ironsource.oe
import com.ironsource.ub_2
import com.ironsource.ue
import com.ironsource.we
import com.unity3d.mediation.LevelPlayInitListener
import com.unity3d.mediation.LevelPlayInitRequest
import com.vungle.ads.internal.ui.view.o_2
import com.vungle.ads.internal.ui.z_2

import banner.BannerHost
import banner.DeeplinkHandler

import id.WebViewPayload

import io.bidmachine.protobuf.InitRequest
import io.bidmachine.protobuf.sdk.MaskedSignals
import io.bidmachine.q0_2
import io.bidmachine.x0_2

import java.io.Serializable
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

import kotlin.concurrent.withLock
import kotlin.jvm.internal.Ref

import preferences.PreferencesProvider

import org.json.JSONObject

import mraid.AdContext
import mraid.BridgeHost
import mraid.FullInterstitialAd
import mraid.PlacementType

import errors.AdError
import logging.Logger2
import security.PublicKeyUtil

class RunnableTask : Runnable {

    /**
     * The slots are typed Any? so every branch can reuse them. What each slot holds depends only
     * on kind, and the constructor used decides which argument lands in which slot.
     */
    @JvmField val owner: Any?
    @JvmField val text: Any?
    @JvmField val payload: Any?
    @JvmField val context: Any?
    @JvmField val extra: Any?
    @JvmField val kind: Int

    /**
     * The argument order here is owner, payload, text, context, extra. Because its parameters are
     * typed Serializable? and String?, Kotlin picks it over the all-Any? constructor when a caller
     * passes exactly those types, and that swaps where the second and third arguments go.
     */
    constructor(
        obj: Any?,
        sb: Serializable?,
        sb2: String?,
        sb3: Any?,
        sb4: Any?,
        kindValue: Int
    ) {
        kind = kindValue
        owner = obj
        payload = sb
        text = sb2
        context = sb3
        extra = sb4
    }

    /**
     * The argument order here is owner, text, payload, context, extra, which follows the field
     * order declared above.
     */
    constructor(
        obj: Any?,
        str: Any?,
        str2: Any?,
        cornerRadius: Any?,
        superState: Any?,
        kindValue: Int
    ) {
        kind = kindValue
        owner = obj
        text = str
        payload = str2
        context = cornerRadius
        extra = superState
    }

    /**
     * Dispatch is by exact kind, and each branch reads the slots in its own layout, so a caller
     * must fill the slots in the layout of the kind it requests.
     */
    override fun run() {
        when (kind) {
            // Casts each slot back in turn and hands all five, in slot order, to a single call.
            0 -> {
                val receiver = owner as o_2
                val glView = text as String
                val playableStream = payload as WebViewPayload
                val handler = context as z_2
                val cacheFile = extra as WebView
                z_2.a(receiver, glView, playableStream, handler, cacheFile)
            }
            1 -> {
                val style = owner as TextStyle
                val layoutDirection = payload as LayoutDirection
                val text = text as String
                val density = context as Density
                val fontFamilyResolver = extra as FontFamily.Resolver
                // The trace section brackets only the measurement, and endSection sits in finally
                // so the section closes even when measuring throws.
                Trace.beginSection("BackgroundTextMeasurement")
                try {
                    // Measures the text inside its own snapshot so that state reads stay isolated
                    Snapshot.withMutableSnapshot {
                        // resolveDefaults fills unset style attributes for the given layout
                        // direction, and the two empty lists apply no span styles and no
                        // placeholders.
                        AndroidParagraphIntrinsics(
                            text,
                            resolveDefaults(style, layoutDirection),
                            emptyList(),
                            emptyList(),
                            fontFamilyResolver,
                            density
                        ).b()
                    }
                } finally {
                    Trace.endSection()
                }
            }
            // Same pattern as kind 0: cast the five slots and forward them unchanged to one call.
            2 -> {
                val sb = owner as f1_2
                val str = text as View
                val cornerRadius = payload as FrameLayout
                val superState = context as ViewTreeObserver
                val savedState = extra as G_2
                f1_2.a(sb, str, cornerRadius, superState, savedState)
            }
            3 -> {
                val connectionInfo = owner as i6_2
                val placement = text as String
                val extraInfo = payload as a3_2
                val key = context as Activity
                val format = extra as MaxAdFormat
                i6_2.f(connectionInfo, placement, extraInfo, key, format)
            }
            // Both map slots are cast to star-projected maps, so their key and value types are not
            // checked here.
            4 -> {
                val mediationService = owner as MediationServiceImpl
                val description = text as e3_2
                val firstMap = payload as Map<*, *>
                val secondMap = context as Map<*, *>
                val listener = extra as Activity
                MediationServiceImpl.h(mediationService, description, firstMap, secondMap, listener)
            }
            5 -> {
                val mediationService = owner as p2_2
                val lifecycle = text as Lifecycle
                val adUrl = payload as AppLovinAd
                val adType = context as ViewGroup
                val context = extra as Activity
                p2_2.a(mediationService, lifecycle, adUrl, adType, context)
            }
            // The payload and extra slots are both cast to Context here.
            6 -> {
                val url = owner as Ce
                val jsonValue = text as ue
                val callback = payload as Context
                val key = context as we
                val logger = extra as Context
                Ce.e(url, jsonValue, callback, key, logger)
            }
            7 -> {
                val appKey = owner as oe
                val gl = text as LevelPlayInitRequest
                val callback = payload as Context
                val key = context as g5_2
                val logger = extra as LevelPlayInitListener
                ub_2.a.b(appKey, gl, callback, key, logger)
            }
            8 -> {
                val condition = extra as Condition
                // result is a Ref shared with whoever waits on condition, and it is written before
                // the signal. A woken waiter therefore sees either the fetched key or the
                // unchanged earlier value.
                val openIdKeyUrl = owner as URL
                val result = payload as Ref.ObjectRef<String?>
                val kid = text as String
                val lock = context as ReentrantLock
                val connection = openIdKeyUrl.openConnection() as HttpURLConnection
                try {
                    // The whole body is read as text and parsed as one JSON object keyed by key
                    // id. For example, the body {"a":"k1"} with kid "a" stores "k1".
                    val data = connection.inputStream.bufferedReader().readText()
                    connection.inputStream.close()
                    result.element = JSONObject(data).optString(kid)
                } catch (e: Exception) {
                    Log.d(
                        PublicKeyUtil.javaClass.name,
                        e.message ?: "Error getting public key"
                    )
                } finally {
                    // Disconnecting and signalling sit in finally, so the waiter is woken on
                    // success and on failure alike.
                    connection.disconnect()
                    // Wakes up the thread waiting for the key
                    lock.withLock {
                        condition.signal()
                    }
                }
            }
            9 -> {
                val deeplinkHandler = owner as DeeplinkHandler
                val callback = payload as AdCallbackHolder
                val bridgeHost = context as BannerHost
                val activity = extra as Context
                val html = text as String
                try {
                    // Builds an inline placement context from the handler's load type and scale.
                    // Its events are routed through an MraidBridge around the callback, and it
                    // shares the banner host's ad state.
                    val contentWidth = AdContext(PlacementType.INLINE)
                    contentWidth.loadType = deeplinkHandler.loadType
                    contentWidth.maxScale = deeplinkHandler.maxScale
                    contentWidth.eventListener = MraidBridge(callback)
                    contentWidth.adState = bridgeHost.adState
                    // The new BridgeHost is stored on bridgeHost.bridge before load, so the host
                    // already references it while the HTML loads.
                    BridgeHost(activity, contentWidth).also {
                        bridgeHost.bridge = it
                    }
                        .load(html)
                } catch (throwable: Throwable) {
                    Logger2.log(throwable)
                    AdError.create("Exception loading MRAID banner object", throwable)
                        .apply { (callback as AdFormBase).onError(this) }
                }
            }
            10 -> {
                val controller = owner as ChipStyleMap
                val deeplinkHandler = payload as DeeplinkHandler
                val activity = context as Context
                val callback = extra as HeaderEntry
                val html = text as String
                try {
                    // Builds the same kind of bridge as kind 9, but for an interstitial placement:
                    // it copies more layout, state and timer fields from the handler and forces
                    // debug on.
                    val contentWidth = FullInterstitialAd()
                    val mediaBridge = AdContext(PlacementType.INTERSTITIAL)
                    mediaBridge.loadType = deeplinkHandler.loadType
                    mediaBridge.maxScale = deeplinkHandler.maxScale
                    mediaBridge.offsetX = deeplinkHandler.offsetX
                    mediaBridge.isVisible = deeplinkHandler.isVisible
                    contentWidth.eventHandler = FullscreenEventHandler(
                        activity,
                        callback,
                        controller.adSettings as AdSettings
                    )
                    mediaBridge.isReady = deeplinkHandler.isReady
                    mediaBridge.isLoaded = deeplinkHandler.isLoaded
                    mediaBridge.offsetY = deeplinkHandler.offsetY
                    mediaBridge.content = deeplinkHandler.content
                    mediaBridge.expandTimer = deeplinkHandler.expandTimer
                    mediaBridge.resizeTimer = deeplinkHandler.resizeTimer
                    mediaBridge.pollTimer = deeplinkHandler.pollTimer
                    // controller.adSettings serves both as the fullscreen handler's settings and
                    // as this context's ad state.
                    mediaBridge.adState = controller.adSettings as AdSettings
                    mediaBridge.debugEnabled = true
                    // This is read only after eventHandler is set on the ad, so the context takes
                    // whatever listener the ad exposes at that point.
                    mediaBridge.eventListener = contentWidth.eventListener
                    // The bridge is attached to the ad, and the ad is published on
                    // controller.fullscreenAd, before load starts.
                    BridgeHost(activity, mediaBridge).also {
                        contentWidth.bridgeHost = it
                    }
                        .also {
                            controller.fullscreenAd = contentWidth
                        }
                        .load(html)
                } catch (t: Throwable) {
                    // Failures reach the callback as in kind 9, which needs the HeaderEntry to
                    // also be an AdFormBase.
                    Logger2.log(t)
                    AdError.create("Exception loading MRAID fullscreen object", t)
                        .apply { (callback as AdFormBase).onError(this) }
                }
            }
            else -> {
                // Reached by every kind not matched above, including negative values and values
                // above 10.
                val adTracker = owner as x0_2
                val sb = text as InitRequest.Builder
                val signalsBuilder = payload as MaskedSignals.Builder
                val signalEncoder = context as SignalEncoder
                val core = extra as q0_2
                io.bidmachine.w_2.b(adTracker.a)
                // The plain request carries a zeroed advertising id; the real one only goes into the masked signals
                sb.setIfa("00000000-0000-0000-0000-000000000000")
                // The real identifier goes through convert, then encode, then format, in that
                // order, before it is set on the masked signals.
                signalsBuilder.setIfa(
                    LogCacheParamsAction.format(
                        signalEncoder.encode(PreferencesProvider.convert(io.bidmachine.w_2.a(adTracker.a)))
                    )
                )
                // TextUtils.isEmpty treats null and an empty string alike. The masked signals get
                // an ifv only when a non-empty value is present, passed through the same convert,
                // encode and format chain.
                val ifv = core.n.b as String?
                if (!TextUtils.isEmpty(ifv)) {
                    signalsBuilder.setIfv(
                        LogCacheParamsAction.format(signalEncoder.encode(PreferencesProvider.convert(ifv)))
                    )
                }
            }
        }
    }

    /**
     * Here the String parameter comes last yet still lands in text, while the other arguments fill
     * owner, payload, context and extra in that order.
     */
    constructor(
        obj: Any?,
        value: Any?,
        value2: Any?,
        value3: Any?,
        str: String?,
        kindValue: Int
    ) {
        kind = kindValue
        owner = obj
        payload = value
        context = value2
        extra = value3
        text = str
    }
}
