/*
 * Drives the rewarded-ad cycle for AppLovinAdManager. It shows the ad as soon as it loads, tracks
 * on-screen state through pendingRewardedShow, and reloads after the ad is hidden or fails to
 * display. When adDialog is set, it also dismisses AdManager's reward dialog on display and links
 * onUserRewarded to the rewardCallback fired on hide.
 */
package app.ads4

import R.AdManager
import app.ads5.AnalyticsEvent
import app.ads5.ScoreValue
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener

class RewardedAdListener(private val host: AppLovinAdManager) : MaxRewardedAdListener {
    override fun onAdLoaded(maxAd: MaxAd) {
        host.logEvent(AnalyticsEvent.SDK_REWARD_LOADED)
        // The ad is shown before rewardedLoading is cleared, so during showRewardedAd the flag
        // still reads true.
        host.activityHolder?.showRewardedAd()
        host.rewardedLoading = false
    }

    override fun onAdDisplayed(maxAd: MaxAd) {
        host.logEvent(AnalyticsEvent.SDK_REWARD_DISPLAYED, value = ScoreValue(maxAd.revenue))
        host.pendingRewardedShow = true
        if (host.adDialog != null) {
            val dialog = AdManager.rewardDialog
            if (dialog != null && dialog.isShowing) {
                AdManager.rewardDialog?.dismiss()
            }
        }
    }

    override fun onAdHidden(maxAd: MaxAd) {
        host.logEvent(AnalyticsEvent.SDK_REWARD_HIDDEN)
        host.pendingRewardedShow = false
        // The callback fires only while interShowing is true, which onUserRewarded sets. The flag
        // is reset first, so a later hide does not fire the callback again.
        if (host.adDialog != null && AdManager.interShowing) {
            AdManager.interShowing = false
            AdManager.rewardCallback?.onAdHidden()
        }
        host.loadRewardedAd()
    }

    override fun onAdClicked(maxAd: MaxAd) {
        host.logEvent(AnalyticsEvent.SDK_REWARD_CLICKED)
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        host.logEvent(AnalyticsEvent.SDK_REWARD_LOAD_FAILED, message = error.message)
        // A failed load drops the ad reference and cancels through activityHolder, but unlike
        // onAdDisplayFailed it does not start a reload.
        host.rewardedAd = null
        host.rewardedLoading = false
        host.activityHolder?.onCancel()
    }

    override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
        host.logEvent(AnalyticsEvent.SDK_REWARD_DISPLAY_FAILED, message = error.message)
        host.loadRewardedAd()
        host.activityHolder?.onCancel()
    }

    override fun onUserRewarded(maxAd: MaxAd, maxReward: MaxReward) {
        host.logEvent(AnalyticsEvent.SDK_REWARD_USER_REWARDED)
        if (host.adDialog != null) {
            AdManager.interShowing = true
        }
    }
}
