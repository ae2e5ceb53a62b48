/*
 * Holds app-wide tunables with hardcoded defaults and overwrites them from Firebase Remote Config,
 * and optionally from a per-audience split JSON. These include timeouts, ad pacing counts, coin
 * amounts, millisecond durations and ad placement probabilities. init fetches and activates the
 * remote config, then runs updateParamsByFirebase, which reads every key through typed getters.
 * Each getter prefers the split JSON, then a value whose source is remote, then the field's
 * current value. A split requested before init finishes is only recorded and is applied after the
 * first pass. Any pass must wait until init has assigned mFrc, because getFbValue dereferences it
 * with !!.
 */
package com.dalralin.android

import com.dalralin.android.ad.Placement
import com.dalralin.android.lib.currentDurationFrom
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * For parameters from Firebase Remote Config or from split JSON if split is enabled.
 */
object ConfigManager {

    /**
     * Assigned only in init, before the fetch starts, and read by getFbValue during every config
     * pass.
     */
    private var mFrc: FirebaseRemoteConfig? = null

    /** If null - split is disabled */
    private var audience: String? = null

    /**
     * Set only by a successful parse in overrideParamsByJsonStr and never reset here, so once
     * present it keeps winning over remote values on every later pass.
     */
    private var mJoSplitParams: JSONObject? = null

    /**
     * Becomes true once a split decision is settled: either no audience was given, or the
     * audience's JSON string was found and applied.
     */
    private var splitChecked = false

    /**
     * While false, overrideParamsForSplit only records the audience; init applies it after setting
     * this flag.
     */
    var firebaseConfigInit = false


    /**
     * Used as the default for outgoingMsgBackgroundVariant and sendButtonVariant.
     */
    const val SCREEN_HOT_OR_NOT = 1

    /**
     * The values that adTypeBrivofenGoto and adTypeProfileFullscreen are meant to hold; both
     * default to AD_TYPE_INTERSTITIAL.
     */
    const val AD_TYPE_REWARDED_VIDEO = 1
    const val AD_TYPE_INTERSTITIAL = 2

    /**
     * Fixed values; unlike connectTimeout and readTimeout, updateParamsByFirebase never overrides
     * them.
     */
    const val PHOTO_CONNECT_TIMEOUT = 30_000
    const val PHOTO_READ_TIMEOUT = 30_000

    /**
     * Both stay null until a remote or split value exists, because their own current value is
     * passed as the fallback.
     */
    var prodDomain: String? = null
    var token: String? = null

    /**
     * Read from the key "tracker_var2", not a key matching the field name.
     */
    var trackerVar: String? = null
    @JvmField var bonusesDailyEnabled = false

    /** Param for new UI purchase screen */
    @JvmField var newPurchaseScreen = false

    @JvmField var pushLogsAllowed = false

    var gdprFlow = false

    /**
     * updateParamsByFirebase does not set this field.
     */
    var allowScreenshots = false

