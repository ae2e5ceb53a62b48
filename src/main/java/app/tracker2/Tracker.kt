package app.tracker2

import app.callback.TrackerCallback
import com.fenlavik.tracker.analytic.AnalyticRepoImpl
import app.purchase.PurchaseInfo
import app.purchase.PurchaseRepository
import app.purchase.TenjinInfo
import app.tracker.TrackerManager
import tracking.ReferrerStatus
import tracking.TrackerEvent
import app.utils.asUriParams
import alive.AliveSender
import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dalralin.android.lib.toast
import com.fenlavik.tracker.debugger.TrDebuggerActivity
import app.tracker.startup.AppDataProvider
import app.tracker.startup.BackendModeSetupJob
import com.dalralin.android.CuApplication
import com.squareup.moshi.Moshi
import com.fenlavik.tracker.install.GooglePlayData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

object Tracker {

    var initialized = false
        private set
    lateinit var installManager: TrackerManager
    var callback: TrackerCallback? = null
    internal lateinit var purchaseManager: PurchaseRepository
    lateinit var aliveManager: AliveSender
    lateinit var sdkConfig: SdkConfig
        internal set
    internal val eventLog = AnalyticRepoImpl()

    // This has the install state
    internal val installFlow = MutableStateFlow<TrackerData?>(
        if (Tracker::installManager.isInitialized) installManager.installState.copy() else null
    )

    /**
     * Builds the install, purchase and alive managers on the app's preferences and starts the
     * install / whoami daemons. Only the first call does any work.
     */
    fun initialize(application: CuApplication, config: SdkConfig) {
        if (initialized) return
        initialized = true
        sdkConfig = config
        val prefs = application.getSharedPreferences("com.fenlavik.tracker", Context.MODE_PRIVATE)
        val moshi = Moshi.Builder().build()
        val api = TrackerApiProvider(config)
        installManager = TrackerManager(application, prefs, moshi, config, api, eventLog)
        purchaseManager = PurchaseRepository(prefs, moshi, config, installManager.installState, api, eventLog)
        aliveManager = AliveSender(prefs, installManager.appDataSourceOrProperties as AppDataProvider, config, installManager, api, eventLog)
        CoroutineScope(Dispatchers.IO).launch { BackendModeSetupJob(installManager).run() }
        eventLog.add(ReferrerStatus.TRACKER_INITIALIZED)
    }

    /**
     * Starts the tracker on the app's backend domain (the "customDomain" setting), so the tracker
     * hosts are trk./alive. of the domain the app talks to; DependencyFactory later copies the
     * remote "prod_domain" and "token" over these when Remote Config has them (the token is the
     * package name until then).
     */
    fun initialize(application: CuApplication) = initialize(application, SdkConfig(
        CuApplication.brandGuid ?: application.packageName, CuApplication.host, application.packageName, BackendType.MODE_PROD, null, null))

    /** Opens the tracker's debugger; the debugger reads the managers, so until initialize has run it is refused. */
    fun showDebugger(activity: Activity) {
        if (!Tracker::installManager.isInitialized) {
            activity.toast("SDK is not init yet")
            return
        }
        activity.startActivity(Intent(activity, TrDebuggerActivity::class.java))
    }

    /**
     * The events the tracker's managers report (the last 64 are replayed to a new listener).
     */
    fun listenTrackerEvents(): SharedFlow<TrackerEvent> {
        return eventLog.trackerEvents.asSharedFlow()
    }

    /**
     * Waits for the install manager, then returns the first Google Play data it emits.
     */
    suspend fun awaitInstallManager(): GooglePlayData? {

        // Polls once per second; there is no timeout, so this suspends until the manager is
        // assigned or the caller is cancelled.
        while (!Tracker::installManager.isInitialized) {
            delay(1000L)
        }

        // Suspend until the first Google Play data object is emitted in the flow
        return suspendCancellableCoroutine { continuation ->
            val googlePlayDataFlow = installManager.googlePlayDataSource.googlePlayDataFlow

            // Only the first emission is collected, so resume is called once.
            googlePlayDataFlow
                .take(1)
                .onEach { continuation.resume(it) }
                .launchIn(CoroutineScope(Dispatchers.Default))
        }
    }

    /**
     * Return the install referrer from Google Play, if known.
     */
    fun getInstallReferrer(): String? {
        // Reading the lateinit property before assignment would throw, so this returns null until
        // the manager exists.
        if (Tracker::installManager.isInitialized) {
            return installManager.googlePlayDataSource.googlePlayDataFlow.value?.referrer
        }
        return null
    }

    /**
     * Return true if the install is organic.
     */
    fun isOrganicInstall(referrer: String?): Boolean {
        // This referrer is blank or doesn't exist
        if (referrer.isNullOrEmpty()) {
            // Null and empty referrers both count as organic.
            return true
        }

        val referralParams = referrer.asUriParams()
        val source = referralParams["utm_source"]
        val medium = referralParams["utm_medium"]

        // Source is from a Google source
        val isGoogleSource = listOf("google-play", "google").contains(source)
        // Both "google-play" and "google" sources count only with an "organic" medium; a missing
        // parameter never matches.
        if (isGoogleSource && medium == "organic") {
            return true
        }

        // Check that the source and medium values are not set
        if (source == "not set" && medium == "not set") {
            return true
        }
        // Source and medium are URL encoded
        if (source == "not%20set" && medium == "not%20set") {
            // Covers referrers whose parameters arrive still percent-encoded, where "not set"
            // appears as "not%20set".
            return true
        }

        return false
    }

    /**
     * Asynchronously register the purchase with the backend and existing mobile attribution analytics SDKs.
     */
    fun registerPurchase(purchaseInfo: PurchaseInfo, tenjinInfo: TenjinInfo? = null) {
        // The event is logged synchronously, before the registration coroutine is launched.
        eventLog.add(ReferrerStatus.PURCHASE_REGISTER)
        CoroutineScope(Dispatchers.Default).launch {
            purchaseRegisterCoroutine(purchaseInfo, tenjinInfo)
        }
    }

}
