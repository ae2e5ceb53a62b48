/*
 * Holds app-wide tunables as mutable fields with built-in defaults: network timeouts, ad
 * frequencies, bonus amounts, review and push cooldowns, store options and ad placement weights.
 * loadRemoteSettings then refreshes them from remote config. It passes each tunable field through
 * a typed getter, using the field's current value as the default. Every getter checks
 * jsonOverrides first, then asks fetchRemoteValue, which returns a value only when it came from
 * the active remote config. remoteConfig must be assigned before loadRemoteSettings or any getter
 * reaches fetchRemoteValue, because it is dereferenced with !!. A field keeps its previous value
 * whenever no override or active remote value exists for its key.
 */
package app.di

import android.util.Log
import app.log.Logger2
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import configstore.RemoteConfigCore
import holders.RemoteConfigValue
import adparams.AdPlacementParam
import remoteconfig.RemoteConfigHolder
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.TimeUnit

object AppConfig {

    // NET
    @JvmField var netConnectTimeout = 5000
    @JvmField var netReadTimeout = 5000

    // USERS
    var attemptsCountForGetUsers = 1

    // PREFS
    @JvmField var searchCacheSize = 20
    /**
     * Two minutes in milliseconds, 120000. A remote value replaces it as-is, with no range check.
     */
    var noAdDurationAfterPurchase: Long = TimeUnit.MINUTES.toMillis(2)

    // TRACKER
    var prodDomain: String? = null
    var token: String? = null
    var trackerVar2: String? = null

    // BONUS
    @JvmField var bonusDailyJson: String? = ""
    @JvmField var bonusDailyEnabled = false

    // VISUAL
    var maxBottomNotificationsAmount = 2
    var notificationsAmountBeforeNativeAd = 5
    @JvmField var updateSearchAmountBeforeInterAd = 3
    var openProfilesAmountBeforeInterAd = 5
    var purchaseSuggestionAmountBeforeBonus = 2
    var isSectionSwitcherTop = false
    var maxScreenWidthForImagesReducing = 1000
    var adTypeBrivofenGoto = 2
    var adTypeProfileFullscreen = 2
    /** Full screen views of other profiles' photos before the upgrade button shows. */
    @JvmField var fullscreenPhotoLimit = 3L
    /** 1 offers the upgrade on the photos screen. */
    @JvmField var accountType = 0
    var noInterstitialDuration = 5000L
    var noInterstitialClicks = 2L

    // REVIEW
    var notDisturbRateDurationAfterFirstLogin = TimeUnit.DAYS.toMillis(1)
    var notDisturbRateDurationAfterNotSatisfied = TimeUnit.DAYS.toMillis(300)
    var notDisturbRateDurationAfterInAppReviewAttempt = TimeUnit.DAYS.toMillis(1)
    var rateMessagesAfterPurchase = 3

    // PUSH
    var noBonusPushDurationAfterLastInteraction = TimeUnit.DAYS.toMillis(1)
    @JvmField var noBonusPushDurationAfterLastPush = TimeUnit.DAYS.toMillis(1)

    var notDisturbUpdateDuration = TimeUnit.DAYS.toMillis(1)

    /**
     * Stays -1 until a remote or override value for actual_version_code arrives, so readers can
     * tell that no value was delivered.
     */
    var actualVersionCode = -1

    var outgoingMsgBackgroundVariant = 1
    var sendButtonVariant = 1

    var likeAmountBeforeAd = 3
    var dislikeAmountBeforeAd = 3
    var brivofenViewProfileAmountBeforeAd = 2
    var fullscreenPhotoAmountBeforeAd = 2

    // STORE
    var optimalPackagePlace = 0
    var purchaseScreenVariant = 1
    var coinsPackageType = 1
    var optimalCoinsPackageUpper: String? = "package_upper_1150"
    var optimalCoinsPackage: String? = "package_1150"
    var newPurchaseScreen = false
    @JvmField var purchaseConfig: String? = ""
    var purchaseConfigNew: String? = null