    /** If get<Type>Value(key, defValue) doesn't find [key] in the split params or in Firebase, it returns [defValue] */
    private fun updateParamsByFirebase() {
        // net
        getLongValue("net_connect_timeout", -1).toInt().also {
            // The default of -1 makes a missing key fall outside the range, so the timeout is
            // kept; for example, 100 is rejected and 15000 is accepted.
            if (it in 500..60000) {
                connectTimeout = it
            }
        }
        getLongValue("net_read_timeout", -1).toInt().also {
            if (it in 500..60000) {
                readTimeout = it
            }
        }

        // Passing the field itself as the default means a missing key keeps whatever the previous
        // pass or the split left there, rather than resetting to the initializer.
        noAdDurationAfterLastPurchase = getLongValue("no_ad_duration_after_last_purchase", noAdDurationAfterLastPurchase)

        themeDefaultType = getStringValue("theme_default_type", themeDefaultType)

        // Int fields make a round trip through Long because there is no Long-free remote getter in
        // this chain; getIntValue is used for the newer keys.
        attemptsCountForGetUsers = getLongValue("attempts_count_for_get_users", attemptsCountForGetUsers.toLong()).toInt()

        searchCacheSize = getLongValue("search_cache_size", searchCacheSize.toLong()).toInt()

        prodDomain = getStringValue("prod_domain", prodDomain)
        token = getStringValue("token", token)

        trackerVar = getStringValue("tracker_var2", trackerVar)

        maxBottomNotificationsAmount = getLongValue("max_bottom_notifications_amount", maxBottomNotificationsAmount.toLong()).toInt()
        notificationsAmountBeforeNativeAd = getLongValue("notifications_amount_before_native_ad", notificationsAmountBeforeNativeAd.toLong()).toInt()

        updateSearchAmountBeforeInterAd = getLongValue("update_search_amount_before_inter_ad", updateSearchAmountBeforeInterAd.toLong()).toInt()
        openProfilesAmountBeforeInterAd = getLongValue("open_profiles_amount_before_inter_ad", openProfilesAmountBeforeInterAd.toLong()).toInt()

        // The string getters return the remote value only when it is present, so an unset key
        // leaves these strings untouched.
        debugCode = getStringValue("debug_code", debugCode)
        bonusesDailyJson = getStringValue("bonus_daily_json", bonusesDailyJson)
        bonusesDailyEnabled = getBooleanValue("bonus_daily_enable", bonusesDailyEnabled)

        purchaseSuggestionAmountBeforeBonus = getLongValue("purchase_suggestion_amount_before_bonus", purchaseSuggestionAmountBeforeBonus.toLong()).toInt()
        purchaseSuggestionAmountBeforeAd = getLongValue("purchase_suggestion_amount_before_ad", purchaseSuggestionAmountBeforeAd.toLong()).toInt()

        isSectionSwitcherTop = getBooleanValue("is_section_switcher_top", isSectionSwitcherTop)
        maxScreenWidthForImagesReducing = getLongValue("max_screen_width_for_images_reducing", maxScreenWidthForImagesReducing.toLong()).toInt()

        // The remote value is expected to match AD_TYPE_REWARDED_VIDEO or AD_TYPE_INTERSTITIAL; it
        // is stored without a range check.
        adTypeBrivofenGoto = getLongValue("ad_type_brivofen_goto", adTypeBrivofenGoto.toLong()).toInt()
        adTypeProfileFullscreen = getLongValue("ad_type_profile_fullscreen", adTypeProfileFullscreen.toLong()).toInt()

        notDisturbRateDurationAfterFirstLogin = getLongValue("not_disturb_rate_duration_after_first_login", notDisturbRateDurationAfterFirstLogin)
        notDisturbRateDurationAfterNotSatisfied = getLongValue("not_disturb_rate_duration_after_not_satisfied", notDisturbRateDurationAfterNotSatisfied)
        notDisturbRateDurationAfterInAppReviewAttempt = getLongValue("not_disturb_rate_duration_after_in_app_review_attempt", notDisturbRateDurationAfterInAppReviewAttempt)
        rateMessagesAfterPurchase = getLongValue("rate_messages_after_purchase", rateMessagesAfterPurchase.toLong()).toInt()

        noBonusPushDurationAfterLastInteraction = getLongValue("no_bonus_push_duration_after_last_interaction", noBonusPushDurationAfterLastInteraction)
        noBonusPushDurationAfterLastPush = getLongValue("no_bonus_push_duration_after_last_push", noBonusPushDurationAfterLastPush)

        notDisturbUpdateDuration = getLongValue("not_disturb_update_duration", notDisturbUpdateDuration)

        actualVersionCode = getLongValue("actual_version_code", actualVersionCode.toLong()).toInt()

        outgoingMsgBackgroundVariant = getLongValue("outgoing_msg_background_variant", outgoingMsgBackgroundVariant.toLong()).toInt()
        sendButtonVariant = getLongValue("send_button_variant", sendButtonVariant.toLong()).toInt()
        interlocutorPreloaderType = getLongValue("interlocutor_preloader_type", interlocutorPreloaderType.toLong()).toInt()

        likeAmountBeforeAd = getLongValue("like_amount_before_ad", likeAmountBeforeAd.toLong()).toInt()
        dislikeAmountBeforeAd = getLongValue("dislike_amount_before_ad", dislikeAmountBeforeAd.toLong()).toInt()
        brivofenViewProfileAmountBeforeAd = getLongValue("brivofen_view_profile_amount_before_ad", brivofenViewProfileAmountBeforeAd.toLong()).toInt()
        fullscreenPhotoAmountBeforeAd = getLongValue("fullscreen_photo_amount_before_ad", fullscreenPhotoAmountBeforeAd.toLong()).toInt()

        optimalPackagePlace = getLongValue("optimal_package_place", optimalPackagePlace.toLong()).toInt()
        purchaseScreenVariant = getLongValue("purchase_screen_variant", purchaseScreenVariant.toLong()).toInt()
        coinsPackageType = getLongValue("coins_package_type", coinsPackageType.toLong()).toInt()
        optimalCoinsPackageUpper = getStringValue("optimal_coins_package_upper", optimalCoinsPackageUpper)
        optimalCoinsPackage = getStringValue("optimal_coins_package", optimalCoinsPackage)

        // Several coin keys differ from their field names, for example "bonus_daily_using" feeds
        // bonusDailyCoins and "bonus_ad" feeds bonusAdCoins.
        bonusAdCoins = getLongValue("bonus_ad", bonusAdCoins.toLong()).toInt()
        bonusDailyCoins = getLongValue("bonus_daily_using", bonusDailyCoins.toLong()).toInt()
        bonusWeeklyCoins = getLongValue("bonus_weekly_using", bonusWeeklyCoins.toLong()).toInt()
        bonusPhotoFstCoins = getLongValue("bonus_first_photo", bonusPhotoFstCoins.toLong()).toInt()
        bonusPhotoSecCoins = getLongValue("bonus_second_photo", bonusPhotoSecCoins.toLong()).toInt()
        bonusInfoMainCoins = getLongValue("bonus_main_info", bonusInfoMainCoins.toLong()).toInt()
        bonusInfoAddCoins = getLongValue("bonus_additional_info", bonusInfoAddCoins.toLong()).toInt()
        bonusSearchFilterCoins = getLongValue("bonus_search_filter", bonusSearchFilterCoins.toLong()).toInt()
        bonusPushCoins = getLongValue("bonus_push", bonusPushCoins.toLong()).toInt()

        bonusAdChat = getLongValue("bonus_ad_chat", bonusAdChat.toLong()).toInt()
        oneMessageCost = getLongValue("one_message_cost", oneMessageCost.toLong()).toInt()

        // The remote key is "delay_before_new_bonus_ad", a millisecond value like the default of
        // 15 minutes.
        delayBeforeNewAd = getLongValue("delay_before_new_bonus_ad", delayBeforeNewAd)
        delayBeforeOpeningNewBonusGroup = getLongValue("delay_before_new_bonus_group", delayBeforeOpeningNewBonusGroup)
        maxAdsPerDay = getLongValue("max_bonus_ads_per_day", maxAdsPerDay.toLong()).toInt()

        newPurchaseScreen = getBooleanValue("new_purchase_screen", newPurchaseScreen)

        pushLogsAllowed = getBooleanValue("push_logs_allowed", pushLogsAllowed)

        purchaseConfigJson = getStringValue("purchase_config", purchaseConfigJson)

        noInterstitialDuration = getLongValue("no_interstitial_duration", noInterstitialDuration)
        noInterstitialClicks = getLongValue("no_interstitial_clicks", noInterstitialClicks)

        bannerPlace = getIntValue("banner_place", bannerPlace)

        initialScreen = getIntValue("initial_screen", initialScreen)

        adWithoutBalance = getBooleanValue("ad_without_balance", adWithoutBalance)

        messageAmountBeforeAd = getIntValue("message_amount_before_ad", messageAmountBeforeAd)

        maxProfilePhotos = getIntValue("max_profile_photos", maxProfilePhotos)

        googlePlayCommission = getDoubleValue("google_play_commission ", googlePlayCommission)

        startInterWaitTimeLimit = getLongValue("start_inter_wait_time_limit", startInterWaitTimeLimit)
        interWaitForOrganic = getBooleanValue("inter_wait_for_organic", interWaitForOrganic)

        fbLogin = getBooleanValue("fb_login", fbLogin)

        gdprFlow = getBooleanValue("gdpr_flow", gdprFlow)

        // probs
        updatePlacement(PLC_INTER_PROFILE_OPEN)
        // The scalar params are updated first, then each placement probability; this list must
        // name every placement that should follow the remote config.
        updatePlacement(PLC_INTER_PROFILE_FULLSCREEN)
        updatePlacement(PLC_INTER_BRIVOFEN_LIKE)
        updatePlacement(PLC_INTER_BRIVOFEN_PROFILE)
        updatePlacement(PLC_INTER_SEARCH_FILTER)
        updatePlacement(PLC_INTER_SEARCH_REFRESH)
        updatePlacement(PLACEMENT_BANNER_1)
        updatePlacement(PLC_INTER_REG)
        updatePlacement(PLC_INTER_LOG_IN)
        updatePlacement(PLC_INTER_LOG_OUT)
        updatePlacement(PLC_INTER_BRIVOFEN_DISLIKE)
        updatePlacement(PLC_INTER_PROFILE_MENU_OPEN)
        updatePlacement(PLC_INTER_SEARCH_MENU_OPEN)
        updatePlacement(PLC_INTER_BRIVOFEN_MENU_OPEN)
        updatePlacement(PLC_INTER_NOTIFICATIONS_MENU_OPEN)
        updatePlacement(PLC_INTER_CHAT_MENU_OPEN)
        updatePlacement(PLC_INTER_MESSAGE_SEND)
    }

