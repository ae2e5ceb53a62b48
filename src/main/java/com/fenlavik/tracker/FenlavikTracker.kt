/*
 * Singleton entry point of the tracker. initialize builds the install, alive and purchase managers
 * around one preferences file, one JSON instance and one network manager, then runs the rest of
 * setup on an IO coroutine. Members that read installManager check whether it is set and fall back
 * to null, false or a toast, except sdkData, which needs initialize to have run. Events go through
 * the shared analyticRepo, whose event flow callers can observe alongside trackerDataFlow.
 */
package com.fenlavik.tracker

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences

import com.fenlavik.tracker.alive.AliveManager
import com.fenlavik.tracker.analytic.AnalyticRepoImpl
import com.fenlavik.tracker.analytic.EventId
import com.fenlavik.tracker.analytic.MyLog
import com.fenlavik.tracker.analytic.TrackerEvent
import com.fenlavik.tracker.debugger.TrDebuggerActivity
import com.fenlavik.tracker.install.InstallManager
import com.fenlavik.tracker.lib.extractParams
import com.fenlavik.tracker.lib.toast
import com.fenlavik.tracker.purchase.PurchaseInfo
import com.fenlavik.tracker.purchase.PurchaseInfoTenjin
import com.fenlavik.tracker.purchase.PurchaseManager
import com.squareup.moshi.Moshi
import com.tenjin.android.TenjinSDK

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

object FenlavikTracker : FenlavikTrackerInterface {
    /**
     * Set by the first initialize call; later calls return at once and their config is ignored.
     */
    private var initStarted = false

    private val analyticRepo = AnalyticRepoImpl()
    override var sdkConfig: SdkConfig? = null
        private set
    internal lateinit var installManager: InstallManager
    internal lateinit var aliveManager: AliveManager
    internal lateinit var purchaseManager: PurchaseManager

    /**
     * Nothing in this object sets installManager before this initializer runs, so the flow starts
     * as null.
     */
    internal val trackerDataFlow = MutableStateFlow<TrackerData?>(
        if (::installManager.isInitialized) installManager.trackerData.copy() else null
    )

    /**
     * Before initialize, these getters return null or false instead of throwing.
     */
    override val installReferrer: String?
        get() = if (::installManager.isInitialized) installManager.googlePlayInfo.googlePlayDataFlow.value?.referrer else null

    override val tenjin: TenjinSDK?
        get() = if (::installManager.isInitialized) installManager.tenjin else null

    override val amplitudeSdkInitAllowed: Boolean
        get() = if (::installManager.isInitialized) installManager.isAmplitudeInitAllowed() else false

    /**
     * Reads the lateinit managers without checks, so reading it before initialize throws
     * UninitializedPropertyAccessException; organic comes from the current referrer via
     * isOrganicInstall.
     */
    override val sdkData: SdkData
        get() {
            val googlePlayData = installManager.googlePlayInfo.googlePlayDataFlow.value
            return SdkData(
                sdkFirstInitTimeUtc = installManager.sdkFirstInitTime,
                trackerInitTimeUtc = installManager.installSentTime,
                trackerLastAliveSentTimeUtc = aliveManager.aliveSentTime,
                firstAppData = installManager.appInfo.firstAppData,
                currentAppData = installManager.appInfo.currentAppData,
                deviceData = installManager.deviceInfo.deviceData,
                googlePlayData = googlePlayData,
                purchaseInfoList = purchaseManager.purchaseInfoList,
                organic = isOrganicInstall(installManager.googlePlayInfo.googlePlayDataFlow.value?.referrer)
            )
        }

    override fun initialize(application: Application, sdkConfig: SdkConfig) {
        if (initStarted) return
        initStarted = true

        MyLog.i("Init started")

        this@FenlavikTracker.sdkConfig = sdkConfig

        val sp: SharedPreferences = application.getSharedPreferences("com.fenlavik.tracker", Context.MODE_PRIVATE)
        val moshi = Moshi.Builder().build()
        val netManager = NetManager(sdkConfig)

        installManager = InstallManager(
            application, sp, moshi, sdkConfig, netManager, analyticRepo
        ) {
            // The alive sender starts only for a non-negative campaign id: 0 starts it, -1 does
            // not.
            if (it.campaignId >= 0) {
                aliveManager.runSendAliveDemon()
            }
        }


        // Built after installManager because the alive and purchase managers take its app info,
        // its tracker data or the manager itself.
        aliveManager = AliveManager(sp,installManager.appInfo, sdkConfig, installManager, netManager, analyticRepo)

        purchaseManager = PurchaseManager(sp, moshi, sdkConfig, installManager.trackerData, netManager, analyticRepo)

        // initialize returns and logs TRACKER_INITIALIZED without waiting for initializeTask to
        // finish.
        CoroutineScope(Dispatchers.IO).launch {
            initializeTask()
        }

        analyticRepo.regEvent(EventId.TRACKER_INITIALIZED)
    }

    override fun registerPurchase(purchaseInfo: PurchaseInfo, purchaseInfoTenjin: PurchaseInfoTenjin?) {
        analyticRepo.regEvent(EventId.PURCHASE_REGISTER)
        CoroutineScope(Dispatchers.IO).launch {
            registerPurchaseTask(purchaseInfo, purchaseInfoTenjin)
        }
    }

    override fun showDebugger(activity: Activity) {
        // The debugger opens only after initialize has run; before that, a toast is shown instead.
        if (!::installManager.isInitialized) {
            activity.toast("SDK is not init yet")
            return
        }
        activity.startActivity(Intent(activity, TrDebuggerActivity::class.java))
    }

    override suspend fun isOrganicByReferrer(): Boolean {
        // Polls once a second until initialize has created installManager, so this suspends for as
        // long as initialize never runs.
        while (!::installManager.isInitialized) {
            delay(1_000)
        }
        // Each emission of the Google Play data flow passes the continuation to
        // isOrganicByReferrerCollector, which supplies the result.
        return suspendCancellableCoroutine { continuation ->
            installManager.googlePlayInfo.googlePlayDataFlow.onEach {
                isOrganicByReferrerCollector(continuation)
            }.launchIn(CoroutineScope(Dispatchers.IO))
        }
    }

    override fun listenTrackerEvents(): SharedFlow<TrackerEvent> {
        return analyticRepo.trackerEvents.asSharedFlow()
    }

    override fun listenTrackerData(): StateFlow<TrackerData?> {
        return trackerDataFlow.asStateFlow()
    }

    internal fun isOrganicInstall(referrer: String?): Boolean {
        // A null or empty referrer counts as organic.
        if (referrer.isNullOrEmpty()) {
            return true
        }
        val map = extractParams(referrer)
        val source = map.get("utm_source")
        val medium = map.get("utm_medium")
        // Organic only for source google or google-play with medium organic, or when both values
        // are "not set", either raw or with %20. For example, source google with medium cpc
        // returns false, as does a referrer without these keys.
        return when {
            listOf("google-play", "google").contains(source) && medium == "organic" -> true
            source == "not set" && medium == "not set" -> true
            source == "not%20set" && medium == "not%20set" -> true
            else -> false
        }
    }
}
