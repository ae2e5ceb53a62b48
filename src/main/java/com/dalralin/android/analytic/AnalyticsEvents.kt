/*
 * Declares the app's catalogue of analytics events as top-level constants, each wrapping the
 * reported event name in a FenlavikEvent, grouped by screen or flow. One shared EventType, built
 * lazily with six per-service flags, is passed as a second argument to a subset of the events, and
 * the rest use the one-argument form. Most constants carry @JvmField so Java code reads them as
 * static fields of the class generated for this file, while the few without it are reached from
 * Java through generated getters. All values are built in textual order when that file class is
 * first initialized.
 */
package com.dalralin.android.analytic

import analytics.AnalyticsEvent as FenlavikEvent
import analytics.EventOptions as EventType

// Analytic events keys

val adTargetingEventType: EventType by lazy {
    // Named arguments tie each flag to its service whatever EventType's parameter order is; four
    // are true and two false. Because by lazy caches the first result, every event built with
    // adTargetingEventType holds this same instance, so changing one flag here changes the options
    // of all of them. Top-level initializers run in textual order, so this declaration must stay
    // above the events that read it.
    EventType(
        firebase = true,
        tenjin = false,
        appsFlyer = true,
        fabric = true,
        flurry = false,
        messenger = false
    )
}
// Launch application
val EVENT_FIRST_APP_START = FenlavikEvent("first_app_start")
val EVENT_APP_START = FenlavikEvent("app_start")

@JvmField val EVENT_SPLASH_SCREEN_SHOW = FenlavikEvent("splash_screen_show")

/**
 * Each of the three sticker kinds has a _showed and a _clicked name built the same way; a new kind
 * would follow the same two-constant pattern.
 */
@JvmField val EVENT_EYE_STICKER_SHOWED = FenlavikEvent("eye_sticker_showed")
@JvmField val EVENT_EYE_STICKER_CLICKED = FenlavikEvent("eye_sticker_clicked")
@JvmField val EVENT_HEART_STICKER_SHOWED = FenlavikEvent("heart_sticker_showed")
@JvmField val EVENT_HEART_STICKER_CLICKED = FenlavikEvent("heart_sticker_clicked")
@JvmField val EVENT_MUTUAL_STICKER_SHOWED = FenlavikEvent("mutual_sticker_showed")
@JvmField val EVENT_MUTUAL_STICKER_CLICKED = FenlavikEvent("mutual_sticker_clicked")
@JvmField val EVENT_DO_YOU_LIKE_ANSWER_GIVEN = FenlavikEvent("do_you_like_answer_given")
@JvmField val EVENT_RATE_POPUP_SHOWED = FenlavikEvent("rate_popup_showed")

// AD analytics
@JvmField val EVENT_BANNER_ERROR = FenlavikEvent("banner_error")
/**
 * The string passed to FenlavikEvent is the event name as reported. Renaming the constant is free,
 * but editing the string splits the event's history under two names.
 */
@JvmField val EVENT_INTER_ERROR = FenlavikEvent("inter_error")
/**
 * Together with inter_error above, these four share the inter_ prefix. Declaration order affects
 * only initialization order within this file, not the names reported.
 */
@JvmField val EVENT_INTER_MISSED = FenlavikEvent("inter_missed")
@JvmField val EVENT_INTER_SHOWN = FenlavikEvent("inter_shown")
@JvmField val EVENT_INTER_LOADED = FenlavikEvent("inter_loaded")

// Registration analytics events to menage user login and register process
@JvmField val EVENT_START_SCREEN_OPENED = FenlavikEvent("start_screen_opened")

/**
 * Only an email variant of the register click is declared here; the social logins appear further
 * down as autologin events.
 */
@JvmField val EVENT_REGISTER_WITH_EMAIL_CLICKED = FenlavikEvent("register_with_email_clicked")

/**
 * The four register_profile and step names below follow the screen's fields in the order gender,
 * age, finish, with the opened event first.
 */