    /**
     * Uses the placement's name as the config key and its current prob as the fallback, mutating
     * the shared Placement object in place.
     */
    private fun updatePlacement(placement: Placement) {
        placement.prob = getDoubleValue(placement.name, placement.prob)
    }

    /**
     * Defaults of 5000 stay in place unless a remote or split value within 500..60000 arrives.
     */
    @JvmField var connectTimeout = 5_000
    @JvmField var readTimeout = 5_000

    /**
     * TimeUnit.MINUTES.toMillis(2) evaluates to 120_000 ms.
     */
    var noAdDurationAfterLastPurchase = TimeUnit.MINUTES.toMillis(2)

    var themeDefaultType: String? = "light"

    @JvmField var searchCacheSize = 20

    @JvmField var attemptsCountForGetUsers = 1

    /**
     * -1 means no actual version code has been configured yet.
     */
    @JvmField var actualVersionCode = -1
    var maxBottomNotificationsAmount = 2
    @JvmField var notificationsAmountBeforeNativeAd = 5
    @JvmField var updateSearchAmountBeforeInterAd = 3
    var openProfilesAmountBeforeInterAd = 5

    var debugCode: String? = "42"

    @JvmField var bonusesDailyJson: String? = ""
    @JvmField var purchaseSuggestionAmountBeforeBonus = 2
    /** Purchase suggestions the user must have seen before the older AdManager shows ads. */
    @JvmField var purchaseSuggestionAmountBeforeAd = 0
    var isSectionSwitcherTop = false
    var maxScreenWidthForImagesReducing = 1000

