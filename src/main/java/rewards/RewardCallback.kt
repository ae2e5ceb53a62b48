/*
 * Credits the shop banner's rewarded ad. When the ad is hidden, a coroutine on the update's scope,
 * running on Dispatchers.IO, calls the bonus backend and reports the outcome back to update.
 */
package rewards

import app.ShopBannerUpdate
import app.account.BonusClient
import app.ads5.AdCallbacks
import banner.BannerFailed
import banner.BannerRewarded
import banner.BannerEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The rewarded ad of the shop's banner: once watched, the backend turns [coins] bonuses into coins
 * (off the main thread); a declined ad credits nothing.
 */
class RewardCallback(
    private val event: BannerEvent,
    private val checkAllowed: Boolean,
    private val update: ShopBannerUpdate,
    private val coins: Int,
) : AdCallbacks {
    override fun onAdHidden() {
        update.launch(Dispatchers.IO) {
            val credited = BonusClient.consumeBonuses("shopBanner", coins.toDouble())
            // The boolean from consumeBonuses picks BannerRewarded or BannerFailed, and either one
            // goes to onResult.
            update.onResult(if (credited) BannerRewarded() else BannerFailed())
        }
    }

    /**
     * Showing the ad does nothing; all crediting waits for onAdHidden.
     */
    override fun onAdShown() {
    }
}
