/*
 * Runs one background action chosen by kind. The actions cover logging current purchases, purchase
 * history and subscriptions through BillingReflector, restoring a stored SessionInfo into
 * SessionTracker, reusing or fetching stored models and turning on prediction and integrity flags,
 * reporting ANRs, resetting or flushing app event state, and pausing or resuming the
 * SessionManager session. Most branches check CrashShield for a class before working and hand it
 * any throwable they catch, but several kinds call straight through and let failures escape run.
 * State lives in the singletons each branch touches and in shared preferences, so running a kind
 * again can do less than the first run did.
 */
package tasks

import app.analytics.IntegrityDetector
import app.anr.AnrDetector
import app.billing.BillingConnectionHolder
import app.billing.BillingInitializer
import app.billing.BillingReflector
import app.flags.FlushConfig
import app.flags.MraidBridge
import app.media2.MediaHelper
import app.view.EventSubscription
import app.view.FeatureToggle
import sessions.SessionInfo
import sessions.SessionTracker
import sessions.SourceApplicationInfo
import models.PredictionRunner
import prediction.PredictionStarter
import android.app.ActivityManager
import android.preference.PreferenceManager
import com.applovin.impl.q7_2
import com.bumptech.glide.e_2
import com.dalralin.android.bonus.BonusManager
import com.facebook.appevents.h_2
import com.facebook.appevents.i
import com.facebook.appevents.k
import com.facebook.appevents.p
import com.facebook.internal.C_2
import com.facebook.internal.H_2
import com.facebook.internal.I_2
import com.facebook.internal.t
import com.facebook.internal.w_2
import com.facebook.internal.y_2
import com.facebook.r
import com.mbridge.msdk.config.component.common.util.d_2
import safety.CrashShield
import scheduling.TaskMarker
import io.bidmachine.AdRequest
import io.bidmachine.SessionManager
import java.util.UUID
import org.json.JSONException
import org.json.JSONObject

/**
 * The kinds of ApplicationTaskRunnable that belong to library code the shrinker merged into it
 * (Facebook app events, feature toggles, model predictions and session restore, in-app billing
 * logging, ANR reports, AppLovin and BidMachine internals) and its two secondary constructors:
 * their types exist in no jar and no file of the tree, and no app code builds these kinds, so they
 * stay out of the build (build-excluded.txt).
 *
 * kind selects one action in run. The secondary constructors ignore their arguments and fix kind
 * at 18 or 25.
 */
class ApplicationTaskRunnableLibraryParts(val kind: Int) : Runnable {
    /**
     * Kind 18 has no branch of its own, so running an instance made here falls to else and pauses
     * the session.
     */
    constructor(bonusManager: BonusManager, helper: MediaHelper) : this(18)
    constructor(marker: TaskMarker) : this(25)

    private fun noOp() {}

    private fun doNothing() {}