@JvmField val EVENT_REGISTER_PROFILE_OPENED = FenlavikEvent("register_profile_opened")
@JvmField val EVENT_REGISTER_GENDER_NEXT_CLICKED = FenlavikEvent("register_gender_next_clicked")
@JvmField val EVENT_REGISTER_AGE_NEXT_CLICKED = FenlavikEvent("register_age_next_clicked")
@JvmField val EVENT_REGISTER_PROFILE_FINISH_CLICKED = FenlavikEvent("register_profile_finish_clicked")

/**
 * Success and failure are separate events rather than one event carrying an outcome, so a new
 * outcome would need its own constant.
 */
@JvmField val EVENT_REGISTRATION_SUCCESS_FINISHED = FenlavikEvent("registration_success_finished")
@JvmField val EVENT_REGISTRATION_FAILED = FenlavikEvent("registration_failed")

/**
 * The log_in_ group mirrors the register group: a click, a screen-opened event, a finish click and
 * a forgot-password click.
 */
@JvmField val EVENT_LOG_IN_CLICKED = FenlavikEvent("log_in_clicked")
@JvmField val EVENT_LOG_IN_SCREEN_OPENED = FenlavikEvent("log_in_screen_opened")
@JvmField val EVENT_LOG_IN_FINISH_CLICKED = FenlavikEvent("log_in_finish_clicked")
@JvmField val EVENT_LOG_IN_FORGOT_PASS_CLICKED = FenlavikEvent("log_in_forgot_pass_clicked")

/**
 * authorization_ here pairs with registration_ above as success/failed outcomes of the two entry
 * flows.
 */
@JvmField val EVENT_AUTHORIZATION_SUCCESS_FINISHED = FenlavikEvent("authorization_success_finished")
@JvmField val EVENT_AUTHORIZATION_FAILED = FenlavikEvent("authorization_failed")
// Registration process
@JvmField val EVENT_REGISTER_PROFILE_ENTER_CLICKED = FenlavikEvent("register_profile_enter_clicked")
/**
 * The popup events below sit between the register profile flow and the enter screen; the two
 * forgot-password names, popup_ and enter_, stay distinct so their sources can be told apart.
 */
@JvmField val EVENT_REGISTER_PROFILE_ENTER_POPUP_SHOWN = FenlavikEvent("register_profile_enter_popup_shown")
@JvmField val EVENT_POPUP_ENTER_CLICKED = FenlavikEvent("popup_enter_clicked")
@JvmField val EVENT_POPUP_FORGOT_PASSWORD_CLICKED = FenlavikEvent("popup_forgot_password_clicked")

@JvmField val EVENT_ENTER_SCREEN_OPENED = FenlavikEvent("enter_screen_opened")
@JvmField val EVENT_ENTER_FORGOT_PASSWORD_CLICKED = FenlavikEvent("enter_forgot_password_clicked")

/**
 * The send click and its result are two events; the result one carries no outcome in its name, so
 * any outcome must travel with the event when it is logged.
 */
@JvmField val EVENT_FORGOT_PASSWORD_SEND_CLICKED = FenlavikEvent("forgot_password_send_clicked")
@JvmField val EVENT_FORGOT_PASSWORD_SEND_RESULT = FenlavikEvent("forgot_password_send_result")


/**
 * The start_profile_ pair follows the same _inter_shown/_inter_clicked shape repeated later for
 * the search, chat, notifications, brivofen and user-page screens.
 */
@JvmField val EVENT_START_PROFILE_INTER_SHOWN = FenlavikEvent("start_profile_inter_shown")
@JvmField val EVENT_START_PROFILE_INTER_CLICKED = FenlavikEvent("start_profile_inter_clicked")

@JvmField val EVENT_ENTER_VIA_EMAIL_CLICKED = FenlavikEvent("enter_via_email_clicked")

/**
 * Google and Facebook each get an autologin_with_ name, and autologin_google_ref is a third
 * Google-prefixed name alongside them.
 */
@JvmField val EVENT_AUTOLOGIN_WITH_GOOGLE = FenlavikEvent("autologin_with_google")
@JvmField val EVENT_AUTOLOGIN_WITH_FACEBOOK = FenlavikEvent("autologin_with_facebook")
@JvmField val EVENT_AUTOLOGIN_GOOGLE_REF = FenlavikEvent("autologin_google_ref")

