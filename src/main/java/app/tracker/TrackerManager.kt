/*
 * Runs the app's install attribution flow. On creation it restores the saved install state from
 * SharedPreferences, builds the app, device and Play referrer sources, and loads them on an IO
 * coroutine. launchInstallDaemon and launchRetryJob start the start and campaign-check jobs, while
 * retrySendInstall and retryWhoAmI repeat the install and whoAmI API calls until a guid and
 * campaign are known. Each result is written back through saveState and reported to the analytics
 * repository, and the server responses also set the deadlines that gate Tenjin and Amplitude. A
 * second, key-and-secret form only stores configuration values and can yield a decoded copy
 * through withDecodedKeys.
 */
package app.tracker

import android.content.SharedPreferences
import com.fenlavik.tracker.analytic.reportStatus
import com.fenlavik.tracker.install.DeviceInfo as DeviceInfoStore
import com.fenlavik.tracker.analytic.AnalyticRepo as ActivityHolder
import app.tracker.startup.AppDataProvider as AppDeps
import app.tracker.startup.CampaignCheckJob
import app.tracker.startup.ReferrerEventJob
import app.tracker.startup.TrackerStartJob
import com.fenlavik.tracker.install.GooglePlayInfo as GooglePlayReferrerFetcher
import app.tracker2.SdkConfig
import app.tracker2.Tracker
import app.tracker2.TrackerApiProvider
import app.tracker2.TrackerData
import tracking.ReferrerStatus as TrackerEvent
import tracking.Tracker as TrackerLog
import app.tracking.internal.ConfigUtils
import com.fenlavik.tracker.install.InstallRequest
import com.fenlavik.tracker.install.InstallResponse
import com.fenlavik.tracker.install.WhoAmIRequest
import com.fenlavik.tracker.install.WhoAmIResponse
import com.dalralin.android.CuApplication
import com.squareup.moshi.Moshi
import com.tenjin.android.TenjinSDK
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow

/**
 * Serves two roles picked by [kind]: 1 is the install tracker manager,
 * 0 is an api key / secret configuration. Each field holds the value of the active role.
 */
class TrackerManager {

    /**
     * Set once by the constructor that was used: 1 by the tracker constructor, 0 by the key
     * constructor. The typed getters and most methods cast the fields to the kind-1 types, so they
     * only work on a kind-1 instance.
     */
    val kind: Int
    /**
     * Holds the CuApplication for kind 1 and the api key String for kind 0; withDecodedKeys and
     * initTenjin cast it to the matching type.
     */
    val contextOrApiKey: Any?
    val prefsOrSecret: Any?
    var configOrName: Any? = null
    /**
     * Holds the TrackerApiProvider used by both network requests for kind 1, and is printed as
     * openUri by toString for kind 0.
     */
    var apiProviderOrOpenUri: Any? = null
    var analyticRepoOrLinkUri: Any? = null
    var installStateOrDdlHandler: Any? = null

    /** Time in milliseconds when user opens the app for first time; timeout in seconds for a configuration */
    var sdkFirstInitTimeOrTimeout: Long = 0L

    /** Time in milliseconds, when install request was sent */
    var installSentTimeOrPeriod: Long = 0L
    /**
     * Holds AppDeps for kind 1 and an empty HashMap for kind 0.
     */
    var appDataSourceOrProperties: Any? = null
    var deviceDataSourceOrOptions: Any? = null
    var googlePlayDataSourceOrItems: Any? = null
    /**
     * For kind 1 this is the exponent counter for the whoAmI backoff, and it is reset to 0 on
     * success. Kind 0 starts it at 6, and toString prints it as logLevel.
     */
    var retryCountOrLogLevel: Int = 0
    /**
     * True only while the install HTTP call is in flight; launchInstallDaemon(true) polls it
     * before it restarts the job.
     */
    var sendingOrFlag: Boolean = false
    /**
     * Holds the Job from launchInstallDaemon for kind 1, and an ArrayList for kind 0.
     */
    var installJobOrEntries: Any? = null
    /**
     * Holds the Job from launchRetryJob for kind 1, and an ArrayList for kind 0.
     */
    var retryJobOrRecords: Any? = null
    /**
     * Null until initTenjin stores a TenjinSDK, which also blocks any second init. Kind 0 stores
     * false here instead.
     */
    var tenjinInstanceOrEnabled: Any? = null

