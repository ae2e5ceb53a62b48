/*
 * Holds app-wide ad state in a singleton that wraps one AppLovin adapter and decides when each ad
 * format may be requested or shown. init must run first: it builds the adapter, makes this object
 * the adapter's banner, event, error and revenue receiver, and loads ads only after the SDK
 * reports initialization. Each show path checks isAllowed, the adapter and isActive, and
 * interstitials also pass a time gap and a user-action gate kept here. logAdEvent counts events
 * per type and emits them on adEventChannel for listeners of listenValvaBex.
 */
package R

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.ads4.AppLovinAdManager
import app.ads5.AdCallbacks
import app.ads5.AdEvent
import app.ads5.AdFormat
import app.ads5.AdRevenue
import app.ads5.AdapterLog
import app.ads5.AnalyticsEvent
import app.ads5.BannerSize
import app.ads5.Config
import app.ads5.ShowResult
import app.ads5.TrackerInfo
import app.ads5.UserInfo
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import app.host.ActivityHolder
import app.main.BottomNavListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import com.dalralin.android.R

@Suppress("unused")
@SuppressLint("StaticFieldLeak")
object AdManager {

    @JvmField
    var adapter: AppLovinAdManager? = null
    /**
     * Built with no replay, so events emitted before a collector subscribes are lost, and emit
     * waits for slow collectors, which is why logAdEvent emits from a coroutine.
     */
    val adEventChannel = MutableSharedFlow<AdEvent>()
    var rewardDialog: AlertDialog? = null
    @JvmField
    var rewardCallback: AdCallbacks? = null
    /**
     * Cleared together with rewardedShowing before each rewarded request.
     */
    var interShowing = false
    @JvmField
    var rewardedShowing = false
    /**
     * Epoch millis compared with config.noInterstitialDuration; the initial -1 makes the elapsed
     * time larger than any realistic duration, so the first time check passes.
     */
    var lastInterTime: Long = -1
    /**
     * Counts successful interstitials; while it is 0 the click gate is skipped, so the first
     * interstitial needs no user actions.
     */
    private var interShownCount = 0
    /**
     * Per-type counts for this process, exposed read-only as valvaBexCounter; a plain HashMap
     * updated on whichever thread calls logAdEvent.
     */
    private val eventCounts = HashMap<AnalyticsEvent, Int>()
    private var enabled = true
    /** MainActivity's BottomNavListener: a loaded banner refreshes its activity's banner slot. */
    var bannerListener: BottomNavListener? = null

    /**
     * Filled lazily by showRewardedVideo and reused afterwards.
     */
    var prefs: SharedPreferences? = null
    /**
     * Raised by registerUserAction, reset to 0 after each successful interstitial, and compared
     * with config.noInterstitialClicks.
     */
    private var userActionCount = 0

    var configPartner: TrackerInfo? = null

    /**
     * Config(null) is what isAllowed and showInterstitial read until init replaces it.
     */
    var config = Config(null)

    var bannerConfig: UserInfo? = null

    /**
     * Receives the AdRevenue messages passed to userActionCoroutine.
     */
    val userActionChannel = MutableSharedFlow<AdRevenue>()

    fun getAdapter(): AppLovinAdManager? {
        return adapter
    }

    /**
     * Creates the AppLovin adapter and starts the SDK; the first ads are requested once the SDK
     * reports its initialization.
     */
    fun init(context: Context, config: Config) {
        this.config = config
        val manager = AppLovinAdManager()
        // The application context keeps the long-lived singleton from holding an activity.
        manager.context = context.applicationContext
        manager.sdk = AppLovinSdk.getInstance(context.applicationContext)
        manager.enabled = true
        // The manager itself receives the adapter's banner, event, error and revenue reports.
        manager.bannerRecorder = this
        manager.eventRecorder = this
        manager.errorRecorder = this
        manager.revenueTracker = this
        adapter = manager
        logAdEvent(AdEvent(AnalyticsEvent.ADAPTER_INIT_STARTED))
        // A missing sdkKey becomes an empty string instead of a null argument.
        val initConfig = AppLovinSdkInitializationConfiguration.builder(config.sdkKey ?: "", context)
            .setMediationProvider("max").build()
        // initialized becomes true and the first loadAds runs only inside this asynchronous
        // callback.
        manager.sdk?.initialize(initConfig) {
            manager.initialized = true
            manager.logEvent(AnalyticsEvent.SDK_INIT_FINISHED)
            manager.loadAds()
        }
    }

