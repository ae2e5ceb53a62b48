/*
 * Tracks user milestones and ad, purchase and messaging activity, sends the matching events and
 * user properties through FenlavikAnalytics, and republishes each registered activity as an Action
 * on a shared flow. Each register call first emits its Action from a new IO coroutine, then
 * updates counters and first-time timestamps kept in the application preferences. Most timestamps
 * use -1 in memory for "not loaded yet" and 0 in storage for "never happened", so any value of 0
 * or less means the milestone is still pending and its one-time event can still fire. Likes,
 * messages, favorites and profile opens also feed the shared next-day retention and
 * first-interaction checks.
 */
package com.dalralin.android.analytic

import android.app.Application
import androidx.core.content.edit

import com.android.billingclient.api.ProductDetails
import analytics.Analytics as FenlavikAnalytics
import analytics.AnalyticsEvent as FenlavikEvent
import analytics.AnalyticsProperty as FenlavikProperty
import com.fenlavik.android.common.TrackerInfo
import com.dalralin.android.ConfigManager
import com.dalralin.android.CuApplication
import app.di.SessionStore
import com.dalralin.android.lib.round
import com.singular.sdk.Singular
import com.tenjin.android.TenjinSDK

import java.util.Calendar
import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic
import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

import timber.log.Timber

object AnalyticManager {
    private val app = CuApplication.get()
    private val pref = app.prefs
    /**
     * Built with no replay and no buffer, so an emit made while nothing is collecting is dropped,
     * and a late subscriber never sees earlier actions.
     */
    private val actions = MutableSharedFlow<Action>()
    fun listenActions(): SharedFlow<Action> {
        return actions.asSharedFlow()
    }

    // -1 means the value has not been read from preferences yet
    @JvmStatic
    var lastActivityShowingTime = -1L
        get() {
            if (field == -1L) {
                field = pref.getLong("lastInteractionTime", 0L)
            }
            return field
        }
        /**
         * Only registerActivityShowing writes this, and only while it is 0 or less, so once set it
         * holds the time of the first activity showing and never moves forward.
         */
        private set(value) {
            field = value
            pref.edit { putLong("lastInteractionTime", value) }
        }

    /**
     * Written only by registerAuth on the first auth; checkFirstRetention measures its 24 to 48
     * hour window from this value.
     */
    @JvmStatic
    var firstAuthTime = -1L
        get() {
            if (field == -1L) {
                field = pref.getLong("firstAuthTime", 0L)
            }
            return field
        }
        private set(value) {
            field = value
            pref.edit { putLong("firstAuthTime", value) }
        }

    /**
     * Counts only positive likes from both profile and hot likes; every ++ goes through the setter
     * and is saved at once.
     */
    private var likesAmount = -1
        get() {
            if (field == -1) {
                field = pref.getInt("likesAmount", 0)
            }
            return field
        }
        set(value) {
            field = value
            pref.edit { putInt("likesAmount", value) }
        }
    private var oneDayRetentionTime = -1L
        get() {
            if (field == -1L) {
                field = pref.getLong("oneDayRetentionTime", 0L)
            }
            return field
        }
        set(value) {
            field = value
            pref.edit { putLong("oneDayRetentionTime", value) }
        }
    private var view3ProfilesTime = -1L
        get() {
            if (field == -1L) {
                field = pref.getLong("firstView3ProfilesTime", 0L)
            }
            return field
        }
        set(value) {
            field = value
            pref.edit { putLong("firstView3ProfilesTime", value) }
        }
    private var firstRegistrationTime = -1L
        get() {
            if (field == -1L) {
                field = pref.getLong("firstRegistrationTime", 0L)
            }
            return field
        }
        set(value) {
            field = value
            pref.edit { putLong("firstRegistrationTime", value) }
        }
    private var firstPurchaseTime = -1L
        get() {
            if (field == -1L) {
                field = pref.getLong("firstPurchaseTime", 0L)
            }
            return field
        }
        set(value) {
            field = value
            pref.edit { putLong("firstPurchaseTime", value) }
        }
    private var firstInteractionTime = -1L
        get() {
            if (field == -1L) {
                field = pref.getLong("firstInteractionTime", 0L)
            }
            return field
        }
        set(value) {
            field = value
            pref.edit { putLong("firstInteractionTime", value) }
        }
    private var firstChatOpenTime = -1L
        get() {
            if (field == -1L) {
                field = pref.getLong("firstChatOpenTime", 0L)
            }
            return field
        }
        set(value) {
            field = value
            pref.edit { putLong("firstChatOpenTime", value) }
        }
    private var firstMessageTime = -1L
        get() {
            if (field == -1L) {
                field = pref.getLong("firstMessageTime", 0L)
            }
            return field
        }
        set(value) {
            field = value
            pref.edit { putLong("firstMessageTime", value) }
        }