    /**
     * Restores state from prefs, records the first-run time, creates the data sources and starts
     * background loading. Callers can await that loading with initializeComponents.
     */
    constructor(
        context: CuApplication,
        prefs: SharedPreferences,
        moshi: Moshi,
        config: SdkConfig,
        apiFactory: TrackerApiProvider,
        analyticRepo: ActivityHolder
    ) {
        kind = 1
        contextOrApiKey = context
        prefsOrSecret = prefs
        configOrName = config
        apiProviderOrOpenUri = apiFactory
        analyticRepoOrLinkUri = analyticRepo
        // -1 and null act as the unknown markers for every install field, and the getter defaults
        // below use the same markers.
        val installState = TrackerData(null, -1, -1, null, -1L, -1L)
        installStateOrDdlHandler = installState
        // A value of -1 means the key was never written, which on the next lines marks a first
        // launch.
        sdkFirstInitTimeOrTimeout = prefs.getLong("sdkFirstInitTime", -1L)
        installSentTimeOrPeriod = prefs.getLong("installSentTime", -1L)
        installState.installGuid = prefs.getString("installGuid", null)
        installState.sourceId = prefs.getInt("sourceId", -1)
        installState.campaignId = prefs.getInt("campaignId", -1)
        installState.audience = prefs.getString("audience", null)
        installState.tenjinDeadlineTime = prefs.getLong("tenjin_deadline_time", -1L)
        installState.amplitudeDeadlineTime = prefs.getLong("amplitude_deadline_time", -1L)

        // A saved guid means an earlier run already got a server answer, so the data is reported
        // as available at once.
        if (installState.installGuid != null) {
            analyticRepo.reportStatus(TrackerEvent.TRACKER_TRACKER_DATA_AVAILABLE)
        }

        // On first launch the current time is stored and saved at once, so later launches keep the
        // original time.
        if (sdkFirstInitTimeOrTimeout == -1L) {
            sdkFirstInitTimeOrTimeout = System.currentTimeMillis()
            saveState()
        }
        // All three sources share the same prefs and Moshi instance.
        appDataSourceOrProperties = AppDeps(context, prefs, moshi, config.appGuid)
        deviceDataSourceOrOptions = DeviceInfoStore(context, prefs, moshi)
        googlePlayDataSourceOrItems = GooglePlayReferrerFetcher(context, prefs, moshi, analyticRepo)
        // The scope is created here and is not cancelled anywhere in this class. This assignment
        // runs after componentsJob's own null initializer.
        componentsJob = CoroutineScope(Dispatchers.IO).launch {
            initComponents()
        }
    }

    /**
     * Sets the kind-0 defaults first and then checks the arguments, so a null or empty key or
     * secret throws IllegalArgumentException.
     */
    constructor(apiKey: String?, secret: String?) {
        kind = 0
        appDataSourceOrProperties = HashMap<String, Any>()
        // A 60-second timeout, the same value toString prints as timeoutInSec.
        sdkFirstInitTimeOrTimeout = 60L
        retryCountOrLogLevel = 6
        sendingOrFlag = false
        googlePlayDataSourceOrItems = ArrayList<Any>()
        installJobOrEntries = ArrayList<Any>()
        retryJobOrRecords = ArrayList<Any>()
        tenjinInstanceOrEnabled = false
        if (ConfigUtils.isNullOrEmpty(apiKey)) {
            throw IllegalArgumentException("apiKey can not be null or empty")
        }
        if (ConfigUtils.isNullOrEmpty(secret)) {
            throw IllegalArgumentException("secret can not be null or empty")
        }
        contextOrApiKey = apiKey
        prefsOrSecret = secret
    }