/**
 * These five autologin steps (url email, url response, cookies, user data, web done) are separate
 * constants; auto_login_web_done spells the prefix with an extra underscore, unlike the four
 * before it.
 */
@JvmField val EVENT_AUTOLOGIN_URL_EMAIL = FenlavikEvent("autologin_url_email")
@JvmField val EVENT_AUTOLOGIN_URL_RESPONSE = FenlavikEvent("autologin_url_response")
@JvmField val EVENT_AUTOLOGIN_COOKIES = FenlavikEvent("autologin_cookies")
@JvmField val EVENT_AUTOLOGIN_USER_DATA = FenlavikEvent("autologin_user_data")
@JvmField val EVENT_AUTO_LOGIN_WEB_DONE = FenlavikEvent("auto_login_web_done")

// Daily coins reward
@JvmField val EVENT_DAILY_COINS_REWARD_SHOWN = FenlavikEvent("daily_coins_reward_shown")
/**
 * Reward events use a shown/clicked pair plus a separate info_shown name.
 */
@JvmField val EVENT_DAILY_COINS_REWARD_CLICKED = FenlavikEvent("daily_coins_reward_clicked")
@JvmField val EVENT_DAILY_COINS_REWARD_INFO_SHOWN = FenlavikEvent("daily_coins_reward_info_shown")

// SEARCH SCREEN
@JvmField val EVENT_SEARCH_SCREEN_OPENED = FenlavikEvent("search_screen_opened")
/**
 * Search events all start with search_, and the two param/appear names below are grouped apart
 * from the profile-card actions.
 */
@JvmField val EVENT_SEARCH_PROFILE_PHOTO_CLICKED = FenlavikEvent("search_profile_photo_clicked")

@JvmField val EVENT_SEARCH_PROFILE_LIKE_CLICKED = FenlavikEvent("search_profile_like_clicked")
@JvmField val EVENT_SEARCH_PROFILE_CHAT_CLICKED = FenlavikEvent("search_profile_chat_clicked")
@JvmField val EVENT_SEARCH_SCREEN_SEARCH_CLICKED = FenlavikEvent("search_screen_search_clicked")

@JvmField val EVENT_SEARCH_SCREEN_SEARCH_APPEAR = FenlavikEvent("search_screen_search_appear")
@JvmField val EVENT_SEARCH_PARAM_FIND_CLICKED = FenlavikEvent("search_param_find_clicked")

/**
 * Same inter_shown/inter_clicked pattern as the start_profile_ pair above.
 */
@JvmField val EVENT_SEARCH_SCREEN_INTER_SHOWN = FenlavikEvent("search_screen_inter_shown")
@JvmField val EVENT_SEARCH_SCREEN_INTER_CLICKED = FenlavikEvent("search_screen_inter_clicked")

// PROFILE SCREEN
@JvmField val EVENT_PROFILE_SCREEN_OPENED = FenlavikEvent("profile_screen_opened")
/**
 * All profile_ actions share the prefix profile_ and end in _clicked except the opened event.
 */
@JvmField val EVENT_PROFILE_SETTINGS_CLICKED = FenlavikEvent("profile_settings_clicked")
@JvmField val EVENT_PROFILE_EDIT_CLICKED = FenlavikEvent("profile_edit_clicked")
@JvmField val EVENT_PROFILE_COINS_CLICKED = FenlavikEvent("profile_coins_clicked")
@JvmField val EVENT_PROFILE_SHOW_MORE_CLICKED = FenlavikEvent("profile_show_more_clicked")
@JvmField val EVENT_PROFILE_SCREEN_PHOTO_CLICKED = FenlavikEvent("profile_screen_photo_clicked")

// SETTINGS
@JvmField val EVENT_SETTINGS_SAFETY_CENTER_CLICKED = FenlavikEvent("settings_safety_center_clicked")
/**
 * Settings entries end in _clicked; the account exit and delete pairs below each add a second
 * _accept name, so one user action can log a click and a later confirmation.
 */
