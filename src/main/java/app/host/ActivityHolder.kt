/*
 * Every callback closes the loading dialog first, and an ad is shown only when it is ready.
 */
package app.host

import android.app.Activity
import R.AdManager

/**
 * A pending rewarded show: the activity that asked and its placement. The SDK callbacks reach it
 * through the adapter; it shows the ad once loaded and closes the loading dialog.
 */
class ActivityHolder(val kind: Int, val activity: Activity, val placement: String?) {

    fun onRewardedAdReady() = showRewardedAd()

    fun showRewardedAd() {
        dismissLoadingDialog()
        // With no adapter or no ad, the dialog is still closed and nothing is shown.
        val ad = AdManager.adapter?.rewardedAd ?: return
        if (ad.isReady && !activity.isFinishing) ad.showAd(placement, activity)
    }

    fun onCancel() = dismissLoadingDialog()

    private fun dismissLoadingDialog() {
        AdManager.rewardDialog?.takeIf { it.isShowing }?.dismiss()
        // Cleared even when already hidden, so the next callback finds no dialog.
        AdManager.rewardDialog = null
    }
}