    /**
     * These getters cast the shared fields to their kind-1 types, so on a kind-0 instance they
     * throw ClassCastException.
     */
    val installState get() = installStateOrDdlHandler as TrackerData
    val tenjinInstance get() = tenjinInstanceOrEnabled as TenjinSDK?
    internal val googlePlayDataSource get() = googlePlayDataSourceOrItems as GooglePlayReferrerFetcher
    val deviceDataSource get() = deviceDataSourceOrOptions as DeviceInfoStore
    val settings get() = configOrName as SdkConfig
    val analyticsRepo get() = analyticRepoOrLinkUri as ActivityHolder
    /**
     * Delegates to the property reference, so reads and writes of installSentTime go straight to
     * installSentTimeOrPeriod.
     */
    var installSentTime by ::installSentTimeOrPeriod
    /**
     * Set by the kind-1 constructor and left null for kind 0, so initializeComponents returns at
     * once there.
     */
    private var componentsJob: Job? = null

    /** Waits for the component loading that the constructor started. */
    suspend fun initializeComponents() = componentsJob?.join()

    /**
     * Runs on the coroutine started by the constructor. Any exception from the sources ends that
     * job without reporting COMPONENTS_INITIALIZED.
     */
    private suspend fun initComponents() {
        // Builds the lazy app data before the other sources are loaded
        (appDataSourceOrProperties as AppDeps).appData
        // Device info and the Play referrer load in parallel (the referrer job reports
        // TRACKER_INSTALL_REFERER_AVAILABLE once one is known); COMPONENTS_INITIALIZED is reported
        // only after both have finished.
        listOf(
            CoroutineScope(Dispatchers.IO).async { (deviceDataSourceOrOptions as DeviceInfoStore).init() },
            CoroutineScope(Dispatchers.IO).async { ReferrerEventJob(this@TrackerManager).run() }
        ).awaitAll()
        (analyticRepoOrLinkUri as ActivityHolder).reportStatus(TrackerEvent.COMPONENTS_INITIALIZED)
    }

    /**
     * With force, a request in flight makes it wait in a new coroutine, polling every 200 ms, and
     * then run again. Without force, an active job is left alone. In every other case any old job
     * is cancelled and a new TrackerStartJob is launched.
     */
    fun launchInstallDaemon(force: Boolean) {
        if (force) {
            if (sendingOrFlag) {
                CoroutineScope(Dispatchers.IO).launch {
                    while (sendingOrFlag) delay(200)
                    launchInstallDaemon(true)
                }
                TrackerLog.logInfo("Skip install demon running because sending now")
                return
            }
        } else {
            if ((installJobOrEntries as Job?)?.isActive == true) {
                TrackerLog.logInfo("Skip install demon running because sendInstallJob is active")
                return
            }
        }
        (installJobOrEntries as Job?)?.cancel()
        installJobOrEntries = CoroutineScope(Dispatchers.IO).launch {
            TrackerStartJob(this@TrackerManager).run()
        }
    }

    /**
     * Checks the guid every 10 seconds with no upper limit. It returns at once if a guid is
     * already present and only ends otherwise through cancellation.
     */
    suspend fun waitForInstallGuid() {
        val delay = 10_000L
        while ((installStateOrDdlHandler as TrackerData).installGuid == null) {
            TrackerLog.logInfo("Waiting install_guid... Next check after $delay ms")
            delay(delay)
        }
    }

    /**
     * Starts a CampaignCheckJob only when no earlier one is still active.
     */
    fun launchRetryJob() {
        if ((retryJobOrRecords as Job?)?.isActive == true) return
        retryJobOrRecords = CoroutineScope(Dispatchers.IO).launch {
            CampaignCheckJob(this@TrackerManager).run()
        }
    }

