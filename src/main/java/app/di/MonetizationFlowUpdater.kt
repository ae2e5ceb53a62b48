/*
 * Loads the frontend parameters, stores them on the application and maps their adsFlow flag to a
 * monetization mode. Any failure is logged rather than thrown.
 */
package app.di

import com.dalralin.android.CuApplication
import com.dalralin.android.bonus.BonusManager
import app.log.Logger2

suspend internal fun MonetizationFlowUpdater(application: CuApplication) {
    try {
        application.setFrontParams(application.getCustomConfigUseCase.loadFrontendParams().frontParams)
        val frontParams = application.getFrontParams()
        val adsFlowRaw = frontParams?.adsFlow
        // A null adsFlow, or missing params, leaves the current mode as it is.
        if (adsFlowRaw == true) {
            application.setMonetizationMode(BonusMode.BY_BONUSES_ONLY)
        } else if (adsFlowRaw == false) {
            application.setMonetizationMode(BonusMode.OLD_COMBINED)
        }

        // This check reads the mode as it now stands, which may be a mode set earlier.
        if (application.getMonetizationMode() == BonusMode.BY_BONUSES_ONLY) {
            BonusManager.hideDisabledBonuses(BonusManager.getInstance().getVisibleBonuses())
        }
    } catch (e: Throwable) {
        Logger2.logger.log(e, "Could not update monetization flow")
    }
}