    /**
     * Branches guarded by CrashShield skip their work while it is disabled for that class, and
     * they pass throwables to handle instead of letting them propagate.
     */
    override fun run() {
        // Only the listed kinds have a branch. For example, 16, 17, 18, 19, any negative kind and
        // anything above 28 all take else.
        when (kind) {
            // Kinds 0, 5, 15, 20, 26 and 27 each make one call with no guard or catch, so whatever
            // that call throws leaves run.
            0 -> d_2.d()

            1 -> {
                if (CrashShield.isDisabled(FeatureToggle::class.java)) {
                    // ignore
                } else {
                    try {
                        // The settings work runs only when config is null or its e flag is false.
                        val config = com.facebook.internal.a_2.a(r.a())
                        if (config == null || !config.e) {
                            val featureToggle = FeatureToggle
                            // If this inner guard is disabled, the settings are skipped, but
                            // FeatureToggle.enabled below is still set.
                            if (!CrashShield.isDisabled(featureToggle)) {
                                try {
                                    val appSettings = C_2.k(r.b(), false)
                                    if (appSettings != null) {
                                        val json = appSettings.j
                                        // A null settings result or a null j skips parsing and
                                        // leaves the listener list untouched.
                                        if (json != null) {
                                            // Only JSONException is swallowed at this level. Any
                                            // other throwable from clearing or parsing goes to the
                                            // featureToggle handler below.
                                            try {
                                                // Listeners are cleared before the JSON is parsed,
                                                // so a JSONException leaves the list empty.
                                                EventSubscription.getListeners().clear()
                                                e_2.k(JSONObject(json))
                                            } catch (e: JSONException) {
                                            }
                                        }
                                    }
                                } catch (e: Throwable) {
                                    CrashShield.handle(featureToggle, e)
                                }
                            }
                            // This is set even when settings are missing or parsing failed, so the
                            // flag ends up true either way.
                            FeatureToggle.enabled = true
                        }
                    } catch (e: Throwable) {
                        // Receives throwables from the config lookup or from setting enabled;
                        // failures inside the inner block were already handled there.
                        CrashShield.handle(FeatureToggle::class.java, e)
                    }
                }
            }

            // Kind 2 returns at once and, unlike an unlisted kind, does not pause the session.
            2 -> return

            3 -> {
                val context = r.a()
                var list: ArrayList<Any?>? = BillingReflector.getPurchases(context, BillingConnectionHolder.connection)
                // Purchase history is queried only when no current purchases come back.
                if (list.isEmpty()) {
                    val connection = BillingConnectionHolder.connection
                    var history: ArrayList<Any?>? = null
                    // With the billing guard disabled, history stays null and the log call below
                    // receives null, just as when the query throws.
                    if (!CrashShield.isDisabled(BillingReflector::class.java)) {
                        try {
                            val fallback = ArrayList<Any?>()
                            // With no connection, or without the billing service class or its
                            // getPurchaseHistory method, an empty list is logged.
                            if (connection == null) {
                                history = fallback
                            } else {
                                val serviceClass = BillingReflector.loadClass(context, "com.android.vending.billing.IInAppBillingService")
                                if (serviceClass != null && BillingReflector.findMethod(serviceClass, "getPurchaseHistory") != null) {
                                    // The raw history result is converted by toPurchaseList before
                                    // it replaces the fallback list.
                                    history = BillingReflector.toPurchaseList(BillingReflector.queryPurchaseHistory(context, connection))
                                } else {
                                    history = fallback
                                }
                            }
                        } catch (e: Throwable) {
                            CrashShield.handle(BillingReflector::class.java, e)
                        }
                    }
                    // If the query threw, history is still null, and null is what gets logged.
                    list = history
                }
                // Current purchases and history both go to the same call with false, so history
                // entries are logged just like current purchases.
                BillingConnectionHolder.logPurchases(context, list, false)
            }

            // Current purchases are logged first, then subscriptions with the flag true. A failed
            // subscription query logs null.
            4 -> {
                val context = r.a()
                // These current purchases are logged whether or not the subscription query below
                // later fails.
                val list = BillingReflector.getPurchases(context, BillingConnectionHolder.connection)
                BillingConnectionHolder.logPurchases(context, list, false)

                val connection = BillingConnectionHolder.connection
                var subscriptions: ArrayList<Any?>? = null
                // A disabled guard also leaves subscriptions null, so null is then logged with
                // true.
                if (!CrashShield.isDisabled(BillingReflector::class.java)) {
                    try {
                        subscriptions = BillingReflector.toPurchaseList(BillingReflector.queryPurchases(context, connection, "subs"))
                    } catch (e: Throwable) {
                        CrashShield.handle(BillingReflector::class.java, e)
                    }
                }
                BillingConnectionHolder.logPurchases(context, subscriptions, true)
            }

            5 -> BillingInitializer.initialize()

            // Kind 6 has no CrashShield guard, so any throw while restoring leaves run with
            // currentSession unchanged.
            6 -> {
                // A stored session is restored only when none is current.
                if (SessionTracker.currentSession == null) {
                    val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(r.a())
                    val startTime = defaultSharedPreferences.getLong("com.facebook.appevents.SessionInfo.sessionStartTime", 0L)
                    val endTime = defaultSharedPreferences.getLong("com.facebook.appevents.SessionInfo.sessionEndTime", 0L)
                    val sessionIdString = defaultSharedPreferences.getString("com.facebook.appevents.SessionInfo.sessionId", null)

                    val info: SessionInfo? = when {
                        // All three stored values are required. A zero time or a missing id leaves
                        // the session null.
                        startTime != 0L && endTime != 0L && sessionIdString != null -> {
                            val sessionInfo = SessionInfo(startTime, endTime)
                            // The count falls back to 0 when it was never stored, so a record
                            // without it still restores.
                            sessionInfo.interruptionCount = defaultSharedPreferences.getInt("com.facebook.appevents.SessionInfo.interruptionCount", 0)
                            // These are the same default preferences read above, so the source
                            // info comes from the same store as the session times.
                            val sourcePreferences = PreferenceManager.getDefaultSharedPreferences(r.a())
                            var sourceInfo: SourceApplicationInfo? = null
                            // Source info is attached only if the calling package key exists.
                            if (sourcePreferences.contains("com.facebook.appevents.SourceApplicationInfo.callingApplicationPackage")) {
                                // callingPackage can still be null if the key holds null, and
                                // openedByApplink falls back to false.
                                val callingPackage = sourcePreferences.getString("com.facebook.appevents.SourceApplicationInfo.callingApplicationPackage", null)
                                val openedByApplink = sourcePreferences.getBoolean("com.facebook.appevents.SourceApplicationInfo.openedByApplink", false)
                                sourceInfo = SourceApplicationInfo(callingPackage, openedByApplink)
                            }
                            sessionInfo.sourceApplicationInfo = sourceInfo
                            // loadTime is the moment of restoring, not a stored value.
                            sessionInfo.loadTime = System.currentTimeMillis()
                            // UUID.fromString throws IllegalArgumentException on a malformed id,
                            // and nothing in this branch catches it.
                            sessionInfo.sessionId = UUID.fromString(sessionIdString)
                            sessionInfo
                        }
                        else -> null
                    }

                    // When info is null, this writes null over a currentSession that was already
                    // null.
                    SessionTracker.currentSession = info
                }
            }

            7 -> {
                if (!CrashShield.isDisabled(PredictionRunner::class.java)) {
                    // Ordinary exceptions are dropped silently here. Only other Throwables reach
                    // CrashShield.
                    try {
                        val sharedPreferences = r.a().getSharedPreferences("com.facebook.internal.MODEL_STORE", 0)
                        // models holds the JSON text of every stored model, and the same key is
                        // overwritten after a fetch.
                        val storedModels = sharedPreferences.getString("models", null)
                        // A missing or empty stored string yields an empty JSONObject.
                        var obj: JSONObject? = if (storedModels != null && storedModels.length != 0) JSONObject(storedModels) else JSONObject()
                        val requestTimestamp = sharedPreferences.getLong("model_request_timestamp", 0L)

                        run modelCheck@{
                            // Stored models are kept only when the ModelRequest check passes, some
                            // are stored, and a timestamp exists. Otherwise they are fetched
                            // again.
                            if (w_2.b(t.ModelRequest) && obj!!.length() != 0) {
                                val runner = PredictionRunner
                                if (!CrashShield.isDisabled(runner) && requestTimestamp != 0L) {
                                    // For example, a timestamp saved at 10:00 on day 1 is reused
                                    // by a run at 09:59 on day 4, which is under 259200000 ms. At
                                    // 10:00 on day 4 the difference equals the limit and a fetch
                                    // follows.
                                    try {
                                        // stored models are reused for three days
                                        if (System.currentTimeMillis() - requestTimestamp < 259200000L) {
                                            // Leaving the block early skips the fetch and keeps
                                            // the old timestamp. 259200000 ms is 3 × 86400000.
                                            return@modelCheck
                                        }
                                    } catch (e: Throwable) {
                                        // A throw during the age check falls through to a fresh
                                        // fetch rather than reusing the stored models.
                                        CrashShield.handle(runner, e)
                                    }
                                }
                            }
                            // This line is also reached when the PredictionRunner guard is
                            // disabled, since the reuse check is then skipped.
                            obj = PredictionRunner.fetchModels()
                            if (obj == null) {
                                // A failed fetch ends the whole task without adding or saving
                                // models.
                                return
                            }
                            // The saved timestamp is the fetch time, so the reuse window restarts
                            // from here.
                            sharedPreferences.edit().putString("models", obj!!.toString())
                                .putLong("model_request_timestamp", System.currentTimeMillis()).apply()
                        }

                        val runner = PredictionRunner
                        // Both reused and freshly fetched models reach addModels.
                        runner.addModels(obj!!)
                        // enableFeatures runs only if addModels returns normally; a throw from
                        // addModels skips it.
                        runner.enableFeatures()
                    } catch (e: Exception) {
                    } catch (e: Throwable) {
                        CrashShield.handle(PredictionRunner::class.java, e)
                    }
                }
            }

            8 -> {
                // Kind 8 is guarded by PredictionRunner's class but starts through
                // PredictionStarter, and its failures are reported against PredictionRunner.
                if (!CrashShield.isDisabled(PredictionRunner::class.java)) {
                    try {
                        PredictionStarter.enable()
                    } catch (e: Throwable) {
                        CrashShield.handle(PredictionRunner::class.java, e)
                    }
                }
            }

            9 -> {
                if (!CrashShield.isDisabled(PredictionRunner::class.java)) {
                    try {
                        // A disabled IntegrityDetector guard leaves both of its flags untouched
                        // even though the outer guard passed.
                        if (!CrashShield.isDisabled(IntegrityDetector::class.java)) {
                            try {
                                // enabled is set before the sample flag is read, so it stays true
                                // even if that lookup throws.
                                IntegrityDetector.enabled = true
                                // checked takes whatever the lookup returns for the name
                                // FBSDKFeatureIntegritySample.
                                IntegrityDetector.checked = y_2.b("FBSDKFeatureIntegritySample", r.b(), false)
                            } catch (e: Throwable) {
                                CrashShield.handle(IntegrityDetector::class.java, e)
                            }
                        }
                    } catch (e: Throwable) {
                        CrashShield.handle(PredictionRunner::class.java, e)
                    }
                }
            }

            10 -> {
                if (!CrashShield.isDisabled(PredictionStarter::class.java)) {
                    try {
                        val initialized = PredictionStarter.initialized
                        // The flag is set before start, so later runs of this task skip start once
                        // it is true.
                        if (!initialized.get()) {
                            initialized.set(true)
                            // If start throws, the handler below catches it while the flag stays
                            // true, so no later run retries start.
                            PredictionStarter.start()
                        }
                    } catch (e: Throwable) {
                        CrashShield.handle(PredictionStarter::class.java, e)
                    }
                }
            }

            14 -> {
                if (!CrashShield.isDisabled(AnrDetector::class.java)) {
                    // Exceptions are swallowed here. Only other Throwables go to CrashShield.
                    try {
                        // A failed cast or a failed lookup is an Exception, so it is swallowed
                        // silently and no ANR is reported.
                        val systemService = r.a().getSystemService("activity") as ActivityManager
                        AnrDetector.reportAnr(systemService)
                    } catch (e: Exception) {
                    } catch (e: Throwable) {
                        CrashShield.handle(AnrDetector::class.java, e)
                    }
                }
            }

            15 -> q7_2.c()

            20 -> com.facebook.appevents.c_2.a()

            21 -> {
                if (!CrashShield.isDisabled(h_2::class.java)) {
                    try {
                        // c is cleared first. A TIMER flush follows unless the behavior is
                        // EXPLICIT_ONLY.
                        h_2.c = null
                        val storedValue = com.facebook.appevents.l_2.c
                        // Any behavior other than EXPLICIT_ONLY triggers the TIMER flush.
                        if (FlushConfig.getBehavior() != k.EXPLICIT_ONLY) {
                            h_2.d(p.TIMER)
                        }
                    } catch (e: Throwable) {
                        CrashShield.handle(h_2::class.java, e)
                    }
                }
            }

            22 -> {
                if (!CrashShield.isDisabled(h_2::class.java)) {
                    try {
                        // The current h_2.a is passed to i.a before it is replaced with
                        // MraidBridge(5).
                        i.a(h_2.a)
                        // Each run installs a new MraidBridge(5), so a repeated run passes the
                        // previous run's bridge to i.a.
                        h_2.a = MraidBridge(5)
                    } catch (e: Throwable) {
                        CrashShield.handle(h_2::class.java, e)
                    }
                }
            }

            23 -> {
                val ids = HashSet<Any>()
                val appEvents = h_2
                // A disabled guard or a throw gives null, and the Elvis return below then ends run
                // without touching any id.
                val set = if (CrashShield.isDisabled(h_2::class.java)) null else {
                    try {
                        h_2.a.e0()
                    } catch (e: Throwable) {
                        CrashShield.handle(h_2::class.java, e)
                        null
                    }
                }
                // The HashSet collapses duplicate a values, so each id is handled once.
                for (entry in (set ?: return) as Set<com.facebook.appevents.b_2>) {
                    ids.add(entry.a)
                }
                // Each distinct id goes to C_2.k with the flag true.
                for (id in ids as HashSet<String>) {
                    // For example, entries with ids x, y, x give two calls, for x and y, in
                    // HashSet order. These calls are unguarded, so a throw skips the remaining ids
                    // and leaves run.
                    C_2.k(id, true)
                }
            }

            24 -> {
                // inProgress is reset to false whether the loop finishes or throws. At most one
                // throwable is reported.
                val inProgress = I_2.b
                if (!CrashShield.isDisabled(I_2::class.java)) {
                    var e: Throwable? = null
                    try {
                        // a(true) is called on each entry of I_2.a in turn; a throw stops the
                        // loop, and later entries are not called.
                        val iterator = I_2.a.iterator()
                        while (iterator.hasNext()) {
                            (iterator.next() as H_2).a(true)
                        }
                    } catch (e1: Throwable) {
                        // The flag is reset first, then the error is rethrown so it lands in e and
                        // is reported below.
                        try {
                            inProgress.set(false)
                            throw e1
                        } catch (e2: Throwable) {
                            e = e2
                        }
                    }
                    // This is reached only after a clean loop. A failing reset is itself reported.
                    if (e == null) {
                        try {
                            inProgress.set(false)
                        } catch (e1: Throwable) {
                            e = e1
                        }
                    }

                    if (e != null) {
                        CrashShield.handle(I_2::class.java, e)
                    }
                }
            }

            26 -> AdRequest.j()

            27 -> AdRequest.e()

            28 -> {
                // SessionManager.get() sits inside the try as well, so a failing lookup is ignored
                // just like a failing resume.
                try {
                    // Resume failures are ignored, as pause failures are in the default branch.
                    SessionManager.get().resume()
                } catch (e: Throwable) {
                }
            }

            // Kinds 11 to 13 always throw NullPointerException.
            11, 12, 13 -> throw NullPointerException()
            // This is the kind fixed by the TaskMarker constructor, and it does nothing.
            25 -> {}

            else -> {
                // Every kind not listed pauses the session, and failures are ignored.
                try {
                    // The lookup is inside the try here too, so neither a missing manager nor a
                    // failing pause escapes run.
                    SessionManager.get().pause()
                } catch (e: Throwable) {
                }
            }
        }
    }
}