    // AMOUNTS
    @JvmField var bonusAd = 50
    @JvmField var bonusDailyUsing = 25
    var bonusWeeklyUsing = 200
    @JvmField var bonusFirstPhoto = 100
    @JvmField var bonusSecondPhoto = 65
    @JvmField var bonusMainInfo = 65
    @JvmField var bonusAdditionalInfo = 35
    @JvmField var bonusSearchFilter = 35
    @JvmField var bonusPush = 50
    var bonusAdChat = 100
    @JvmField var oneMessageCost = 45
    var maxProfilePhotos = 10
    @JvmField var delayBeforeNewBonusAd = TimeUnit.MINUTES.toMillis(15)
    @JvmField var delayBeforeNewBonusGroup = TimeUnit.HOURS.toMillis(3)
    @JvmField var maxBonusAdsPerDay = 5

    var pushLogsAllowed = false
    var googlePlayCommission = 0.15
    var startInterWaitTimeLimit: Long = 0
    var interWaitForOrganic = false
    var fbLogin = false

    // STRING
    var supportEmail: String? = "support@app.example"

    var bannerPlace = 2
    var initialScreen = 0
    var debugCode: String? = "42"
    var interlocutorPreloaderType = 0
    var messageAmountBeforeAd = 5

    // OTHER
    var jsonOverrides: JSONObject? = null
    /**
     * Must be set before any getter falls through to fetchRemoteValue, which dereferences it with
     * !! and throws if it is still null.
     */
    var remoteConfig: RemoteConfigHolder? = null

    var featureFlag2 = false
    var featureFlag3 = false
    var unusedString1: String? = null
    var gdprFlow = false
    var adWithoutBalance = false

    // The debug config values that the config constructor's reset button sets
    var isDebugConfig = false
    var debugConfigMode = 0
    var longIntervalMs = 0L
    var shortIntervalMs = 0L
    var repeatCount = 0L

    // INTER AND BANNER
    val interRegAd = AdPlacementParam("inter_reg", 1.0)
    val interLogInAd = AdPlacementParam("inter_log_in", 1.0)
    val interLogOutAd = AdPlacementParam("inter_log_out", 1.0)

    /**
     * The menu-open placements start at 0.0, while most others start at 1.0. A remote or override
     * value can change either.
     */
    val interProfileMenuOpenAd =
        AdPlacementParam("inter_profile_menu_open", 0.0)
    val interSearchMenuOpenAd =
        AdPlacementParam("inter_search_menu_open", 0.0)
    val interBrivofenMenuOpenAd =
        AdPlacementParam("inter_brivofen_menu_open", 0.0)
    val interNotificationsMenuOpenAd =
        AdPlacementParam("inter_notifications_menu_open", 0.0)
    val interChatMenuOpenAd =
        AdPlacementParam("inter_chat_menu_open", 0.0)

    @JvmField val interSearchFilterAd =
        AdPlacementParam("inter_search_filter", 1.0)
    @JvmField val interSearchRefreshAd =
        AdPlacementParam("inter_search_refresh", 1.0)

    val interProfileOpenAd =
        AdPlacementParam("inter_profile_open", 1.0)
    val interProfileFullscreenAd =
        AdPlacementParam("inter_profile_fullscreen", 1.0)

    val interBrivofenLikeAd =
        AdPlacementParam("inter_brivofen_like", 1.0)
    val interBrivofenDislikeAd =
        AdPlacementParam("inter_brivofen_dislike", 1.0)
    val interBrivofenProfileAd =
        AdPlacementParam("inter_brivofen_profile", 1.0)
    val interMessageSendAd =
        AdPlacementParam("inter_message_send", 0.0)
    /**
     * Neither messageReceiveAd nor appOpenAd is passed to refreshAdPlacement in
     * loadRemoteSettings, so loadRemoteSettings leaves their constructor weights in place.
     */
    val messageReceiveAd =
        AdPlacementParam("inter_message_receive", 0.0)
    val bannerDefaultAd =
        AdPlacementParam("banner_default", 1.0)

    val appOpenAd =
        AdPlacementParam("app_open_ad", 1.0)