    /** Whether the SDK has reported its initialization (the ad debugger's home page shows it). */
    fun isInitialized(): Boolean = adapter?.initialized == true

    /** The switch that isAllowed checks first; the ad debugger's home page toggles it. */
    var adsAllowed: Boolean
        get() = enabled
        set(value) {
            enabled = value
        }

    /** Each ad event's count in this process, for the ad debugger's stat page. */
    val valvaBexCounter: Map<AnalyticsEvent, Int>
        get() = eventCounts

    fun listenValvaBex(): SharedFlow<AdEvent> = adEventChannel

    /** Opens the SDK's own mediation debugger. */
    fun showNetworkDebugActivity(activity: Activity) {
        adapter?.sdk?.showMediationDebugger()
    }

    fun isAllowed(): Boolean {
        // Both the local switch and the optional config hook must agree; the hook's result is cast
        // to Boolean, so a non-Boolean return throws ClassCastException.
        return enabled && (config.customAdsAllowChecker == null || config.customAdsAllowChecker!!.invoke() as Boolean)
    }

    fun isAdAvailable(adType: AdFormat): Boolean {
        if (!isAllowed()) return false
        // False also when no adapter exists, so false can mean either not loaded or not
        // initialized.
        return adapter != null && adapter!!.isAdReady(adType)
    }

    val isActive: Boolean
        get() = adapter != null && (adapter!!.isShowingFullscreen || adapter!!.pendingRewardedShow || adapter!!.isShowingAppOpenAd)

    fun logAdEvent(event: AdEvent) {
        val type: AnalyticsEvent = event.id
        val param: String? = event.extra
        if (param == null) {
            AdapterLog.log("adEvent: $type")
        } else {
            AdapterLog.log("adEvent: $type ($param)")
        }
        // Read, increment, write: a third ADAPTER_INIT_STARTED turns 2 into 3.
        var count: Int = eventCounts[type] ?: 0
        count += 1
        eventCounts[type] = count

        // A fresh IO scope per event lets the caller return at once; separate launches do not
        // guarantee that events reach collectors in call order.
        CoroutineScope(Dispatchers.IO).launch {
            adEventChannel.emit(event)
        }
    }

    fun registerUserAction() {
        userActionCount++
        AdapterLog.log("Registered user action. Total amount = $userActionCount")
    }

    fun notifyAdaptersOfResume(activity: Activity) {
        if (!isAllowed()) return
        // Requests every format in config.adTypesForCachingOnInit through showAd; nothing happens
        // when the list is null.
        if (adapter != null && config.adTypesForCachingOnInit != null) {
            for (adType in config.adTypesForCachingOnInit!!) {
                adapter!!.showAd(activity,adType)
            }
        }
    }

    fun loadNativeAd(activity: Activity,adSize: BannerSize) {
        if (!isAllowed()) return
        if (adapter != null) {
            // Goes through showAd with the NATIVE format.
            adapter!!.showAd(activity, AdFormat.NATIVE)
        }
    }

