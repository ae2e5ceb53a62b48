/*
 * Wraps the AppLovin MAX SDK to load, check and show interstitial, rewarded, banner and app-open
 * ads, keeping one ad object and one loading flag per format in this instance. The load methods
 * return early while `enabled` is false, when isAdReady already reports a ready ad, or while that
 * format's loading flag is set, so repeated calls start at most one pending load per format. The
 * SDK callbacks go to listener objects that are handed this manager. destroyAdType releases an ad
 * and clears its flags so the next load call builds a new one. Analytics goes through logEvent.
 */
package app.ads4

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import R.AdManager
import app.ads5.AdCallback
import app.ads5.AdEvent
import app.ads5.AdFormat
import app.ads5.AnalyticsEvent
import app.ads5.TrackerInfo
import androidx.appcompat.app.AlertDialog
import app.host.ActivityHolder
import app.di.RateDialogClickListener
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxAppOpenAd
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkUtils
import com.dalralin.android.R
import org.json.JSONObject

class AppLovinAdManager {
    var sdk: AppLovinSdk? = null
    var userInfo: TrackerInfo? = null
    var interstitialAd: MaxInterstitialAd? = null
    var rewardedAd: MaxRewardedAd? = null
    var bannerView: MaxAdView? = null
    var appOpenAd: MaxAppOpenAd? = null
    /**
     * JSON text built by updateCustomData; it is pushed only to the banner that exists when that
     * method runs.
     */
    var customData: String? = null
    var listeners: ArrayList<*>? = null
    /**
     * Each loading flag is set when its load starts and is cleared in this class only by
     * destroyAdType; while it is true, the matching load method starts nothing new.
     */
    var interstitialLoading = false
    var rewardedLoading = false
    var interstitialRetryCount = 0
    @JvmField
    var activityHolder: ActivityHolder? = null
    val adDialog: ActivityHolder? get() = activityHolder
    /**
     * isAdReady treats the banner as ready only when bannerView exists and this flag is true;
     * loadBanner sets it back to false before every new load.
     */
    var bannerReady: Boolean = false
    var bannerLoading = false
    var initialized: Boolean = false
    var appOpenLoading = false
    var pendingRewardedShow = false
    var bannerRecorder: Any? = null
    var eventRecorder: Any? = null
    var errorRecorder: Any? = null
    var enabled = false
    var context: android.content.Context? = null
    var isShowingFullscreen = false
    var isShowingAppOpenAd = false
    var revenueTracker: Any? = null

    // Events are only forwarded while an event recorder is attached
    public fun logEvent(event: AnalyticsEvent, message: String? = null, value: AdCallback? = null) {
        val ev = AdEvent(event, message, value)
        if (eventRecorder != null) {
            AdManager.logAdEvent(ev)
        }
    }

    /**
     * The JSON holds userInfo's source, campaign and audience plus a fixed version name. With no
     * userInfo, the previous customData is kept and applied again. A banner created later by
     * loadBanner does not receive it from here.
     */
    public fun updateCustomData() {
        userInfo?.let { uInfo ->
            JSONObject().let { js ->
                js.put("app_version_name", "8.9.13")
                js.put("source_id", uInfo.sourceId)
                js.put("campaign_id", uInfo.campaignId)
                js.put("audience", uInfo.audience)

                customData = js.toString()
            }
        }
        bannerView?.setCustomData(customData)
    }

    /**
     * Does nothing while disabled or before userInfo is set; otherwise the install GUID becomes
     * the SDK user identifier and is logged.
     */
    public fun applyUserIdentifier() {
        if (!enabled || userInfo == null) {
            return
        }
        sdk?.settings?.userIdentifier = userInfo?.installGuid
        logEvent(AnalyticsEvent.ADAPTER_SET_USER_IDENTIFIER, userInfo?.installGuid, null)
    }

    /**
     * Every format reports false while disabled, and NATIVE is always false. For the banner,
     * readiness is the bannerReady flag; the other formats ask the SDK object's isReady.
     */
    public fun isAdReady(adType: AdFormat): Boolean {
        if (!enabled) {
            return false
        }
        return when (adType) {
            AdFormat.INTERSTITIAL -> {
                interstitialAd?.isReady == true
            }

            AdFormat.BANNER -> {
                bannerView != null && bannerReady
            }

            AdFormat.REWARDED_VIDEO -> {
                rewardedAd?.isReady == true
            }

            AdFormat.NATIVE -> false
            AdFormat.APP_OPEN_ADS -> appOpenAd?.isReady == true
        }
    }

    public fun showAd(activity: Activity?, adType: AdFormat) {
        if (!enabled) {
            return
        }

        // Interstitial, banner and rewarded requests are passed to their load methods, which apply
        // their own guards. APP_OPEN_ADS and NATIVE fall into the ignored branch.
        when (adType) {
            AdFormat.INTERSTITIAL -> loadInterstitial()
            AdFormat.BANNER -> loadBanner(activity)
            AdFormat.REWARDED_VIDEO -> loadRewardedAd()
            else -> {
                // ignore
            }
        }
    }