    @JvmField var adTypeBrivofenGoto = AD_TYPE_INTERSTITIAL
    @JvmField var adTypeProfileFullscreen = AD_TYPE_INTERSTITIAL

    var noInterstitialDuration = 5_000L

    var noInterstitialClicks = 2L

    /**
     * One day is 86_400_000 ms; 300 days is 25_920_000_000 ms, which exceeds the Int range, so
     * these durations are Longs.
     */
    @JvmField var notDisturbRateDurationAfterFirstLogin = TimeUnit.DAYS.toMillis(1)
    @JvmField var notDisturbRateDurationAfterNotSatisfied = TimeUnit.DAYS.toMillis(300)
    @JvmField var notDisturbRateDurationAfterInAppReviewAttempt = TimeUnit.DAYS.toMillis(1)
    @JvmField var rateMessagesAfterPurchase = 3

    @JvmField var noBonusPushDurationAfterLastInteraction = TimeUnit.DAYS.toMillis(1)

    @JvmField var noBonusPushDurationAfterLastPush = TimeUnit.DAYS.toMillis(1)
    @JvmField var notDisturbUpdateDuration = TimeUnit.DAYS.toMillis(1)

    /** Fetches and activates Firebase Remote Config, applies the params and then calls [onInitCallback] */
    fun init(onInitCallback: () -> Unit) {
        Timber.i("Config init started")
        // Captured before the fetch so that the completion listener can log how long fetch and
        // activate took.
        val t1 = System.currentTimeMillis()

        mFrc = FirebaseRemoteConfig.getInstance()
        // The complete listener runs on success and on failure alike; after a failure, keys
        // without an activated remote value just keep their Kotlin defaults.
        mFrc!!.fetchAndActivate()
            .addOnCompleteListener {
                Timber.i("Firebase config init time: ${t1.currentDurationFrom()} ms")

                // Fields must be refreshed and the flag set before the split is applied, or
                // overrideParamsForSplit would return early.
                updateParamsByFirebase()
                firebaseConfigInit = true

                // Applies an audience that overrideParamsForSplit recorded before init finished.
                audience?.also {
                    ConfigManager.overrideParamsForSplit(it)
                }

                // Runs only after both the remote pass and any pending split pass.
                onInitCallback()
            }
    }