@JvmField val EVENT_SETTINGS_SAFETY_TOPIC_CLICKED = FenlavikEvent("settings_safety_topic_clicked")
@JvmField val EVENT_SETTINGS_LANGUAGE_CLICKED = FenlavikEvent("settings_language_clicked")
@JvmField val EVENT_SETTINGS_THEME_CLICKED = FenlavikEvent("settings_theme_clicked")
@JvmField val EVENT_SETTINGS_HELP_CLICKED = FenlavikEvent("settings_help_clicked")
@JvmField val EVENT_SETTINGS_ACCOUNT_CLICKED = FenlavikEvent("settings_account_clicked")
@JvmField val EVENT_ACCOUNT_EXIT_CLICKED = FenlavikEvent("account_exit_clicked")
@JvmField val EVENT_ACCOUNT_EXIT_ACCEPT = FenlavikEvent("account_exit_accept")
@JvmField val EVENT_ACCOUNT_DELETE_CLICKED = FenlavikEvent("account_delete_clicked")
@JvmField val EVENT_ACCOUNT_DELETE_ACCEPT = FenlavikEvent("account_delete_accept")
@JvmField val EVENT_SETTINGS_PRIVACY_CLICKED = FenlavikEvent("settings_privacy_clicked")
@JvmField val EVENT_SETTINGS_TERMS_CLICKED = FenlavikEvent("settings_terms_clicked")

// CHAT SCREEN
@JvmField val EVENT_CHAT_SCREEN_OPENED = FenlavikEvent("chat_screen_opened")
/**
 * chat_favorites_marked is the only name in this group not ending in _opened, _clicked or _shown.
 */
@JvmField val EVENT_CHAT_FAVORITES_MARKED = FenlavikEvent("chat_favorites_marked")
@JvmField val EVENT_CHAT_PLACEHOLDER_CLICKED = FenlavikEvent("chat_placeholder_clicked")
@JvmField val EVENT_CHAT_SCREEN_CHAT_CLICKED = FenlavikEvent("chat_screen_chat_clicked")
@JvmField val EVENT_CHAT_SCREEN_INTER_SHOWN = FenlavikEvent("chat_screen_inter_shown")
@JvmField val EVENT_CHAT_SCREEN_INTER_CLICKED = FenlavikEvent("chat_screen_inter_clicked")


// NOTIFICATIONS
@JvmField val EVENT_NOTIFICATIONS_SCREEN_OPENED = FenlavikEvent("notifications_screen_opened")
/**
 * Each notifications tab has its own _clicked constant rather than one event with a tab parameter.
 */
@JvmField val EVENT_NOTIFICATIONS_PLACEHOLDER_CLICKED = FenlavikEvent("notifications_placeholder_clicked")
@JvmField val EVENT_NOTIFICATIONS_VISITORS_CLICKED = FenlavikEvent("notifications_visitors_clicked")
@JvmField val EVENT_NOTIFICATIONS_MY_LIKES_CLICKED = FenlavikEvent("notifications_my_likes_clicked")
@JvmField val EVENT_NOTIFICATIONS_HAS_LIKED_CLICKED = FenlavikEvent("notifications_has_liked_clicked")
@JvmField val EVENT_NOTIFICATIONS_MUTUALLY_CLICKED = FenlavikEvent("notifications_mutually_clicked")

@JvmField val EVENT_NOTIFICATIONS_SCREEN_INTER_SHOWN = FenlavikEvent("notifications_screen_inter_shown")
@JvmField val EVENT_NOTIFICATIONS_SCREEN_INTER_CLICKED = FenlavikEvent("notifications_screen_inter_clicked")

// HOT OR NOT
@JvmField val EVENT_BRIVOFEN_SCREEN_OPENED = FenlavikEvent("brivofen_screen_opened")

/**
 * Like and dislike are separate events; whine, ban and whine_ban follow the same three-name set
 * used in the msg_ and user_page_ groups.
 */
@JvmField val EVENT_BRIVOFEN_LIKE_CHOSEN = FenlavikEvent("brivofen_like_chosen")
@JvmField val EVENT_BRIVOFEN_DISLIKE_CHOSEN = FenlavikEvent("brivofen_dislike_chosen")
@JvmField val EVENT_BRIVOFEN_USER_CLICKED = FenlavikEvent("brivofen_user_clicked")
@JvmField val EVENT_BRIVOFEN_WHINE_CLICKED = FenlavikEvent("brivofen_whine_clicked")
@JvmField val EVENT_BRIVOFEN_BAN_CLICKED = FenlavikEvent("brivofen_ban_clicked")
@JvmField val EVENT_BRIVOFEN_WHINE_BAN_CLICKED = FenlavikEvent("brivofen_whine_ban_clicked")

