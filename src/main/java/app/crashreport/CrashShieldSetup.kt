/*
 * Packs several unrelated callbacks into one class, and the constructor's kind decides what each
 * interface method does, so one instance is normally used through a single method. c(enabled) is
 * the action path: kind 19 installs a global uncaught-exception handler and posts stored
 * crash-shield reports in one batch. Kind 20 loads saved error reports, orders them and sends at
 * most 1000, and any other kind starts ANR report processing and a 500 ms polling check. b maps a
 * double through a signed curve chosen by kind, apply pulls one field out of its input, and get
 * returns a fixed message.
 */
package app.crashreport

import android.util.Log
import androidx.compose.runtime.ShouldPauseCallback
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import androidx.compose.ui.graphics.colorspace.DoubleFunction
import app.actions.LogCacheParamsAction
import app.ads.AdManager
import app.analysis.CrashAnalysis
import app.anr.AnrDetector
import app.anr.AnrHandler
import app.common.MessageSupplier
import app.components.InstanceFactory
import app.config.ConfigPair
import app.crash.CrashShield
import app.crash.CrashReportHandler
import app.errorreport.ErrorReport
import app.instrument.CrashShieldReports
import app.instrument.ReportCallback
import app.instrument.ReportLoader
import app.instrument.ReportStorage
import app.media.LayoutChangeListener
import app.media.PlaybackEvent
import app.playback.TrackGroupItem
import app.requests.ApiRequest
import app.service.ServiceDefaults
import app.service.ServiceDependency
import app.service.ServiceHandle
import app.support.DependencyContainer
import app.support.ReportFileFilter
import app.tasks.TaskOutcome
import app.util.ListUtils
import com.applovin.impl.F_2
import com.facebook.G_2
import com.facebook.r
import com.facebook.y_2
import com.facebook.z_2
import com.facebook.internal.Q_2
import com.facebook.internal.S_2
import com.facebook.internal.q
import com.facebook.internal.t
import com.facebook.internal.w_2
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.common.collect.N_2
import com.google.common.collect.v
import java.io.File
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