    /** if audience == null - default params are used */
    fun overrideParamsForSplit(audience: String?) {
        // Stored even when deferring, so init can apply it later.
        this.audience = audience
        if (!firebaseConfigInit) {
            return
        }

        // A null audience keeps the remote and default values and counts as a settled split.
        if (audience == null) {
            splitChecked = true
            return
        }

        // The audience string is itself used as a config key whose value is JSON; a missing or
        // empty value returns without touching params or splitChecked.
        getStringValue(audience, null).also {
            if (it.isNullOrEmpty()) return
            overrideParamsByJsonStr(it)
            splitChecked = true
        }
    }

    /**
     * Parses the JSON and reruns the full pass; keys absent from the JSON fall back to the remote
     * value and then to the current field value.
     */
    fun overrideParamsByJsonStr(jsonStr: String) {
        try {
            mJoSplitParams = JSONObject(jsonStr)
        } catch (e: JSONException) {
            Timber.e(e)
            // Malformed JSON is logged, and both the previous split object and all fields stay as
            // they were.
            return
        }

        updateParamsByFirebase()
    }

    /** Declared fields as name=value lines */
    val primitiveInfo: String
        get() {
            // Walks the object's declared fields by reflection; the raw string plus trimIndent
            // yields one "name=value" line per field, for example "connectTimeout=5000".
            var result = ""
            for (field in this.javaClass.declaredFields) {
                try {
                    result += """
                    ${field.name}=${field[this]}
                    
                    """.trimIndent()
                } catch (ignore: IllegalAccessException) {
                }
            }
            return result
        }