    fun showBanner(activity: FragmentActivity?, vgContainer: ViewGroup, placement: String?) {
        if (adapter == null) return

        // Disallowed ads destroy the cached banner and empty the container, so switching
        // adsAllowed off clears a shown banner on the next call.
        if (!isAllowed()) {
            if (adapter!!.bannerView != null) {
                adapter!!.bannerView!!.destroy()
                adapter!!.bannerView = null
            }
            vgContainer.removeAllViews()
            return
        }

        // With no banner ready, a request goes through showAd first; the isAdReady check below
        // then picks loading or attaching.
        if (!isAdAvailable(AdFormat.BANNER)) {
            if (adapter != null) {
                adapter!!.showAd(activity, AdFormat.BANNER)
            }
        }

        // init sets adapter.enabled true; once it is cleared, nothing is loaded or attached.
        if (!adapter!!.enabled) return

        if (!adapter!!.isAdReady(AdFormat.BANNER)) {
            adapter!!.loadBanner(activity)
        } else {
            (adapter!!.bannerView?.parent as? ViewGroup)?.removeAllViews()
            vgContainer.removeAllViews()
            placement?.let {
                adapter!!.bannerView?.setPlacement(it)
            }
            adapter!!.bannerView?.setCustomData(adapter!!.customData)
            vgContainer.addView(adapter!!.bannerView)
            vgContainer.visibility = View.VISIBLE

            adapter!!.logEvent(AnalyticsEvent.ADAPTER_BANNER_TRY_SHOW)
        }
    }

    /**
     * Gates run in a fixed order and the first failure is returned: disallowed, no adapter, too
     * soon, too few actions, fullscreen showing. With noInterstitialDuration 30000 and the last
     * show 10 s ago, the result is ERROR_NOT_ENOUGH_TIME before clicks are checked.
     */
    fun showInterstitial(activity: FragmentActivity?, placement: String?): ShowResult {
        if (!isAllowed()) {
            logAdEvent(AdEvent(AnalyticsEvent.MANAGER_INTER_MISSED, "not_allowed"))
            return ShowResult.ERROR_ADS_IS_NOT_ALLOWED
        }
        if (adapter == null) {
            logAdEvent(AdEvent(AnalyticsEvent.MANAGER_INTER_MISSED, "null_adapter"))
            return ShowResult.ERROR_NULL_ADAPTER
        }

        if (System.currentTimeMillis() - lastInterTime < config.noInterstitialDuration) {
            AdapterLog.log("Skipped inter showing, because too often")
            logAdEvent(AdEvent(AnalyticsEvent.MANAGER_INTER_MISSED, "time"))
            return ShowResult.ERROR_NOT_ENOUGH_TIME
        }
        // With noInterstitialClicks 3, after one shown interstitial and two registered actions
        // this returns ERROR_NOT_ENOUGH_CLICKS; a third action lets the call pass.
        if (interShownCount > 0 && userActionCount < config.noInterstitialClicks) {
            AdapterLog.log("Skipped inter showing, because not enough user actions")
            logAdEvent(AdEvent(AnalyticsEvent.MANAGER_INTER_MISSED, "user_actions"))
            return ShowResult.ERROR_NOT_ENOUGH_CLICKS
        }
        if (isActive) {
            AdapterLog.log("Skipped Interstitial because fullscreen ad is showing")
            logAdEvent(AdEvent(AnalyticsEvent.MANAGER_INTER_MISSED, "fullscreen_ad"))
            return ShowResult.ERROR_FULLSCREEN_AD_IS_ALREADY_SHOWING
        }

        // Stub mode with a ready interstitial: a toast stands in for the ad and the call counts as
        // SUCCESS with a new lastInterTime, while interShownCount and userActionCount stay
        // unchanged.
        if (config.stubInterstitial && adapter != null && adapter!!.isAdReady(AdFormat.INTERSTITIAL)) {
            AdapterLog.log("Inter debug stub... but showing is fixed")
            Toast.makeText(activity, R.string.error_ad_not_loaded, Toast.LENGTH_SHORT).show()
            lastInterTime = System.currentTimeMillis()
            return ShowResult.SUCCESS
        }

        // A null or false adapter result maps to ERROR_INTERNAL_ADAPTER_ERROR; an exception also
        // calls destroyAdType for interstitials.
        val result = try {
            val res = adapter?.showInterstitial(placement)
            if (res == true) ShowResult.SUCCESS else ShowResult.ERROR_INTERNAL_ADAPTER_ERROR
        } catch (e: Exception) {
            logAdEvent(AdEvent(AnalyticsEvent.MANAGER_INTER_EXCEPTION_ON_SHOW))
            adapter?.destroyAdType(AdFormat.INTERSTITIAL)
            ShowResult.ERROR_INTERNAL_ADAPTER_ERROR
        }

        // Only a real show advances the count and resets clicks, which arms the click gate for the
        // next interstitial.
        if (result == ShowResult.SUCCESS) {
            interShownCount++
            userActionCount = 0
            AdapterLog.log("Reset user actions counter to 0")
        } else {
            logAdEvent(AdEvent(AnalyticsEvent.MANAGER_INTER_MISSED, "adapter"))
            // After a failed show, a new interstitial is requested through showAd when none is
            // available.
            if (!isAdAvailable(AdFormat.INTERSTITIAL)) {
                if (adapter != null) {
                    adapter!!.showAd(activity, AdFormat.INTERSTITIAL)
                }
            }
        }
        return result
    }