@JvmField val EVENT_BRIVOFEN_SCREEN_INTER_SHOWN = FenlavikEvent("brivofen_screen_inter_shown")
@JvmField val EVENT_BRIVOFEN_SCREEN_INTER_CLICKED = FenlavikEvent("brivofen_screen_inter_clicked")

// MESSAGES

@JvmField val EVENT_MSG_CHAT_OPENED = FenlavikEvent("msg_chat_opened")
/**
 * The msg_ names are reported as written, including msg_recieved.
 */
@JvmField val EVENT_MSG_SENT = FenlavikEvent("msg_sent")
@JvmField val EVENT_MSG_RECIEVED = FenlavikEvent("msg_recieved")

@JvmField val EVENT_MSG_COINS_CLICKED = FenlavikEvent("msg_coins_clicked")

/**
 * Here the show event ends in _showed, where the screen groups use _shown.
 */
@JvmField val EVENT_MSG_INTER_SHOWED = FenlavikEvent("msg_inter_showed")
@JvmField val EVENT_MSG_INTER_CLICKED = FenlavikEvent("msg_inter_clicked")

@JvmField val EVENT_MSG_WHINE_CLICKED = FenlavikEvent("msg_whine_clicked")
@JvmField val EVENT_MSG_BAN_CLICKED = FenlavikEvent("msg_ban_clicked")
@JvmField val EVENT_MSG_WHINE_BAN_CLICKED = FenlavikEvent("msg_whine_ban_clicked")

// USER PAGE SCREEN
@JvmField val EVENT_USER_PAGE_OPENED = FenlavikEvent("user_page_opened")

/**
 * The user_page_ group repeats the like/favorites/chat actions, the whine/ban trio and an inter
 * pair.
 */
@JvmField val EVENT_USER_PAGE_LIKE_CLICKED = FenlavikEvent("user_page_like_clicked")
@JvmField val EVENT_USER_PAGE_FAVORITES_CLICKED = FenlavikEvent("user_page_favorites_clicked")
@JvmField val EVENT_USER_PAGE_CHAT_CLICKED = FenlavikEvent("user_page_chat_clicked")

@JvmField val EVENT_USER_PAGE_WHINE_CLICKED = FenlavikEvent("user_page_whine_clicked")
@JvmField val EVENT_USER_PAGE_BAN_CLICKED = FenlavikEvent("user_page_ban_clicked")
@JvmField val EVENT_USER_PAGE_WHINE_BAN_CLICKED = FenlavikEvent("user_page_whine_ban_clicked")

@JvmField val EVENT_USER_PAGE_SCREEN_INTER_SHOWN = FenlavikEvent("user_page_screen_inter_shown")
@JvmField val EVENT_USER_PAGE_SCREEN_INTER_CLICKED = FenlavikEvent("user_page_screen_inter_clicked")

// Payment\Get coins
@JvmField val EVENT_COINS_BUY_PAGE_OPENED = FenlavikEvent("coins_buy_page_opened")

/**
 * The coins flow names read in order: buy page opened, amount chosen, payment screen opened,
 * payment complete; the get page pair is a separate path.
 */
@JvmField val EVENT_COINS_AMOUNT_CHOSEN = FenlavikEvent("coins_amount_chosen")

@JvmField val EVENT_COINS_PAYMENT_SCREEN_OPENED = FenlavikEvent("coins_payment_screen_opened")

@JvmField val EVENT_COINS_PAYMENT_COMPLETE = FenlavikEvent("coins_payment_complete")

@JvmField val EVENT_COINS_GET_PAGE_OPENED = FenlavikEvent("coins_get_page_opened")
@JvmField val EVENT_COINS_GET_OPTION_CHOSEN = FenlavikEvent("coins_get_option_chosen")