    private var intersSeen = -1
        get() {
            if (field == -1) {
                field = pref.getInt("intersSeen", 0)
            }
            return field
        }
        set(value) {
            field = value
            pref.edit { putInt("intersSeen", value) }
        }
    private var bannersSeen = -1
        get() {
            if (field == -1) {
                field = pref.getInt("bannersSeen", 0)
            }
            return field
        }
        set(value) {
            field = value
            pref.edit { putInt("bannersSeen", value) }
        }
    /**
     * Raised by each paid message and reset to 0 by registerConsumedPurchase.
     */
    @JvmStatic
    val messagesAfterLastPurchase
        get() = pref.getInt("messagesAfterPurchase", 0)
    /**
     * Reads the "purchasesAmount" key, which registerMessageSend raises per paid message and
     * registerConsumedPurchase raises per purchase.
     */
    @JvmStatic
    private val messagesAmount
        get() = pref.getInt("purchasesAmount", 0)
    /**
     * Raised by each paid message and reset by registerInterAfterMessagesSend.
     */
    @JvmStatic
    val messagesAfterMessageInter
        get() = pref.getInt("messagesAmountAfterMessageInter", 0)
    /**
     * Returns -1 when no purchase has been consumed yet, unlike the lazily loaded fields above,
     * which default to 0.
     */
    @JvmStatic
    val lastPurchaseTime: Long
        get() = pref.getLong("lastPurchaseTime", -1)
    @JvmStatic
    val purchaseSuggestionAmount: Long
        get() = pref.getInt("purchaseSuggestionsAmount", 0).toLong()
    @JvmStatic
    val purchaseSuggestionAmountAfterLastPurchase: Long
        get() = pref.getInt("purchaseSuggestionsAmountAfterLastPurchase", 0).toLong()

    @JvmStatic
    fun initFirebase(app: Application) {
        FenlavikAnalytics.initFirebase(app)
    }

    @JvmStatic
    fun initTenjin(tenjin: TenjinSDK) {
        FenlavikAnalytics.initTenjin(tenjin)
    }

    @JvmStatic
    fun initAppsFlyer(app: Application, devKey: String) {
        FenlavikAnalytics.initApsFlyer(app, devKey)
    }

    @JvmStatic
    fun setUserIdentifier(userId: String) {
        FenlavikAnalytics.setUserId(userId)
    }

    @JvmStatic
    fun logEvent(event: FenlavikEvent) {
        FenlavikAnalytics.logEvent(event)
    }

    @JvmStatic
    fun logEvent(event: FenlavikEvent, pair: Pair<String, Any?>) {
        FenlavikAnalytics.logEvent(event, pair)
    }

    @JvmStatic
    fun logEvent(event: FenlavikEvent, params: Map<String, Any>) {
        FenlavikAnalytics.logEvent(event, params)
    }

    @JvmStatic
    fun setProperty(fenlavikProperty: FenlavikProperty, value: Any) {
        FenlavikAnalytics.setProperty(fenlavikProperty, value)
    }