    /**
     * Split JSON wins when it has the key; org.json coerces numeric strings, so "7" yields 7. A
     * value that cannot convert is logged and the method falls through to remote, then to
     * defValue.
     */
    private fun getIntValue(key: String, defValue: Int): Int {
        if (mJoSplitParams != null) {
            if (mJoSplitParams!!.has(key)) {
                try {
                    return mJoSplitParams!!.getInt(key)
                } catch (e: JSONException) {
                    Timber.e(e)
                }
            }
        }
        return getFbValue(key)?.asLong()?.toInt() ?: defValue
    }

    /**
     * Same precedence as getIntValue, with a Long result.
     */
    private fun getLongValue(key: String, defValue: Long): Long {
        if (mJoSplitParams != null) {
            if (mJoSplitParams!!.has(key)) {
                try {
                    return mJoSplitParams!!.getLong(key)
                } catch (e: JSONException) {
                    Timber.e(e)
                }
            }
        }
        return getFbValue(key)?.asLong() ?: defValue
    }

    /**
     * Used for placement probabilities and the commission; numeric JSON strings are coerced as for
     * the integer getters.
     */
    private fun getDoubleValue(key: String, defValue: Double): Double {
        if (mJoSplitParams != null) {
            if (mJoSplitParams!!.has(key)) {
                try {
                    return mJoSplitParams!!.getDouble(key)
                } catch (e: JSONException) {
                    Timber.e(e)
                }
            }
        }
        return getFbValue(key)?.asDouble() ?: defValue
    }

    /**
     * org.json returns the string form of non-string JSON values here, so a number under the key
     * becomes its text.
     */
    private fun getStringValue(key: String, defValue: String?): String? {
        if (mJoSplitParams != null) {
            if (mJoSplitParams!!.has(key)) {
                try {
                    return mJoSplitParams!!.getString(key)
                } catch (e: JSONException) {
                    Timber.e(e)
                }
            }
        }
        return getFbValue(key)?.asString() ?: defValue
    }

    /**
     * JSON booleans and the strings "true" and "false" convert; anything else is logged and falls
     * through to remote.
     */
    private fun getBooleanValue(key: String, defValue: Boolean): Boolean {
        if (mJoSplitParams != null) {
            if (mJoSplitParams!!.has(key)) {
                try {
                    return mJoSplitParams!!.getBoolean(key)
                } catch (e: JSONException) {
                    Timber.e(e)
                }
            }
        }
        return getFbValue(key)?.asBoolean() ?: defValue
    }

    /** Returns the value only if it came from the remote config, otherwise null */
    private fun getFbValue(key: String): FirebaseRemoteConfigValue? {
        // getValue does not return null for unknown keys. Rejecting every source but
        // VALUE_SOURCE_REMOTE makes the Kotlin initializers the effective defaults instead of
        // in-app or static config defaults.
        val value = mFrc!!.getValue(key)
        return if (value.source != FirebaseRemoteConfig.VALUE_SOURCE_REMOTE) null else value
    }

    /**
     * Zero until a remote or split value is provided through "start_inter_wait_time_limit".
     */
    var startInterWaitTimeLimit: Long = 0

    var interWaitForOrganic = false

    var fbLogin = false

    private const val SCREEN_SEARCH = 0

    var adWithoutBalance = false
    var initialScreen = 0

    @JvmField var optimalPackagePlace = 0

    @JvmField var dislikeAmountBeforeAd = 3
    @JvmField var likeAmountBeforeAd = 3
    @JvmField var brivofenViewProfileAmountBeforeAd = 2
    @JvmField var fullscreenPhotoAmountBeforeAd = 2
    @JvmField var interlocutorPreloaderType = 0
    @JvmField var outgoingMsgBackgroundVariant = SCREEN_HOT_OR_NOT
    @JvmField var sendButtonVariant = SCREEN_HOT_OR_NOT

    @JvmField var purchaseScreenVariant = 1

    @JvmField var coinsPackageType = 1

