/*
 * Restarts polling for problem purchases, without skipping the first delay, when bonuses are
 * enabled and any purchase is pending.
 */
package app.di

import app.coins.ui.BonusFlags
import com.dalralin.android.CuApplication
import com.dalralin.android.purchase.PurchaseInfo

suspend internal fun ProblemPurchaseResolver(
    purchases: MutableList<PurchaseInfo>,
    application: CuApplication,
) {
    if (BonusFlags.isBonusEnabled() && purchases.isNotEmpty() && purchases.any { it.isPending }) {
        application.resolveProblemPurchases.restartPolling(skipFirstDelay = false)
    }
}