    /**
     * Returns null without sending when the device data, the device id or the current referrer
     * value is missing. Any exception from the API call also yields null.
     */
    suspend fun sendInstallRequest(): InstallResponse? {

        val device = (deviceDataSourceOrOptions as DeviceInfoStore).deviceData ?: return null

        val deviceId = device.deviceId ?: return null
        // Reads only the flow's current value and does not wait for a referrer to arrive.
        val googlePlay = (googlePlayDataSourceOrItems as GooglePlayReferrerFetcher).googlePlayDataFlow.value ?: return null

        val request = InstallRequest(
            (installStateOrDdlHandler as TrackerData).installGuid,
            (appDataSourceOrProperties as AppDeps).appData, device, googlePlay
        )

        TrackerLog.logInfo("installRequest=$request")
        (analyticRepoOrLinkUri as ActivityHolder).reportStatus(TrackerEvent.INSTALL_REQUEST)
        // The flag brackets the call, and because the catch swallows every Throwable it is cleared
        // again even when the call fails.
        sendingOrFlag = true

        val response = try {
            val config = configOrName as SdkConfig
            (apiProviderOrOpenUri as TrackerApiProvider).getTrackerApi().install(
                config.token, config.appGuid, deviceId, 1, request
            )
        } catch (e: Throwable) {
            null
        }

        sendingOrFlag = false

        TrackerLog.logInfo("installResponse=$response")
        if (response != null) {
            (analyticRepoOrLinkUri as ActivityHolder).reportStatus(TrackerEvent.INSTALL_RESPONSE)
        }

        return response
    }

    /**
     * Needs an install guid and returns null without a request until one exists. Network failures
     * also return null.
     */
    suspend fun sendWhoAmIRequest(): WhoAmIResponse? {
        val guid = (installStateOrDdlHandler as TrackerData).installGuid ?: return null
        val request = WhoAmIRequest(guid)
        TrackerLog.logInfo("whoAmIRequest=$request")
        (analyticRepoOrLinkUri as ActivityHolder).reportStatus(TrackerEvent.WHOAMI_REQUEST)

        val response = try {
            val config = configOrName as SdkConfig
            (apiProviderOrOpenUri as TrackerApiProvider).getTrackerApi().whoAmI(
                config.token, config.appGuid, guid, 1, request
            )
        } catch (e: Throwable) {
            null
        }

        TrackerLog.logInfo("whoAmIResponse=$response")
        if (response != null) {
            (analyticRepoOrLinkUri as ActivityHolder).reportStatus(TrackerEvent.WHOAMI_RESPONSE)
        }

        return response
    }

    /**
     * Repeats the request until a response with success is seen, so both null responses and
     * unsuccessful ones lead to another try.
     */
    internal suspend fun retryWhoAmI() {
        var response = sendWhoAmIRequest()
        while (true) {
            if (response != null && response.success) {
                val analyticRepo = analyticRepoOrLinkUri as ActivityHolder
                analyticRepo.reportStatus(TrackerEvent.WHOAMI_SUCCESS)
                val installState = installStateOrDdlHandler as TrackerData
                // A null sourceId or campaignId from the server is stored as -1, the unknown
                // marker.
                installState.sourceId = response.sourceId ?: -1
                installState.campaignId = response.campaignId ?: -1
                saveState()
                updateTenjinDeadline(response.tenjinDurationHours ?: 0, response.tenjin ?: false)
                updateAmplitudeDeadline(response.amplitudeDurationHours ?: 0, response.amplitude ?: false)
                analyticRepo.reportStatus(TrackerEvent.TRACKER_TRACKER_DATA_AVAILABLE)
                // A campaignId of 0 or more counts as a real campaign; only then is the alive
                // manager started.
                if (installState.campaignId >= 0) {
                    Tracker.aliveManager.startAlive()
                }
                retryCountOrLogLevel = 0
                return
            }
            // Exponential backoff, capped at 2^6 seconds
            val retryDelay = 2.0.pow(min(6, ++retryCountOrLogLevel)).toLong() * 1000
            // Because the counter is incremented before use, the delays are 2000, 4000, 8000,
            // 16000 and 32000 ms, then 64000 ms for every later try. The counter only goes back to
            // 0 on success.
            TrackerLog.logInfo("Can't get campaign. Retry after $retryDelay ms")
            delay(retryDelay)
            response = sendWhoAmIRequest()
        }
    }