// kind selects which of the callbacks this instance implements.
class CrashShieldSetup(val kind: Int) :
    MessageSupplier,
    com.google.common.base.g<Any?, Any?>,
    InstanceFactory,
    AdManager,
    SuccessContinuation<TaskOutcome, Void>,
    q,
    DoubleFunction,
    ShouldPauseCallback {

    /**
     * Does nothing unless enabled is true. The handler install is guarded by
     * CrashReportHandler.lock and a check on the existing instance, so a second call logs a
     * warning instead of chaining another handler. The new handler is given the previous default
     * handler.
     */
    private fun enableCrashHandler(enabled: Boolean) {
        if (enabled) {
            synchronized(CrashReportHandler.lock) {
                if (G_2.c()) {
                    CrashAnalysis.enable()
                }
                if (CrashReportHandler.instance != null) {
                    Log.w("c3.a", "Already enabled!")
                } else {
                    val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
                    val handler = CrashReportHandler(previousHandler)
                    CrashReportHandler.instance = handler
                    Thread.setDefaultUncaughtExceptionHandler(handler)
                }
            }
            // Uploading reports and setting CrashShield.enabled happen only when
            // w_2.b(t.CrashShield) is true. CrashShieldReports.enabled is set before any upload
            // starts.
            if (w_2.b(t.CrashShield)) {
                CrashShieldReports.enabled = true
                if (G_2.c()) {
                    if (!Q_2.y()) {
                        val reportDir = ReportStorage.getReportDir()
                        val files: Array<File> = if (reportDir == null) {
                            arrayOf()
                        } else {
                            // listFiles returns null when the path cannot be listed, and that
                            // becomes an empty array, so no requests are built.
                            reportDir.listFiles(ReportFileFilter(4)) ?: arrayOf()
                        }
                        val requests = ArrayList<ApiRequest>()
                        for (file in files) {
                            val report = ReportLoader.load(file)
                            // Only reports that pass isValid are posted. Each one becomes a JSON
                            // body with the report text under crash_shield, sent to the
                            // instruments path under r.b(). A JSONException skips just that
                            // report.
                            if (report.isValid()) {
                                val json = JSONObject()
                                try {
                                    json.put("crash_shield", report.toString())
                                    requests.add(
                                        ApiRequest.newPostRequest(
                                            null,
                                            String.format("%s/instruments", r.b()),
                                            json,
                                            ReportCallback(report, 0)
                                        )
                                    )
                                } catch (e: JSONException) {
                                }
                            }
                        }
                        // All requests go out together as one batch, run on the executor from
                        // r.c(). With no valid reports nothing is sent.
                        if (!requests.isEmpty()) {
                            val batch = z_2(requests)
                            S_2.c(batch)
                            y_2(batch).executeOnExecutor(r.c())
                        }
                    }
                }
                CrashShield.enabled = true
            }
            w_2.b(t.ThreadCheck)
        }
    }

    /**
     * Returns false for every kind.
     */
    override fun a(): Boolean {
        return false
    }

    override fun accept(value: Any?) {
        // Fails when the event carries no source.
        (value as PlaybackEvent).source!!
    }

    /**
     * Kind 12 maps each group in trackGroups through a kind-14 instance, which reads that item's
     * value, and hands the result to N_2.B. Kind 17 takes a ConfigPair's first and any unlisted
     * kind its second. An input of the wrong type throws ClassCastException.
     */
    override fun apply(input: Any?): Any? {
        return when (kind) {
            11 -> (input as LogCacheParamsAction).getParams().javaClass.simpleName
            12 -> {
                val trackGroups = (input as LayoutChangeListener).trackGroups
                N_2.B(v.w(trackGroups.groups, CrashShieldSetup(14)))
            }
            14 -> (input as TrackGroupItem).value
            17 -> (input as ConfigPair).first
            else -> (input as ConfigPair).second
        }
    }

    override fun b(value: Double): Double {
        return when (kind) {
            22 -> {
                // Works on the magnitude and puts the sign back with copySign, so negatives mirror
                // positives, f(-x) = -f(x). Kinds 22 and 23 both use this pattern.
                val magnitude = if (value < 0.0) -value else value
                Math.copySign(
                    if (magnitude >= 0.0031308049535603718) {
                        (Math.pow(magnitude, 0.4166666666666667) - 0.05213270142180095) / 0.9478672985781991
                    } else {
                        // Below the threshold the curve is linear, for example 0.001 / 0.0774 ≈
                        // 0.0129.
                        magnitude / 0.07739938080495357
                    },
                    value
                )
            }
            23 -> {
                val magnitude = if (value < 0.0) -value else value
                Math.copySign(
                    if (magnitude >= 0.04045) {
                        // Example: 0.5 gives pow(0.474 + 0.052, 2.4) = pow(0.526, 2.4) ≈ 0.214,
                        // and -0.5 gives -0.214.
                        Math.pow(0.9478672985781991 * magnitude + 0.05213270142180095, 2.4)
                    } else {
                        0.07739938080495357 * magnitude
                    },
                    value
                )
            }
            // Kinds 24 to 27 delegate to ColorSpaces helpers. Any other kind returns the input
            // unchanged.
            24 -> ColorSpaces.b(ColorSpaces.c, value)
            25 -> ColorSpaces.a(ColorSpaces.c, value)
            26 -> ColorSpaces.d(ColorSpaces.d, value)
            27 -> ColorSpaces.c(ColorSpaces.d, value)
            else -> value
        }
    }

    override fun c(enabled: Boolean) {
        when (kind) {
            19 -> enableCrashHandler(enabled)
            20 -> if (enabled) {
                // Gathers files from the report directory and keeps only those whose stored JSON
                // yields both a timestamp and an error_message.
                if (G_2.c() && !Q_2.y()) {
                    val reportDir = ReportStorage.getReportDir()
                    var index = 0
                    val files: Array<File> = if (reportDir == null) {
                        arrayOf()
                    } else {
                        reportDir.listFiles(ReportFileFilter(6))
                    }
                    val reports = ArrayList<ErrorReport>()
                    for (file in files) {
                        val report = ErrorReport()
                        val name = file.name
                        report.fileName = name
                        val json = ReportStorage.readReport(name)
                        if (json != null) {
                            // A missing timestamp reads as 0, which is non-null, so a readable
                            // file is kept or dropped mainly on error_message. When readReport
                            // returns null, neither field is set here.
                            report.timestamp = json.optLong("timestamp", 0L)
                            report.errorMessage = json.optString("error_message", null)
                        }
                        if (report.errorMessage != null && report.timestamp != null) {
                            reports.add(report)
                        }
                    }
                    // Sorting with F_2(3) happens before the cap, so the sort order decides which
                    // reports fall inside the 1000 limit.
                    ListUtils.sort(reports, F_2(3))
                    val array = JSONArray()
                    // At most 1000 reports are sent.
                    while (index < reports.size && index < 1000) {
                        array.put(reports[index])
                        index++
                    }
                    // The callback receives the full sorted list, not only the slice that was put
                    // in the array.
                    ReportStorage.sendReports("error_reports", array, ReportCallback(reports, 2))
                }
            }
            else -> if (enabled) {
                // Locks on the AnrHandler class and skips all work while CrashShield marks
                // AnrHandler as crashing. started.getAndSet(true) lets the start-up run only once
                // while started stays true, even if c(true) is called again.
                synchronized(AnrHandler::class.java) {
                    if (!CrashShield.isCrashing(AnrHandler::class.java)) {
                        try {
                            if (!AnrHandler.started.getAndSet(true)) {
                                if (G_2.c()) {
                                    AnrHandler.processReports()
                                }
                                if (!CrashShield.isCrashing(AnrDetector::class.java)) {
                                    try {
                                        // Polls checkTask every 500 ms with no initial delay. A
                                        // failure here is reported against AnrDetector, while
                                        // failures elsewhere in this block are reported against
                                        // AnrHandler.
                                        AnrDetector.executor.scheduleWithFixedDelay(
                                            AnrDetector.checkTask, 0L, 500L, TimeUnit.MILLISECONDS
                                        )
                                    } catch (e: Throwable) {
                                        CrashShield.handleThrowable(AnrDetector::class.java, e)
                                    }
                                }
                            }
                        } catch (e: Throwable) {
                            CrashShield.handleThrowable(AnrHandler::class.java, e)
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a ServiceHandle from the container's ServiceDependency provider and a new
     * ServiceDefaults, and does not read kind.
     */
    override fun create(container: DependencyContainer): Any {
        return ServiceHandle(
            container.getProvider(ServiceDependency::class.java),
            ServiceDefaults.create()
        )
    }

    override fun get(): String {
        // Kinds 0 to 9 each have their own message, and any other kind gets the PlaceholderSource
        // text.
        return when (kind) {
            0 -> "ColorSource don't found. Set one of: color, gradient, context_color, context_gradient"
            1 -> "Failed to parse all colors. Check if colors are specified correctly."
            2 -> "BackgroundSource don't found. Can't create Color"
            3 -> "Not all colors were parsed, check if the colors are specified correctly"
            4 -> "BackgroundSource don't found. Can't create Image"
            5 -> "BackgroundSource don't found. Set one of: color, gradient"
            6 -> "ResourceSource don't found. Set one of: html, xml"
            7 -> "ResourceSource don't found. Set one of: base64, url, payload"
            8 -> "BrokenCreativeDetector algorithms is empty"
            9 -> "Not all BrokenCreativeDetector algorithms were applied, check if the algorithms are specified correctly"
            else -> "PlaceholderSource don't found. Can't create Color"
        }
    }

    /**
     * Ignores the outcome and returns an already-completed Task whose result is null.
     */
    override fun then(result: TaskOutcome?): Task<Void> {
        return Tasks.forResult(null)
    }
}
