/*
 * Enables the bonus only when the stored frontend params set adsFlow to true and a new purchase
 * config is non-empty.
 */
package app.coins.ui

import app.di.AppConfig
import prefs.AppPreferences

object BonusFlags {
    @JvmStatic
    fun isBonusEnabled(): Boolean {
        val frontParams = AppPreferences.get().frontParams
        return frontParams?.adsFlow == true && !AppConfig.purchaseConfigNew.isNullOrEmpty()
    }
}