    /**
     * The holder activity is used both as the view's context and for the adaptive size, so it must
     * be the screen that will host the banner.
     */
    public fun loadBanner(holder: Activity?) {
        if (!enabled || isAdReady(AdFormat.BANNER) || bannerLoading) {
            return
        }

        bannerLoading = true
        bannerReady = false

        bannerView = MaxAdView("YOUR_BANNER_AD_UNIT_ID", holder)
        bannerView?.apply {
            setListener(BannerAdListener(this@AppLovinAdManager))
            setRevenueListener(AdRevenueListener(this@AppLovinAdManager, 1))

            // The adaptive height comes from the SDK in dp and is converted to pixels for this
            // activity. A width of -1 is MATCH_PARENT, so the banner spans its FrameLayout parent.
            val heightPx = AppLovinSdkUtils.dpToPx(holder, MaxAdFormat.BANNER.getAdaptiveSize(holder).height)
            val params = FrameLayout.LayoutParams(-1, heightPx)
            layoutParams = params
            setExtraParameter("adaptive_banner", "true")
            // Colour 0 is fully transparent, so no background shows behind or around the ad.
            setBackgroundColor(0)

            loadAd()
        }

        logEvent(AnalyticsEvent.ADAPTER_BANNER_TRY_LOAD, null, null)
    }

    public fun loadInterstitial() {
        if (!enabled || isAdReady(AdFormat.INTERSTITIAL) || interstitialLoading) {
            return
        }

        interstitialLoading = true
        // The ad is built with `context`, not an activity, so context has to be assigned before
        // the first interstitial load.
        interstitialAd = MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", context)
        interstitialAd?.setListener(InterstitialAdListener(this))
        interstitialAd?.setRevenueListener(AdRevenueListener(this, 2))
        interstitialAd?.loadAd()

        logEvent(AnalyticsEvent.ADAPTER_INTER_TRY_LOAD, null, null)
    }

    public fun loadRewardedAd() {
        if (!enabled) {
            return
        }
        // When a rewarded ad is already loaded, the holder is told at once and no loading dialog
        // appears.
        if (isAdReady(AdFormat.REWARDED_VIDEO)) {
            activityHolder?.onRewardedAdReady()
            return
        }

        // Show a non-cancelable loading dialog while the rewarded ad loads
        activityHolder?.let { holder ->
            val actHolder = holder.activity as Activity
            // The dialog is shown before the rewardedLoading check. A call made while a load is
            // pending therefore still shows a dialog but starts no second load.
            if (!actHolder.isFinishing) {
                LayoutInflater.from(actHolder).inflate(
                    R.layout.dialog_reward_load,
                    null as ViewGroup?,
                    false
                ).also {
                    AlertDialog.Builder(actHolder).setCancelable(false).setView(it)
                        .setNegativeButton(android.R.string.cancel, RateDialogClickListener(2))
                        .show().let { dialog ->
                            AdManager.rewardDialog = dialog
                        }
                }
            }
        }

        if (rewardedLoading) {
            return
        }

        rewardedLoading = true
        // getInstance returns the SDK's shared rewarded object for this ad unit id, and the
        // listeners set below replace any earlier ones.
        rewardedAd = MaxRewardedAd.getInstance("YOUR_REWARDED_AD_UNIT_ID", context)
        rewardedAd?.setListener(RewardedAdListener(this))
        rewardedAd?.setRevenueListener(AdRevenueListener(this, 0))
        rewardedAd?.loadAd()

        logEvent(AnalyticsEvent.ADAPTER_REWARD_TRY_LOAD, null, null)
    }

    /** Shows a loaded interstitial for the placement; false when none is ready. */
    public fun showInterstitial(placement: String?): Boolean {
        if (!isAdReady(AdFormat.INTERSTITIAL)) return false
        logEvent(AnalyticsEvent.ADAPTER_INTER_TRY_SHOW, placement)
        // isAdReady returned true only if interstitialAd is non-null and ready, so the non-null
        // assertion holds here.
        interstitialAd!!.showAd(placement)
        return true
    }

    public fun destroyAdType(adType: AdFormat) {
        when (adType) {
            // Each branch clears the loading flag together with the ad, because otherwise the load
            // method would keep returning early.
            AdFormat.INTERSTITIAL -> { interstitialAd?.destroy(); interstitialAd = null; interstitialLoading = false }
            AdFormat.REWARDED_VIDEO -> { rewardedAd?.destroy(); rewardedAd = null; rewardedLoading = false }
            AdFormat.BANNER -> { bannerView?.destroy(); bannerView = null; bannerReady = false; bannerLoading = false }
            AdFormat.APP_OPEN_ADS -> { appOpenAd?.destroy(); appOpenAd = null; appOpenLoading = false }
            AdFormat.NATIVE -> {}
        }
    }

    /** Starts the interstitial load; banner and rewarded wait for their screen. */
    public fun loadAds() {
        // Both callees check enabled, readiness and their loading flags, so calling this
        // repeatedly starts no duplicate loads.
        loadInterstitial()
        loadAppOpenAd()
    }

    public fun loadAppOpenAd() {
        if (!enabled || isAdReady(AdFormat.APP_OPEN_ADS) || appOpenLoading) return
        appOpenLoading = true
        // context!! throws when context was never set, even though enabled passed the guard above.
        appOpenAd = MaxAppOpenAd("YOUR_APP_OPEN_AD_UNIT_ID", context!!)
        appOpenAd?.setListener(AppOpenAdListener(this))
        appOpenAd?.loadAd()
        logEvent(AnalyticsEvent.ADAPTER_APP_OPEN_ADS_TRY_LOAD, null, null)
    }

    public fun showAppOpenAd(placement: String?): Boolean {
        if (!isAdReady(AdFormat.APP_OPEN_ADS)) return false
        logEvent(AnalyticsEvent.ADAPTER_APP_OPEN_ADS_TRY_SHOW, placement)
        // As with interstitials, isAdReady being true guarantees appOpenAd is non-null.
        appOpenAd!!.showAd(placement)
        return true
    }
}
