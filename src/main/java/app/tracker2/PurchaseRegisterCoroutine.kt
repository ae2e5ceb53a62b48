/*
 * Sends a purchase to the purchase manager, then records it in Tenjin only when both Tenjin
 * details and a Tenjin instance exist.
 */
package app.tracker2

import app.purchase.PurchaseInfo
import app.purchase.TenjinInfo
import tracking.Tracker.logInfo
import kotlinx.coroutines.delay

internal suspend fun purchaseRegisterCoroutine(
    purchase: PurchaseInfo,
    tenjinInfo: TenjinInfo?
) {
    val installData = Tracker.installManager.installState
    // With no install GUID yet, the install daemon is forced and the purchase waits 5 s, then goes
    // ahead without rechecking.
    if (installData.installGuid == null) {
        Tracker.installManager.launchInstallDaemon(force = true)
        delay(5000L)
    }

    val purchaseManager = Tracker.purchaseManager
    val tenjin = Tracker.installManager.tenjinInstance
    purchaseManager.makePurchase(purchase)

    if (tenjinInfo != null && tenjin != null) {
        tenjin.transaction(tenjinInfo.product, tenjinInfo.price, 1, tenjinInfo.quantity, tenjinInfo.currency, tenjinInfo.productPrice)
        logInfo("Purchase is registered into Tenjin")
    }
}