// Ad targeting events
@JvmField val EVENT_COINS_TOPPED_UP = FenlavikEvent("coins_topped_up", adTargetingEventType)
/**
 * Only events given adTargetingEventType as a second argument carry those flags. All other events
 * here use FenlavikEvent's one-argument form. Moving an event into this group means passing the
 * type, not just placing it under this heading.
 */
@JvmField val EVENT_TWO_MESSAGES_SENT = FenlavikEvent("two_messages_sent", adTargetingEventType)
/**
 * Like EVENT_TWO_MESSAGES_SENT, each of these reads adTargetingEventType in its initializer, so
 * the lazy value is created no later than when this file's class is initialized, which happens on
 * first access to any property here.
 */
@JvmField val EVENT_FIVE_LIKES_PUT = FenlavikEvent("five_likes_put", adTargetingEventType)
@JvmField val EVENT_ONE_DAY_RETURNED = FenlavikEvent("one_day_returned", adTargetingEventType)
@JvmField val EVENT_THREE_PROFILES_SEEN = FenlavikEvent("three_profiles_seen", adTargetingEventType)
@JvmField val EVENT_FIRST_REGISTRATION_FINISHED =
    FenlavikEvent("first_registration_finished", adTargetingEventType)

/**
 * Each purchase event has a first_ twin with the same options, so both constants of a pair are
 * declared with adTargetingEventType.
 */
@JvmField val EVENT_PURCHASE_DONE = FenlavikEvent("purchase_done", adTargetingEventType)
@JvmField val EVENT_FIRST_PURCHASE_DONE = FenlavikEvent("first_purchase_done", adTargetingEventType)

/**
 * The plus25age pair follows the same repeat/first_ split as the purchase pair above.
 */
@JvmField val EVENT_PURCHASE_PLUS25AGE_DONE =
    FenlavikEvent("purchase_plus25age_done", adTargetingEventType)
@JvmField val EVENT_FIRST_PURCHASE_PLUS25AGE_DONE =
    FenlavikEvent("first_purchase_plus25age_done", adTargetingEventType)

@JvmField val EVENT_FIRST_INTERACTION_MADE =
    FenlavikEvent("first_interaction_made", adTargetingEventType)
@JvmField val EVENT_FIRST_MESSAGE_SENT =
    FenlavikEvent("first_message_sent", adTargetingEventType)
@JvmField val EVENT_FIRST_CHAT_OPENED =
    FenlavikEvent("first_chat_opened", adTargetingEventType)

// Impression on banner ans interstitial show
val EVENT_AD_IMPRESSION = FenlavikEvent("ad_impression")

// Google pay events
@JvmField val EVENT_COINS_PAY_GOOGLE_CHECKED = FenlavikEvent("coins_pay_google_checked")
/**
 * The coins_pay_ names follow a payment through check, send, receipt, consume result and
 * confirmation, with the retry trio below as a separate set.
 */
@JvmField val EVENT_COINS_PAY_SENT_TO_BACK = FenlavikEvent("coins_pay_sent_to_back")
@JvmField val EVENT_COINS_PAY_RECIEVED_ON_BACK = FenlavikEvent("coins_pay_recieved_on_back")
@JvmField val EVENT_COINS_PAY_CONSUME_RESULT = FenlavikEvent("coins_pay_consume_result")
@JvmField val EVENT_COINS_PAY_CONFIRMED = FenlavikEvent("coins_pay_confirmed")


/**
 * Retry has started, failed and success names, so both a started and a finishing event exist for
 * each retry.
 */
@JvmField val EVENT_COINS_PAY_RETRY_STARTED = FenlavikEvent("coins_pay_retry_started")
@JvmField val EVENT_COINS_PAY_RETRY_FAILED = FenlavikEvent("coins_pay_retry_failed")
@JvmField val EVENT_COINS_PAY_RETRY_SUCCESS = FenlavikEvent("coins_pay_retry_success")

// Debug register events
val EVENT_REG_DEBUG_01 = FenlavikEvent("reg_debug_01")
val EVENT_REG_DEBUG_02 = FenlavikEvent("reg_debug_02")
val EVENT_REG_DEBUG_03 = FenlavikEvent("reg_debug_03")
val EVENT_REG_DEBUG_04 = FenlavikEvent("reg_debug_04")