    @JvmStatic
    fun registerAppLaunch() {
        val firstTime = (lastActivityShowingTime <= 0)
        if (firstTime) {
            logEvent(EVENT_FIRST_APP_START)
            val calendar = Calendar.getInstance()
            setProperty(PROPERTY_COHORT_DAY, calendar.get(Calendar.DAY_OF_YEAR))
            setProperty(PROPERTY_COHORT_WEEK, calendar.get(Calendar.WEEK_OF_YEAR))
            // Calendar.MONTH is zero-based, so adding 1 gives 1 for January through 12 for
            // December.
            setProperty(PROPERTY_COHORT_MONTH, calendar.get(Calendar.MONTH) + 1)
        } else {
            logEvent(EVENT_APP_START)
        }
        // The emit runs on its own coroutine so the caller never waits for collectors; separate
        // register calls launch separate coroutines, so collectors are not guaranteed to see
        // actions in call order.
        CoroutineScope(Dispatchers.IO).launch {
            actions.emit(Action.AppLaunch(firstTime))
        }
    }
    @JvmStatic
    fun registerActivityShowing() {
        if (lastActivityShowingTime <= 0) {
            lastActivityShowingTime = System.currentTimeMillis()
        }
        CoroutineScope(Dispatchers.IO).launch {
            actions.emit(Action.ActivityShowing)
        }
    }
    @JvmStatic
    fun registerAuth() {
        CoroutineScope(Dispatchers.IO).launch {
            actions.emit(Action.Auth)
        }
        if (firstAuthTime <= 0) {
            firstAuthTime = System.currentTimeMillis()
        }
    }
    @JvmStatic
    fun registerProfileLike(like: Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            actions.emit(Action.ProfileLike(like))
        }
        onAnyLike(like)
    }
    @JvmStatic
    fun registerHotLike(like: Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            actions.emit(Action.HotLike(like))
        }
        onAnyLike(like)
    }

    /**
     * Dislikes return at once; they neither count nor take part in the retention and
     * first-interaction checks.
     */
    private fun onAnyLike(like: Boolean) {
        if (!like) return
        likesAmount++
        if (likesAmount == 5) {
            logEvent(EVENT_FIVE_LIKES_PUT)
        }
        checkFirstRetention()
        checkFirstInteraction()
    }

    enum class SentMsgType {
        TEXT, MEDIA
    }
    @JvmStatic
    fun registerMessageSend(type: SentMsgType, enoughCoins: Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            actions.emit(Action.MessageSend(enoughCoins))
        }
        val s = when (type) {
            SentMsgType.TEXT -> "text"
            SentMsgType.MEDIA -> "media"
        }
        logEvent(EVENT_MSG_SENT, mapOf("is_enough_coins" to enoughCoins, "content_type" to s))
        if (enoughCoins) {
            val newPurchasesAmount = messagesAmount + 1
            // Fires when the stored count reaches 2, for example from 1 to 2 after the second paid
            // message when no purchase has raised the same key.
            if (newPurchasesAmount == 2) {
                logEvent(EVENT_TWO_MESSAGES_SENT)
            }
            // All three counters are written in one edit, each computed from the value read just
            // before.
            pref.edit {
                putInt("purchasesAmount", newPurchasesAmount)
                putInt("messagesAfterPurchase", messagesAfterLastPurchase + 1)
                putInt(
                    "messagesAmountAfterMessageInter",
                    messagesAfterMessageInter + 1
                )
            }
            if (firstMessageTime <= 0) {
                logEvent(EVENT_FIRST_MESSAGE_SENT)
                firstMessageTime = System.currentTimeMillis()
            }
            checkFirstRetention()
            checkFirstInteraction()
        }
    }

    @JvmStatic
    fun registerConsumedPurchase(productDetails: ProductDetails) {
        CoroutineScope(Dispatchers.IO).launch {
            actions.emit(Action.GooglePurchaseConsumed(productDetails))
        }
        val purchasesAmount = pref.getInt("purchasesAmount", 0)
        pref.edit {
            putLong(
                "lastPurchaseTime",
                System.currentTimeMillis()
            )
                .putInt("purchasesAmount", purchasesAmount + 1)
                .putInt("messagesAfterPurchase", 0)
                .putInt("purchaseSuggestionsAmountAfterLastPurchase", 0)
        }
        logPurchaseEvent(EVENT_PURCHASE_DONE, productDetails)
        // The age check repeats for the first-purchase event, so a purchase by a profile aged 25
        // or more can log up to four purchase events.
        if (SessionStore.getInstance().getProfile().age >= 25) {
            logPurchaseEvent(EVENT_PURCHASE_PLUS25AGE_DONE, productDetails)
        }
        if (firstPurchaseTime <= 0) {
            logPurchaseEvent(EVENT_FIRST_PURCHASE_DONE, productDetails)
            if (SessionStore.getInstance().getProfile().age >= 25) {
                logPurchaseEvent(EVENT_FIRST_PURCHASE_PLUS25AGE_DONE, productDetails)
            }
            firstPurchaseTime = System.currentTimeMillis()
        }
        // Takes the number after the last underscore of the product id, e.g. "coins_500" gives
        // 500; an id with no numeric tail gives null, which is still logged.
        val amount = productDetails.productId.split("_").lastOrNull()?.toIntOrNull()
        logEvent(EVENT_COINS_TOPPED_UP, "top_up_amount" to amount)

        //singular part
        registerRevenueBySingular(productDetails)
    }

    /**
     * Converts micros to a price with two decimals: 4_990_000 micros becomes 499.0, rounds to 499,
     * then 4.99; the commission fraction from ConfigManager is then taken off before reporting.
     * The !! throws when the product has no one-time purchase offer, as with subscriptions.
     */
    private fun registerRevenueBySingular(productDetails: ProductDetails) {
        val priceForHuman = productDetails.oneTimePurchaseOfferDetails!!.priceAmountMicros
            .let { it / 10_000F }.roundToInt() / 100F
        val priceForHumanWithoutCommission =
            (priceForHuman * (1 - ConfigManager.googlePlayCommission))
                .round(2)
        Singular.revenue(
            productDetails.oneTimePurchaseOfferDetails!!.priceCurrencyCode,
            priceForHumanWithoutCommission
        )
    }

    /**
     * Splits one purchase event into one call per enabled service, each copy flagged for that
     * service alone, so each receives its own revenue parameter names; the devToDev copy carries
     * no price at all.
     */
    private fun logPurchaseEvent(event: FenlavikEvent, productDetails: ProductDetails?) {
        // Every caller in this object passes non-null details, so this plain-event path is only
        // reached from another caller passing null.
        if (productDetails == null) {
            logEvent(event)
            return
        }
        val priceForHuman = productDetails.oneTimePurchaseOfferDetails!!.priceAmountMicros
            .let { it / 10_000F }.roundToInt() / 100F
        val currency = productDetails.oneTimePurchaseOfferDetails!!.priceCurrencyCode
        val priceForHumanWithoutCommission =
            (priceForHuman * (1 - ConfigManager.googlePlayCommission))
                .round(2)
                .toFloat()
        Timber.i(
            "priceForHuman=$priceForHuman priceForHumanWithoutCommission=" +
                    "$priceForHumanWithoutCommission"
        )
        val type = event.type
        // Positional copy turning all six service flags off; each branch below then re-enables
        // exactly one of them.
        val otherServices = type.copy(false, false, false, false, false, false)
        if (type.firebase) {
            FenlavikAnalytics.logEvent(
                event.copy(type = otherServices.copy(firebase = true)),
                mapOf(
                    "value" to priceForHumanWithoutCommission,
                    "currency" to currency
                )
            )
        }
        if (type.devToDev) {
            FenlavikAnalytics.logEvent(
                event.copy(type = otherServices.copy(devToDev = true))
            )
        }
        if (type.tenjin) {
            FenlavikAnalytics.logEvent(
                event.copy(type = otherServices.copy(tenjin = true)),
                "stub" to priceForHumanWithoutCommission.roundToInt()
            )
        }
        if (type.appsFlyer) {
            FenlavikAnalytics.logEvent(
                event.copy(
                    type = otherServices.copy(appsFlyer = true),
                ),
                mapOf(
                    "af_revenue" to priceForHumanWithoutCommission,
                    "af_currency" to currency
                )
            )
        }
    }

    @JvmStatic
    fun registerInterAfterMessagesSend() {
        CoroutineScope(Dispatchers.IO).launch {
            actions.emit(Action.InterAfterMessage)
        }
        pref.edit { putInt("messagesAmountAfterMessageInter", 0) }
    }

    @JvmStatic
    fun registerAddCoinSuggestion() {
        CoroutineScope(Dispatchers.IO).launch {
            actions.emit(Action.AddCoinSuggestion)
        }
        val suggestions = pref.getInt("purchaseSuggestionsAmount", 0) + 1
        pref.edit { putInt("purchaseSuggestionsAmount", suggestions) }
        val suggestionsAfterLastPurchase = pref.getInt("purchaseSuggestionsAmountAfterLastPurchase", 0) + 1
        pref.edit { putInt("purchaseSuggestionsAmountAfterLastPurchase", suggestionsAfterLastPurchase) }

    }

    @JvmStatic
    fun registerBonusGetting(coinsAmount: Double) {
        CoroutineScope(Dispatchers.IO).launch {
            actions.emit(Action.BonusGetting(coinsAmount.toInt()))
        }
        logEvent(EVENT_COINS_TOPPED_UP, "top_up_amount" to coinsAmount)
    }

    /**
     * Each open is logged and feeds the shared checks; the three-profiles milestone counts
     * distinct public ids only.
     */
    @JvmStatic
    fun registerProfileOpen(publicId: String) {
        CoroutineScope(Dispatchers.IO).launch {
            actions.emit(Action.ProfileOpen(publicId))
        }
        logEvent(EVENT_USER_PAGE_OPENED)
        // seenProfiles lives only in memory, so distinct profiles are counted from zero again in
        // each process until the milestone time is stored.
        if (view3ProfilesTime <= 0) {
            seenProfiles.add(publicId)
            if (seenProfiles.size == 3) {
                logEvent(EVENT_THREE_PROFILES_SEEN)
                view3ProfilesTime = System.currentTimeMillis()
            }
        }
        checkFirstRetention()
        checkFirstInteraction()
    }

    /**
     * Holds public ids so repeat opens of the same profile are not counted toward the
     * three-profile milestone; it stops growing once view3ProfilesTime is set.
     */
    private val seenProfiles = HashSet<String>()

    @JvmStatic
    fun registerRegistration() {
        CoroutineScope(Dispatchers.IO).launch {
            actions.emit(Action.Registration)
        }
        logEvent(EVENT_REGISTRATION_SUCCESS_FINISHED)
        if (firstRegistrationTime <= 0) {
            logEvent(EVENT_FIRST_REGISTRATION_FINISHED)
            firstRegistrationTime = System.currentTimeMillis()
        }
    }

    @JvmStatic
    fun registerProfileFavorite(favorite: Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            actions.emit(Action.ProfileFavorite(favorite))
        }
        if (favorite) {
            checkFirstRetention()
            checkFirstInteraction()
        }
    }

    @JvmStatic
    fun registerChatOpen() {
        CoroutineScope(Dispatchers.IO).launch {
            actions.emit(Action.ChatOpen)
        }
        // Returns after the action is emitted, so collectors still see every chat open while the
        // first-chat event fires once.
        if (firstChatOpenTime > 0) return
        logEvent(EVENT_FIRST_CHAT_OPENED)
        firstChatOpenTime = System.currentTimeMillis()
    }

    @JvmStatic
    fun registerInterSeen() {
        intersSeen++
        setProperty(PROPERTY_INTERS_SEEN, intersSeen)
        CoroutineScope(Dispatchers.IO).launch {
            actions.emit(Action.InterSeen(intersSeen))
        }
        logEvent(
            EVENT_INTER_SHOWN,
            "inter_show_placement" to CuApplication.get().lastInterPlacementName
        )
    }

    /**
     * Logged as the lowercase constant name, e.g. NOT_READY becomes "not_ready".
     */
    enum class MissedInterReason {
        CHANCE,
        COOLDOWN,
        NOT_INITIALIZED,
        NOT_READY,
        PLACEMENT_OFF,
        INTERNAL_ERROR,
        ADS_IS_NOT_ALLOWED,
        REWARD_PRIORITY,
        NOT_ENOUGH_TIME,
        NOT_ENOUGH_CLICKS,
        FULLSCREEN_AD_IS_ALREADY_SHOWING,
    }

    @JvmStatic
    fun registerInterMissed(reason: MissedInterReason, placementName: String) {
        Timber.d("registerInterMissing reason=$reason placementName=$placementName")
        logEvent(
            EVENT_INTER_MISSED, mapOf(
                "inter_miss_reason" to reason.toString().lowercase(),
                "inter_miss_placement " to placementName,
            )
        )
    }

    @JvmStatic
    fun registerBannerSeen() {
        bannersSeen++
        setProperty(PROPERTY_BANNERS_SEEN, bannersSeen)
        CoroutineScope(Dispatchers.IO).launch {
            actions.emit(Action.BannerSeen(bannersSeen))
        }
    }

    /**
     * Replaces any user id set by setUserIdentifier with the install guid; negative campaign or
     * source ids and a null audience are left unset.
     */
    fun registerTrackerInfo(trackerInfo: TrackerInfo) {
        FenlavikAnalytics.setUserId(trackerInfo.installGuid)
        setProperty(PROPERTY_INSTALL_GUID, trackerInfo.installGuid)
        val audience = trackerInfo.audience
        if (audience != null) {
            setProperty(PROPERTY_AUDIENCE, audience)
        }
        if (trackerInfo.campaignId >= 0) {
            setProperty(PROPERTY_CAMPAIGN_ID, trackerInfo.campaignId)
        }
        if (trackerInfo.sourceId >= 0) {
            setProperty(PROPERTY_SOURCE_ID, trackerInfo.sourceId)
        }
    }

    /**
     * Logs next-day return once, only if the activity falls strictly between 24 and 48 hours after
     * the first auth; auth at T and a like at T+30h logs it, one at T+50h never does. With no auth
     * recorded, firstAuthTime is 0 and the window lies in 1970, so it never matches.
     */
    private fun checkFirstRetention() {
        if (oneDayRetentionTime > 0) return
        val now = System.currentTimeMillis()
        if (now > firstAuthTime + TimeUnit.HOURS.toMillis(24) &&
            now < firstAuthTime + TimeUnit.HOURS.toMillis(48)
        ) {
            logEvent(EVENT_ONE_DAY_RETURNED)
            oneDayRetentionTime = System.currentTimeMillis()
        }
    }

    /**
     * Fires once on the first like, paid message, favorite or profile open, whichever comes first,
     * and stores its time so later calls return early.
     */
    private fun checkFirstInteraction() {
        if (firstInteractionTime > 0) return
        logEvent(EVENT_FIRST_INTERACTION_MADE)
        firstInteractionTime = System.currentTimeMillis()
    }
    @JvmStatic
    fun registerPurchaseConsumeResult(responseCode: Int) {
        logEvent(EVENT_COINS_PAY_CONSUME_RESULT, "\u0441onsume_result" to responseCode)
    }
}