    /**
     * Product identifiers that remote or split strings can replace.
     */
    @JvmField var optimalCoinsPackage: String? = "package_1150"
    @JvmField var optimalCoinsPackageUpper: String? = "package_upper_1150"

    @JvmField var bonusAdCoins = 50
    @JvmField var bonusDailyCoins = 25
    @JvmField var bonusPhotoFstCoins = 100
    @JvmField var bonusPhotoSecCoins = 65
    private var bonusWeeklyCoins = 200

    @JvmField var bonusInfoMainCoins = 65
    @JvmField var bonusInfoAddCoins = 35

    @JvmField var bonusSearchFilterCoins = 35
    @JvmField var bonusPushCoins = 50
    @JvmField var bonusAdChat = 100

    @JvmField var oneMessageCost = 45

    @JvmField var maxProfilePhotos = 10

    /** Bonus Ad cooldown */
    @JvmField var delayBeforeNewAd = TimeUnit.MINUTES.toMillis(15)
    /**
     * TimeUnit.HOURS.toMillis(3) is 10_800_000 ms; the cooldown above it is 900_000 ms for 15
     * minutes.
     */
    @JvmField var delayBeforeOpeningNewBonusGroup = TimeUnit.HOURS.toMillis(3)

    /**
     * Read from "max_bonus_ads_per_day".
     */
    @JvmField var maxAdsPerDay = 5

    @JvmField var purchaseConfigJson: String? = ""

    /**
     * Defaults to footer, value 2; AD_BANNER_PLACE_HEADER is 1.
     */
    var bannerPlace = AD_BANNER_PLACE_FOOTER

    const val AD_BANNER_PLACE_HEADER = 1

    private const val AD_BANNER_PLACE_FOOTER = 2

    var googlePlayCommission = 0.15

    /**
     * Each Placement here is a shared object whose prob updatePlacement overwrites on every pass,
     * so holders of the reference see new probabilities. All 17 declared here are refreshed.
     */
    @JvmField val PLC_INTER_REG = Placement("inter_reg", 1.0)
    val PLC_INTER_LOG_IN = Placement("inter_log_in", 1.0)
    @JvmField val PLC_INTER_LOG_OUT = Placement("inter_log_out", 1.0)

    val PLC_INTER_PROFILE_MENU_OPEN = Placement("inter_profile_menu_open", 0.0)
    val PLC_INTER_SEARCH_MENU_OPEN = Placement("inter_search_menu_open", 0.0)
    val PLC_INTER_BRIVOFEN_MENU_OPEN = Placement("inter_brivofen_menu_open", 0.0)
    val PLC_INTER_NOTIFICATIONS_MENU_OPEN = Placement("inter_notifications_menu_open", 0.0)
    val PLC_INTER_CHAT_MENU_OPEN = Placement("inter_chat_menu_open", 0.0)

    @JvmField val PLC_INTER_SEARCH_FILTER = Placement("inter_search_filter", 1.0)
    @JvmField val PLC_INTER_SEARCH_REFRESH = Placement("inter_search_refresh", 1.0)
    val PLC_INTER_PROFILE_OPEN = Placement("inter_profile_open", 1.0)
    @JvmField val PLC_INTER_PROFILE_FULLSCREEN = Placement("inter_profile_fullscreen", 1.0)

    @JvmField val PLC_INTER_BRIVOFEN_LIKE = Placement("inter_brivofen_like", 1.0)
    @JvmField val PLC_INTER_BRIVOFEN_DISLIKE = Placement("inter_brivofen_dislike", 1.0)
    @JvmField val PLC_INTER_BRIVOFEN_PROFILE = Placement("inter_brivofen_profile", 1.0)
    val PLC_INTER_MESSAGE_SEND = Placement("inter_message_send", 0.0)

    val PLACEMENT_BANNER_1 = Placement("banner_default", 1.0)

    /**
     * Read with getIntValue from "message_amount_before_ad".
     */
    var messageAmountBeforeAd = 5

}
