/*
 * Holds four untyped fields, and each method casts them to the type it needs, so an instance only
 * serves the methods that match what was stored in them. scanBitmap reads a bitmap's pixels once,
 * then calls findEdgePixel from each side to get the bounding box of pixels that differ from the
 * ColorConfig background. d and b work together through latch: d sends an event bundle and waits
 * briefly for b to report the _ae event name. initAnalytics submits a load task built from the
 * fields, and startWatchdog registers a broadcast receiver once.
 */
package app.ralrafen

import mirevel.HttpLoadTask
import mirevel.HttpMethod
import android.content.Context
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.util.Log
import app.bridge.DelegatingAdapter
import app.callbacks.LoadTaskCallback
import app.codec.ColorCodec
import app.errors.AdError
import app.icons.ComponentHolder
import compat.ReceiverCompat
import logging.WatchdogLog
import receivers.PropertyChangeReceiver
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlin.math.sqrt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ScanWatchdog() : v5.b_2, v5.a_2, xc.g {
    @JvmField
    var analytics: Any? = null

    @JvmField
    var context: Any? = null

    @JvmField
    var lock: Any? = null

    @JvmField
    var latch: Any? = null

    /**
     * lock and latch start as empty hash maps because initAnalytics passes them into HttpLoadTask.
     */
    constructor(analytics: String, context: HttpMethod) : this() {
        this.analytics = analytics
        this.context = context
        lock = HashMap<Any?, Any?>()
        latch = HashMap<Any?, Any?>()
    }

    /**
     * Builds a load task from the four fields, cancels any callback queued on the task's previous
     * manager, then attaches a new LoadTaskCallback under the default manager and submits it.
     */
    fun initAnalytics() {
        val config =
            HttpLoadTask(
                analytics as String,
                context as HttpMethod,
                lock as HashMap<*, *>,
                latch as HashMap<*, *>,
                null,
                null
            )
        val scope = HttpLoadTask.defaultManager
        val previousManager = config.taskManager
        val previousCallback = config.taskCallback
        // Cancelling needs both a manager and a callback, so a task missing either skips this
        // step.
        if (previousManager != null && previousCallback != null) {
            previousManager.cancel(previousCallback)
        }
        config.taskCallback = null
        config.taskManager = scope
        val adapter = LoadTaskCallback(config)
        config.taskCallback = adapter
        try {
            scope.submit(adapter)
        } catch (th: Throwable) {
            // If submit throws, the message is wrapped in AdError, using "Unknown error" when
            // there is no message. The error goes to the callback owner's handler, launched in the
            // owner's scope on its ComponentHolder dispatcher. With no owner, the failure is
            // dropped.
            val error = AdError(th.message ?: "Unknown error")
            val owner = config.callback
            if (owner != null) {
                (owner.context as CoroutineScope).launch((owner.lock as ComponentHolder).dispatcher()) {
                    @Suppress("UNCHECKED_CAST")
                    (owner.analytics as (AdError) -> Unit).invoke(error)
                }
            }
        }
    }

    /**
     * If classId has no entry in latch, this returns null without calling lock. Otherwise lock is
     * invoked with classId before the result is built.
     */
    override fun e(classId: kc.b_2): xc.f_2? {
        @Suppress("UNCHECKED_CAST")
        val proto = (latch as LinkedHashMap<kc.b_2, fc.j>)[classId] ?: return null
        (lock as pc.h_2).invoke(classId)

        return xc.f_2(
            analytics as a6.r,
            proto,
            context as gc.a_2,
            Mb.S_2.U8
        )
    }

    /**
     * Walks lines inward from one side and returns the first outer-loop value with a pixel whose
     * RGB distance from the background exceeds tolerance. That value comes from top..bottom for
     * Top and Bottom, and from left..right for Left and Right. Returns null if no pixel qualifies.
     */
    fun findEdgePixel(
        direction: DeeplinkHandler,
        rect: Rect,
        pixels: IntArray,
        flag: Boolean,
        fallback: IntRange?
    ): Int? {
        val (outer, inner) = when (direction) {
            DeeplinkHandler.Top -> (rect.top until rect.bottom) to (rect.left until rect.right)

            DeeplinkHandler.Bottom -> IntProgression.fromClosedRange(
                rect.bottom - 1,
                rect.top,
                -1
            ) to (rect.left until rect.right)

            // Left and Right scan only the rows in fallback when it is given, instead of the full
            // height.
            DeeplinkHandler.Left -> (rect.left until rect.right) to (fallback ?: (rect.top until rect.bottom))

            DeeplinkHandler.Right -> IntProgression.fromClosedRange(
                rect.right - 1,
                rect.left,
                -1
            ) to (fallback ?: (rect.top until rect.bottom))
        }

        val rowWidth = rect.width()

        for (main in outer) {
            for (cross in inner) {
                // Horizontal directions treat the outer value as x and the inner value as y; the
                // other directions swap them.
                val (x, y) = if (direction.orientation() == Orientation.Horizontal) main to cross else cross to main

                // Local coordinates for pixel access
                val localX = x - rect.left
                val localY = y - rect.top

                // pixels is row-major with stride rect.width(), as readPixels fills it. With width
                // 10, local (3, 2) is index 23.
                val pixel = pixels[localY * rowWidth + localX]

                // context must be a DelegatingAdapter wrapping a ColorConfig whose backgroundColor
                // is set.
                val config = (context as DelegatingAdapter).delegate as ColorConfig
                val bgColor = config.backgroundColor!!

                val r = ColorCodec.red(pixel)
                val g = ColorCodec.green(pixel)
                val b = ColorCodec.blue(pixel)

                val bgR = ColorCodec.red(bgColor)
                val bgG = ColorCodec.green(bgColor)
                val bgB = ColorCodec.blue(bgColor)

                // Euclidean distance over red, green and blue only, so alpha is ignored. A pixel
                // that differs by 3 in red and 4 in green has distance 5.
                val distance = sqrt((b - bgB) * (b - bgB) + ((g - bgG) * (g - bgG) + (r - bgR) * (r - bgR)))
                if (distance > config.tolerance) return main
            }
        }
        return null
    }

    /**
     * Registers the receiver stored in analytics for the property-changed action and marks it
     * registered, so later calls skip it. Nothing happens if context or the receiver is null.
     */
    fun startWatchdog() {
        WatchdogLog.log("%s : start", "OneDTPropertyWatchdog")
        val appContext = context as Context?
        if (appContext != null) {
            val receiver = analytics as PropertyChangeReceiver?
            if (receiver != null && !receiver.registered) {
                val intentFilter = IntentFilter("com.dt.ignite.service.action.PROPERTY_CHANGED")
                if (Build.VERSION.SDK_INT >= 33) {
                    ReceiverCompat.register(appContext, receiver, intentFilter)
                } else {
                    appContext.registerReceiver(receiver, intentFilter)
                }
                (analytics as PropertyChangeReceiver).registered = true
            }
        }
    }

    /**
     * Releases d's wait only when the reported name is _ae. While no wait is pending, latch is
     * null and the call returns at once.
     */
    override fun b(bundle: Bundle, name: String) {
        val latch = latch as CountDownLatch? ?: return
        if (AE == name) {
            latch.countDown()
        }
    }

    /**
     * Synchronizing on lock makes concurrent calls wait in turn, so each call owns the latch it
     * created.
     */
    override fun d(bundle: Bundle) {
        synchronized(lock!!) {
            u5.c_2.a.c(
                "Logging event $AE to Firebase Analytics with params $bundle"
            )
            // The latch must exist before the bundle is sent, so that a callback arriving during
            // the send is not missed.
            latch = CountDownLatch(1)
            (analytics as s5.h_2).d(bundle)
            u5.c_2.a.c("Awaiting app exception callback from Analytics...")
            try {
                // The wait unit is the TimeUnit stored in context. With milliseconds, the wait is
                // 500 ms.
                if ((latch as CountDownLatch).await(
                        APP_EXCEPTION_BREADCRUMB_TIMEOUT_MS.toLong(),
                        context as TimeUnit
                    )
                ) {
                    u5.c_2.a.c("App exception callback received from Analytics listener.")
                } else {
                    // A timeout is only logged, and d returns normally.
                    u5.c_2.a.d(
                        "Timeout exceeded while awaiting app exception callback from Analytics listener.",
                        null
                    )
                }
            } catch (e: InterruptedException) {
                // The interrupt is logged and not rethrown. await has already cleared the thread's
                // interrupt status at this point.
                Log.e(
                    TAG,
                    "Interrupted while awaiting app exception callback from Analytics listener."
                )
            }
            // Clearing latch turns any late b call into a no-op.
            latch = null
        }
    }

    companion object {
        private const val AE = "_ae"
        private const val APP_EXCEPTION_BREADCRUMB_TIMEOUT_MS = 500
        private const val TAG = "FirebaseCrashlytics"

        /**
         * Finds the top and bottom rows first, then limits the column scans to those rows. Any
         * side finding nothing gives null. Right and bottom are exclusive, hence the +1: content
         * in rows 2..5 and columns 3..7 gives Rect(3, 2, 8, 6). The work runs on the context
         * stored in latch.
         */
        @JvmStatic
        suspend fun scanBitmap(watchdog: ScanWatchdog, bitmap: Bitmap): Rect? {
            val rect = Rect(0, 0, bitmap.width, bitmap.height)
            return withContext(watchdog.latch as CoroutineContext) {
                val pixels = BitmapPixels.readPixels(bitmap, rect)
                val top = watchdog.findEdgePixel(DeeplinkHandler.Top, rect, pixels, false, null)
                val bottom = watchdog.findEdgePixel(DeeplinkHandler.Bottom, rect, pixels, false, null)
                if (top == null || bottom == null) {
                    null
                } else {
                    // Column scans only cover the rows between the top and bottom edges
                    val rows = top..bottom
                    val left = watchdog.findEdgePixel(DeeplinkHandler.Left, rect, pixels, false, rows)
                    val right = watchdog.findEdgePixel(DeeplinkHandler.Right, rect, pixels, false, rows)
                    if (left == null || right == null) null else Rect(left, top, right + 1, bottom + 1)
                }
            }
        }
    }
}