    /**
     * Resolves a flag in three steps: the override JSON, then an active remote value, then
     * defaultValue. A remote string is trimmed and must match TRUE_PATTERN or FALSE_PATTERN. Any
     * other text throws IllegalArgumentException, and nothing here catches it, so it escapes to
     * the caller.
     */
    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        val overridesJson = AppConfig.jsonOverrides
        if ((overridesJson != null) && overridesJson.has(key)) {
            try {
                // The org.json getBoolean accepts real booleans and the strings true or false in
                // any case. An override of "yes" throws JSONException, gets logged, and the lookup
                // moves on to remote config.
                return overridesJson.getBoolean(key)
            } catch (e: JSONException) {
                Logger2.log(e)
            }
        }
        val rcValue = fetchRemoteValue(key)
        var result = defaultValue
        if (rcValue != null) {
            if (rcValue.source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
                result = false
            } else {
                val v = rcValue.value.trim()
                when {
                    RemoteConfigCore.TRUE_PATTERN.matcher(v).matches() -> result = true
                    RemoteConfigCore.FALSE_PATTERN.matcher(v).matches() -> result = false
                    else -> throw IllegalArgumentException("[Value: $v] cannot be converted to a boolean.")
                }
            }
        }
        return result
    }

    fun getDouble(key: String, defaultValue: Double): Double {
        val overridesJson = AppConfig.jsonOverrides
        if ((overridesJson != null) && overridesJson.has(key)) {
            try {
                return overridesJson.getDouble(key)
            } catch (e: JSONException) {
                Logger2.log(e)
            }
        }
        val rcValue = fetchRemoteValue(key)
        var result = defaultValue
        if (rcValue != null) {
            if (rcValue.source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
                result = 0.0
            } else {
                val v = rcValue.value.trim()
                try {
                    result = v.toDouble()
                } catch (e: NumberFormatException) {
                    throw IllegalArgumentException("[Value: $v] cannot be converted to a double.", e)
                }
            }
        }
        return result
    }

    /**
     * Looks the key up in the core's active container, falling back to its default container. The
     * fallback results are tagged with a source but then discarded. Only a value found in the
     * active container comes back, so a null result tells getters to use their own defaultValue.
     */
    fun fetchRemoteValue(key: String): RemoteConfigValue? {
        // Throws NullPointerException when remoteConfig has not been assigned.
        val remoteConfigCore = remoteConfig!!.core
        var fetchedValue: RemoteConfigValue?

        val activeContainer = remoteConfigCore.activeConfig.current()
        val activeValue = if (activeContainer != null) {
            try {
                // JSONObject.getString throws for a missing key. Mapping that to null sends the
                // lookup to the default container.
                activeContainer.configs.getString(key)
            } catch (e: JSONException) {
                null
            }
        } else {
            null
        }
        fetchedValue = if (activeValue != null) {
            // The active container is read a second time here, and that container is what each
            // listener receives.
            val listenerContainer = remoteConfigCore.activeConfig.current()
            if (listenerContainer != null) {
                // Notify the registered listeners that an active value was read
                synchronized(remoteConfigCore.listeners) {
                    for (listener in remoteConfigCore.listeners) {
                        // The list is iterated under its lock, but each callback runs later on the
                        // core's executor. So listeners run asynchronously and outside that lock.
                        remoteConfigCore.executor.execute { listener.accept(key, listenerContainer) }
                    }
                }
            }
            RemoteConfigValue(activeValue, FirebaseRemoteConfig.VALUE_SOURCE_REMOTE)
        } else {
            val defaultContainer = remoteConfigCore.defaultConfig.current()
            val defaultValue = if (defaultContainer != null) {
                try {
                    defaultContainer.configs.getString(key)
                } catch (e: JSONException) {
                    null
                }
            } else {
                null
            }
            if (defaultValue != null) {
                RemoteConfigValue(defaultValue, FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT)
            } else {
                // Reached only when neither container holds the key. The empty static value built
                // next is dropped by the source check below, so the getter falls back to its
                // default.
                Log.w(
                    "FirebaseRemoteConfig",
                    "No value of type 'FirebaseRemoteConfigValue' exists for parameter key '$key'."
                )
                RemoteConfigValue("", FirebaseRemoteConfig.VALUE_SOURCE_STATIC)
            }
        }

        // Only values taken from the active config (source 2) are used
        if (fetchedValue.source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE) return fetchedValue
        // Default-container and static values end here as null, so the caller's own default wins
        // over the container defaults.
        return null
    }

    /**
     * Note the parameter order, default first and key second, which is the reverse of getBoolean,
     * getDouble and getString. The remote value goes through asLong and then toInt, which keeps
     * the low 32 bits. For example, 4294967297 becomes 1.
     */
    fun getInt(defaultValue: Int, key: String): Int {
        val overridesJson = AppConfig.jsonOverrides
        if ((overridesJson != null) && overridesJson.has(key)) {
            try {
                return overridesJson.getInt(key)
            } catch (e: JSONException) {
                Logger2.log(e)
            }
        }
        val rcValue = fetchRemoteValue(key)
        return if (rcValue != null) rcValue.asLong().toInt() else defaultValue
    }

    /**
     * Same override-then-remote order as getInt, but the remote value comes back as a full Long
     * from asLong, with no narrowing.
     */
    fun getLong(defaultValue: Long, key: String): Long {
        val overridesJson = AppConfig.jsonOverrides
        if ((overridesJson != null) && overridesJson.has(key)) {
            try {
                return overridesJson.getLong(key)
            } catch (e: JSONException) {
                Logger2.log(e)
            }
        }
        val rcValue = fetchRemoteValue(key)
        return if (rcValue != null) rcValue.asLong() else defaultValue
    }

    /**
     * Returns the override or remote text untrimmed, unlike getBoolean and getDouble. A null
     * defaultValue comes back as null when neither source has the key.
     */
    fun getString(key: String, defaultValue: String?): String? {
        val overridesJson = AppConfig.jsonOverrides
        if ((overridesJson != null) && overridesJson.has(key)) {
            try {
                return overridesJson.getString(key)
            } catch (e: JSONException) {
                Logger2.log(e)
            }
        }
        val rcValue = fetchRemoteValue(key)
        return if (rcValue != null) (if (rcValue.source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) "" else rcValue.value) else defaultValue
    }

    /**
     * Each field passes its own current value as the default, so a missing key keeps what the
     * field already holds, and repeating the call with unchanged remote data changes nothing. An
     * exception from getBoolean or getDouble stops the sequence partway, leaving earlier fields
     * updated and later ones untouched.
     */
    fun loadRemoteSettings() {
        // The -1 default sits outside 500..60000, so an absent key never replaces the timeout. A
        // remote 30000 is accepted, while 100 is ignored.
        val connectTimeout = getLong(-1L, "net_connect_timeout").toInt()
        if (connectTimeout in 500..60000) netConnectTimeout = connectTimeout
        val readTimeout = getLong(-1L, "net_read_timeout").toInt()
        if (readTimeout in 500..60000) netReadTimeout = readTimeout

        // Long fields are read directly. Int fields below are widened with toLong and narrowed
        // back with toInt, which truncates remote values beyond the Int range.
        noAdDurationAfterPurchase = getLong(noAdDurationAfterPurchase, "no_ad_duration_after_last_purchase")

        attemptsCountForGetUsers = getLong(attemptsCountForGetUsers.toLong(), "attempts_count_for_get_users").toInt()

        searchCacheSize = getLong(searchCacheSize.toLong(), "search_cache_size").toInt()

        // The tracker strings keep null when they start null and no source has their key.
        prodDomain = getString("prod_domain", prodDomain)
        token = getString("token", token)
        trackerVar2 = getString("tracker_var2", trackerVar2)

        maxBottomNotificationsAmount = getLong(maxBottomNotificationsAmount.toLong(), "max_bottom_notifications_amount").toInt()
        notificationsAmountBeforeNativeAd = getLong(notificationsAmountBeforeNativeAd.toLong(), "notifications_amount_before_native_ad").toInt()
        updateSearchAmountBeforeInterAd = getLong(updateSearchAmountBeforeInterAd.toLong(), "update_search_amount_before_inter_ad").toInt()
        openProfilesAmountBeforeInterAd = getLong(openProfilesAmountBeforeInterAd.toLong(), "open_profiles_amount_before_inter_ad").toInt()

        debugCode = getString("debug_code", debugCode)

        bonusDailyJson = getString("bonus_daily_json", bonusDailyJson)
        // A remote value that matches neither boolean pattern throws from here, and the remaining
        // fields are then not loaded.
        bonusDailyEnabled = getBoolean("bonus_daily_enable", bonusDailyEnabled)

        purchaseSuggestionAmountBeforeBonus = getLong(purchaseSuggestionAmountBeforeBonus.toLong(), "purchase_suggestion_amount_before_bonus").toInt()

        isSectionSwitcherTop = getBoolean("is_section_switcher_top", isSectionSwitcherTop)

        maxScreenWidthForImagesReducing = getLong(maxScreenWidthForImagesReducing.toLong(), "max_screen_width_for_images_reducing").toInt()

        adTypeBrivofenGoto = getLong(adTypeBrivofenGoto.toLong(), "ad_type_brivofen_goto").toInt()
        adTypeProfileFullscreen = getLong(adTypeProfileFullscreen.toLong(), "ad_type_profile_fullscreen").toInt()

        notDisturbRateDurationAfterFirstLogin = getLong(notDisturbRateDurationAfterFirstLogin, "not_disturb_rate_duration_after_first_login")

        notDisturbRateDurationAfterNotSatisfied = getLong(notDisturbRateDurationAfterNotSatisfied, "not_disturb_rate_duration_after_not_satisfied")

        notDisturbRateDurationAfterInAppReviewAttempt = getLong(notDisturbRateDurationAfterInAppReviewAttempt, "not_disturb_rate_duration_after_in_app_review_attempt")

        rateMessagesAfterPurchase = getLong(rateMessagesAfterPurchase.toLong(), "rate_messages_after_purchase").toInt()

        noBonusPushDurationAfterLastInteraction = getLong(noBonusPushDurationAfterLastInteraction, "no_bonus_push_duration_after_last_interaction")

        noBonusPushDurationAfterLastPush = getLong(noBonusPushDurationAfterLastPush, "no_bonus_push_duration_after_last_push")

        notDisturbUpdateDuration = getLong(notDisturbUpdateDuration, "not_disturb_update_duration")

        actualVersionCode = getLong(actualVersionCode.toLong(), "actual_version_code").toInt()

        outgoingMsgBackgroundVariant = getLong(outgoingMsgBackgroundVariant.toLong(), "outgoing_msg_background_variant").toInt()

        sendButtonVariant = getLong(sendButtonVariant.toLong(), "send_button_variant").toInt()

        interlocutorPreloaderType = getLong(interlocutorPreloaderType.toLong(), "interlocutor_preloader_type").toInt()

        likeAmountBeforeAd = getLong(likeAmountBeforeAd.toLong(), "like_amount_before_ad").toInt()
        dislikeAmountBeforeAd = getLong(dislikeAmountBeforeAd.toLong(), "dislike_amount_before_ad").toInt()

        brivofenViewProfileAmountBeforeAd = getLong(brivofenViewProfileAmountBeforeAd.toLong(), "brivofen_view_profile_amount_before_ad").toInt()
        fullscreenPhotoAmountBeforeAd = getLong(fullscreenPhotoAmountBeforeAd.toLong(), "fullscreen_photo_amount_before_ad").toInt()

        optimalPackagePlace = getLong(optimalPackagePlace.toLong(), "optimal_package_place").toInt()
        purchaseScreenVariant = getLong(purchaseScreenVariant.toLong(), "purchase_screen_variant").toInt()
        coinsPackageType = getLong(coinsPackageType.toLong(), "coins_package_type").toInt()
        optimalCoinsPackageUpper = getString("optimal_coins_package_upper", optimalCoinsPackageUpper)
        optimalCoinsPackage = getString("optimal_coins_package", optimalCoinsPackage)

        bonusAd = getLong(bonusAd.toLong(), "bonus_ad").toInt()
        bonusDailyUsing = getLong(bonusDailyUsing.toLong(), "bonus_daily_using").toInt()
        bonusWeeklyUsing = getLong(bonusWeeklyUsing.toLong(), "bonus_weekly_using").toInt()
        bonusFirstPhoto = getLong(bonusFirstPhoto.toLong(), "bonus_first_photo").toInt()
        bonusSecondPhoto = getLong(bonusSecondPhoto.toLong(), "bonus_second_photo").toInt()
        bonusMainInfo = getLong(bonusMainInfo.toLong(), "bonus_main_info").toInt()
        bonusAdditionalInfo = getLong(bonusAdditionalInfo.toLong(), "bonus_additional_info").toInt()
        bonusSearchFilter = getLong(bonusSearchFilter.toLong(), "bonus_search_filter").toInt()
        bonusPush = getLong(bonusPush.toLong(), "bonus_push").toInt()
        bonusAdChat = getLong(bonusAdChat.toLong(), "bonus_ad_chat").toInt()
        oneMessageCost = getLong(oneMessageCost.toLong(), "one_message_cost").toInt()

        delayBeforeNewBonusAd = getLong(delayBeforeNewBonusAd, "delay_before_new_bonus_ad")
        delayBeforeNewBonusGroup = getLong(delayBeforeNewBonusGroup, "delay_before_new_bonus_group")
        maxBonusAdsPerDay = getLong(maxBonusAdsPerDay.toLong(), "max_bonus_ads_per_day").toInt()

        newPurchaseScreen = getBoolean("new_purchase_screen", newPurchaseScreen)
        pushLogsAllowed = getBoolean("push_logs_allowed", pushLogsAllowed)
        purchaseConfig = getString("purchase_config", purchaseConfig)
        purchaseConfigNew = getString("purchase_config_new", purchaseConfigNew)

        noInterstitialDuration = getLong(noInterstitialDuration, "no_interstitial_duration")
        noInterstitialClicks = getLong(noInterstitialClicks, "no_interstitial_clicks")

        // getInt yields the same value as the getLong(...).toInt() pattern used above; only the
        // call shape differs.
        bannerPlace = getInt(bannerPlace, "banner_place")
        initialScreen = getInt(initialScreen, "initial_screen")

        adWithoutBalance = getBoolean("ad_without_balance", adWithoutBalance)
        messageAmountBeforeAd = getInt(messageAmountBeforeAd, "message_amount_before_ad")
        maxProfilePhotos = getInt(maxProfilePhotos, "max_profile_photos")
        // The key string is passed exactly as written, and getDouble can throw on unparseable
        // remote text.
        googlePlayCommission = getDouble("google_play_commission ", googlePlayCommission)
        startInterWaitTimeLimit = getLong(startInterWaitTimeLimit, "start_inter_wait_time_limit")
        interWaitForOrganic = getBoolean("inter_wait_for_organic", interWaitForOrganic)

        fbLogin = getBoolean("fb_login", fbLogin)
        gdprFlow = getBoolean("gdpr_flow", gdprFlow)
        supportEmail = getString("support_email", supportEmail)

        // Refreshes each listed placement's weight from its own key, using the current weight as
        // the default.
        refreshAdPlacement(interProfileOpenAd)
        refreshAdPlacement(interProfileFullscreenAd)
        refreshAdPlacement(interBrivofenLikeAd)
        refreshAdPlacement(interBrivofenProfileAd)
        refreshAdPlacement(interSearchFilterAd)
        refreshAdPlacement(interSearchRefreshAd)
        refreshAdPlacement(bannerDefaultAd)

        refreshAdPlacement(interRegAd)
        refreshAdPlacement(interLogInAd)
        refreshAdPlacement(interLogOutAd)
        refreshAdPlacement(interBrivofenDislikeAd)

        refreshAdPlacement(interProfileMenuOpenAd)
        refreshAdPlacement(interSearchMenuOpenAd)
        refreshAdPlacement(interBrivofenMenuOpenAd)
        refreshAdPlacement(interNotificationsMenuOpenAd)
        refreshAdPlacement(interChatMenuOpenAd)

        refreshAdPlacement(interMessageSendAd)
    }

    /**
     * Writes back into the passed placement object itself, so every holder of that placement sees
     * the new weight. If getDouble throws, the weight stays unchanged.
     */
    fun refreshAdPlacement(adPlacement: AdPlacementParam) {
        adPlacement.value = getDouble(adPlacement.key, adPlacement.value)
    }
}
