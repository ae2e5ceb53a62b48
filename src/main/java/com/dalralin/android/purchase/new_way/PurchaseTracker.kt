/*
 * Records a completed product purchase in analytics and in local counters. recordPurchase sends
 * the purchase on a background coroutine. It then updates the preferences held by
 * PurchaseAnalytics and logs the purchase events. It also tracks first-purchase status through
 * PurchaseAnalytics.firstPurchaseTime, which is cached in memory and stored under
 * firstPurchaseTime. Everything after the send runs inside runCatching, so an exception there
 * skips the remaining steps without reaching the caller.
 */
package com.dalralin.android.purchase.new_way

import app.ads2.AnalyticsEvents
import analytics.PurchaseAnalytics

import androidx.core.content.edit

import com.android.billingclient.api.ProductDetails

import app.di.SessionStore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object PurchaseTracker {
    fun recordPurchase(details: ProductDetails) {
        // The scope is created here and not kept, so recordPurchase returns without waiting for
        // the send.
        CoroutineScope(Dispatchers.Default).launch {
            PurchaseAnalytics.sendPurchase(details)
        }
        runCatching {
            val prefs = PurchaseAnalytics.prefs
            // The count is read before the edit and written back plus one, so a stored 2 becomes
            // 3, and both after-purchase counters are reset to 0.
            val purchasesAmount = prefs.getInt("purchasesAmount", 0)
            prefs.edit {
                putLong("lastPurchaseTime", System.currentTimeMillis())
                    .putInt("purchasesAmount", purchasesAmount + 1)
                    .putInt("messagesAfterPurchase", 0)
                    .putInt("purchaseSuggestionsAmountAfterLastPurchase", 0)
            }
            PurchaseAnalytics.logPurchaseEvent(AnalyticsEvents.purchaseDone, details)
            // A profile that is not a UserProfile, or that has no age, counts as age 0 and so
            // never triggers the 25+ events.
            val age = (SessionStore.getInstance().profile as? app.chat.model.UserProfile)?.age ?: 0
            if (age >= 25) {
                PurchaseAnalytics.logPurchaseEvent(AnalyticsEvents.purchasePlus25ageDone, details)
            }
            // -1 means the stored first purchase time has not been read yet
            if (PurchaseAnalytics.firstPurchaseTime == -1L) {
                PurchaseAnalytics.firstPurchaseTime = prefs.getLong("firstPurchaseTime", 0L)
            }
            // A value of zero or less means no first purchase is stored, since getLong defaults to
            // 0. This purchase is then treated as the first, and its time is saved both in memory
            // and in prefs.
            if (PurchaseAnalytics.firstPurchaseTime <= 0L) {
                PurchaseAnalytics.logPurchaseEvent(AnalyticsEvents.firstPurchaseDone, details)
                if (age >= 25) {
                    PurchaseAnalytics.logPurchaseEvent(AnalyticsEvents.firstPurchasePlus25ageDone, details)
                }
                val now = System.currentTimeMillis()
                PurchaseAnalytics.firstPurchaseTime = now
                prefs.edit().putLong("firstPurchaseTime", now).apply()
            }
            // The top-up amount is taken from the last "_"-separated part of the product id
            val topUpAmount = details.productId.split("_").lastOrNull()?.toIntOrNull()
            // For an id like coins_500 the amount is 500. If the last part is not a number, as in
            // coins_pack, the event gets null.
            PurchaseAnalytics.logEvent(AnalyticsEvents.coinsToppedUp, "top_up_amount" to topUpAmount)
            PurchaseAnalytics.reportPurchase(details)
        }
    }
}