    /**
     * Loops until both a guid and a sent time are known. It waits 5 s between tries, and once more
     * than 60 s have passed since the first try it waits 60 s.
     */
    internal suspend fun retrySendInstall() {
        val startTime = System.currentTimeMillis()
        var retryDelay = 5000L

        while (true) {
            val installState = installStateOrDdlHandler as TrackerData
            // This also exits at once when an earlier run already saved both values.
            if (installState.installGuid != null && installSentTimeOrPeriod != -1L) {
                return
            }
            TrackerLog.logInfo("Trying to send install and get installGuid")

            val response = sendInstallRequest()
            if (response != null && response.success) {
                val analyticRepo = analyticRepoOrLinkUri as ActivityHolder
                analyticRepo.reportStatus(TrackerEvent.INSTALL_SUCCESS)
                // A successful response without a guid is still saved, sent time included, and the
                // loop keeps trying because installGuid stays null.
                installState.installGuid = response.installGuid
                installState.sourceId = response.sourceId ?: -1
                installState.campaignId = response.campaignId ?: -1
                installState.audience = response.audience
                installSentTimeOrPeriod = System.currentTimeMillis()
                saveState()

                if (installState.installGuid != null) {
                    TrackerLog.logInfo("Got installGuid! ${installState.installGuid}")
                    updateTenjinDeadline(response.tenjinDurationHours ?: 0, response.tenjin ?: false)
                    updateAmplitudeDeadline(response.amplitudeDurationHours ?: 0, response.amplitude ?: false)
                    if (installState.campaignId >= 0) {
                        Tracker.aliveManager.startAlive()
                    }
                    analyticRepo.reportStatus(TrackerEvent.TRACKER_TRACKER_DATA_AVAILABLE)
                    return
                }
            }
            // After the first minute retry only once a minute
            if (System.currentTimeMillis() - startTime > 60000L) {
                retryDelay = 60000L
            }
            TrackerLog.logInfo("Can't get installGuid. Retry after $retryDelay ms")
            delay(retryDelay)
        }
    }

    /**
     * Does nothing when disabled. For example, hours = 24 gives a deadline of now + 86,400,000 +
     * 10,000 ms, which is saved before the check.
     */
    fun updateAmplitudeDeadline(hours: Int, enabled: Boolean) {
        if (!enabled) return
        val currentTimeMillis = System.currentTimeMillis()
        val deadline = TimeUnit.HOURS.toMillis(hours.toLong()) + currentTimeMillis + 10000
        val installState = installStateOrDdlHandler as TrackerData
        installState.amplitudeDeadlineTime = deadline
        saveState()
        // The event is reported only when the deadline is not already past. With hours = -1 the
        // deadline falls 3,590,000 ms in the past, so nothing is reported.
        if (System.currentTimeMillis() <= installState.amplitudeDeadlineTime) {
            (analyticRepoOrLinkUri as ActivityHolder).reportStatus(TrackerEvent.TRACKER_AMPLITUDE_SDK_INIT_ALLOWED)
        }
    }

    /**
     * Stores the deadline in the same way as updateAmplitudeDeadline and then tries to start
     * Tenjin right away.
     */
    fun updateTenjinDeadline(hours: Int, enabled: Boolean) {
        if (!enabled) return
        val currentTimeMillis = System.currentTimeMillis()
        val deadline = TimeUnit.HOURS.toMillis(hours.toLong()) + currentTimeMillis + 10000
        (installStateOrDdlHandler as TrackerData).tenjinDeadlineTime = deadline
        saveState()
        initTenjin()
    }

    /**
     * Connects Tenjin at most once, and only when an api key is configured and the deadline has
     * not passed. With the default deadline of -1 it never connects.
     */
    fun initTenjin() {
        val config = configOrName as SdkConfig
        if (config.tenjinApiKey != null && tenjinInstanceOrEnabled == null) {
            if (System.currentTimeMillis() > (installStateOrDdlHandler as TrackerData).tenjinDeadlineTime) {
                return
            }
            val tenjin = TenjinSDK.getInstance(contextOrApiKey as CuApplication, config.tenjinApiKey)
            tenjin.setAppStore(TenjinSDK.AppStoreType.googleplay)
            tenjin.connect()
            (analyticRepoOrLinkUri as ActivityHolder).reportStatus(TrackerEvent.TENJIN_INITIALIZED)
            tenjinInstanceOrEnabled = tenjin
        }
    }