    /**
     * Returns nothing; the outcome reaches the caller only through callback, which is also kept in
     * rewardCallback.
     */
    fun showRewardedVideo(
        activity: Activity,
        checkAllowed: Boolean,
        skipApprove: Boolean,
        placement: String?,
        callback: AdCallbacks?
    ) {
        // checkAllowed false lets the request bypass both the adsAllowed switch and the config
        // hook.
        if (checkAllowed && !isAllowed()) return
        if (adapter == null) return
        if (isActive) {
            AdapterLog.log("Skipped Rewarded video because fullscreen ad is showing")
            return
        }

        // The consent dialog appears on each call until the user approves, because approval is
        // stored in preferences.
        if (!skipApprove && config.showRewardedApproveDialog) {
            val p = prefs ?: activity.applicationContext.run {
                // The file name follows the Android default-preferences pattern of package name
                // plus _preferences.
                getSharedPreferences("${packageName}_preferences", Context.MODE_PRIVATE)
            }.also { prefs = it }

            if (!p.getBoolean("rewardedVideoApproved", false)) {
                logAdEvent(AdEvent(AnalyticsEvent.MANAGER_REWARD_APPROVE_DIALOG_SHOWN))
                AlertDialog.Builder(activity)
                    .setMessage(R.string.main_rewardedVideo_msg)
                    .setTitle(R.string.main_rewardedVideo_title)
                    .setIcon(R.drawable.ic_rewarded_video)
                    .setCancelable(false)
                    .setPositiveButton(R.string.action_watch_video) { _, _ ->
                        // Approved: remembered, then the video starts without asking again.
                        logAdEvent(AdEvent(AnalyticsEvent.MANAGER_REWARD_APPROVE_DIALOG_OK))
                        p.edit().putBoolean("rewardedVideoApproved", true).apply()
                        // Calling again with skipApprove true passes the dialog and reaches the
                        // show path.
                        showRewardedVideo(activity, checkAllowed, true, placement, callback)
                    }
                    .setNegativeButton(android.R.string.cancel) { _, _ ->
                        logAdEvent(AdEvent(AnalyticsEvent.MANAGER_REWARD_APPROVE_DIALOG_CANCEL))
                        // Cancel reports onAdShown to the callback and requests no video.
                        callback?.onAdShown()
                    }
                    .show()
                // The dialog is asynchronous, so this call ends here and the buttons carry the
                // flow on.
                return
            }
        }

        rewardCallback = callback

        // Stub mode with a ready video: the callback gets onAdHidden and a toast is shown instead
        // of the ad.
        if (config.stubRewarded && adapter != null && adapter!!.isAdReady(AdFormat.REWARDED_VIDEO)) {
            callback?.onAdHidden()
            Toast.makeText(activity, R.string.error_ad_failed, Toast.LENGTH_SHORT).show()
            return
        }

        rewardedShowing = false
        interShowing = false
        // The activity and placement are attached to the adapter before the show request.
        adapter?.activityHolder = ActivityHolder(7, activity, placement)
        adapter?.showAd(activity, AdFormat.REWARDED_VIDEO)
    }

    fun setBannerAutoRefresh(set: Boolean) {
        // Does nothing when there is no adapter or banner view.
        adapter?.bannerView?.apply {
            if (set) startAutoRefresh() else stopAutoRefresh()
        }
    }
}