    /**
     * Writes every field that the kind-1 constructor reads back, under the same keys. apply()
     * commits in memory and writes to disk in the background.
     */
    fun saveState() {
        val editor = (prefsOrSecret as SharedPreferences).edit()
            .putLong("sdkFirstInitTime", sdkFirstInitTimeOrTimeout)
            .putLong("installSentTime", installSentTimeOrPeriod)
        val installState = installStateOrDdlHandler as TrackerData
        editor.putString("installGuid", installState.installGuid)
            .putInt("sourceId", installState.sourceId)
            .putInt("campaignId", installState.campaignId)
            .putString("audience", installState.audience)
            .putLong("tenjin_deadline_time", installState.tenjinDeadlineTime)
            .putLong("amplitude_deadline_time", installState.amplitudeDeadlineTime)
            .apply()
    }

    /**
     * Only kind 0 gets the custom text, built from the key fields. timeoutInSec is printed as a
     * fixed 60, and only when a handler is set.
     */
    override fun toString(): String {
        return when (kind) {
            0 -> {
                val builder = StringBuilder("apiKey='")
                builder.append(contextOrApiKey)
                builder.append("', secret='")
                builder.append(prefsOrSecret)
                builder.append('\'')
                if (apiProviderOrOpenUri != null) {
                    builder.append(", openUri=")
                    builder.append(apiProviderOrOpenUri)
                }
                val ddlHandler = installStateOrDdlHandler
                if (ddlHandler != null) {
                    builder.append(", ddlHandler=")
                    builder.append(ddlHandler.javaClass.name)
                    builder.append(", timeoutInSec=60")
                }
                builder.append(", logging='false', logLevel='").append(retryCountOrLogLevel).append('\'').toString()
            }
            else -> super.toString()
        }
    }

    companion object {
        /** Returns a configuration copy with "_sl" suffixed keys decoded, or the same one when none is suffixed. */
        @JvmStatic
        fun withDecodedKeys(source: TrackerManager): TrackerManager {
            // Casting to String means the source must be a kind-0 instance, or this throws
            // ClassCastException.
            val apiKey = source.contextOrApiKey as String
            val endsWith = apiKey.endsWith("_sl")
            val secret = source.prefsOrSecret as String
            // When neither value carries the suffix, the same instance comes back and no copy is
            // made.
            if (!endsWith && !secret.endsWith("_sl")) {
                return source
            }
            // Only the values that end in "_sl" go through decode and restore; the other one is
            // passed on unchanged.
            val decodedKey = if (apiKey.endsWith("_sl")) ConfigUtils.restore(ConfigUtils.decode(apiKey)) else apiKey
            val decodedSecret = if (secret.endsWith("_sl")) ConfigUtils.restore(ConfigUtils.decode(secret)) else secret
            // The new instance passes through the kind-0 constructor, so the decoded values must
            // not be empty. Every field is then overwritten with the source's references, which
            // means lists and jobs are shared with the source rather than duplicated.
            val copy = TrackerManager(decodedKey, decodedSecret)
            copy.apiProviderOrOpenUri = source.apiProviderOrOpenUri
            copy.installStateOrDdlHandler = source.installStateOrDdlHandler
            copy.configOrName = source.configOrName
            copy.appDataSourceOrProperties = source.appDataSourceOrProperties
            copy.sdkFirstInitTimeOrTimeout = source.sdkFirstInitTimeOrTimeout
            copy.retryCountOrLogLevel = source.retryCountOrLogLevel
            copy.analyticRepoOrLinkUri = source.analyticRepoOrLinkUri
            copy.deviceDataSourceOrOptions = source.deviceDataSourceOrOptions
            copy.installSentTimeOrPeriod = source.installSentTimeOrPeriod
            copy.sendingOrFlag = source.sendingOrFlag
            copy.googlePlayDataSourceOrItems = source.googlePlayDataSourceOrItems
            copy.installJobOrEntries = source.installJobOrEntries
            copy.tenjinInstanceOrEnabled = source.tenjinInstanceOrEnabled
            copy.retryJobOrRecords = source.retryJobOrRecords
            return copy
        }
    }
}
