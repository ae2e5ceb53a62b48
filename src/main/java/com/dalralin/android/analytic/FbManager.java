/*
 * Holds the string event names this app sends to Firebase Analytics, plus static helpers that send
 * one event. The constant prefixes loosely follow the screen or feature named in each value. Three
 * convenience methods build an optional parameter Bundle and all route to logEvent(String,
 * Bundle). That method writes the name to Timber and then forwards it to the FirebaseAnalytics
 * instance read from the static field Analytics.firebaseAnalytics. The class keeps no state of its
 * own, so events sent while that field is null reach only the local log.
 */
package com.dalralin.android.analytic;

import android.os.Bundle;

import analytics.Analytics;
import com.google.firebase.analytics.FirebaseAnalytics;

import timber.log.Timber;

/**
 * Each constant's value, not its Java name, is the event name Firebase records. Changing a value
 * therefore makes Firebase count a new, separate event, while renaming the constant changes
 * nothing in the reports. Firebase limits event names to 40 characters made of letters, digits and
 * underscores, starting with a letter, and the values here stay within that.
 */
public class FbManager {

    /**
     * The numeric suffixes are only ordinals within a group and carry no meaning of their own;
     * gaps in the numbering do not affect anything sent.
     */
    public static final String REDLABEL_01 = "redLabel_visitors_clicked";
    public static final String REDLABEL_02 = "redLabel_liked_clicked";
    public static final String REDLABEL_03 = "redLabel_matched_clicked";

    /**
     * The values use the prefix "section_" rather than "tabs_", so search Firebase reports by the
     * value text.
     */
    public static final String TABS_01 = "section_profile_clicked";
    public static final String TABS_02 = "section_search_clicked";
    public static final String TABS_03 = "section_brivoFen_clicked";
    public static final String TABS_04 = "section_notifications_clicked";
    public static final String TABS_05 = "section_messages_clicked";



    public static final String REGISTER_01 = "register_login_clicked";
    public static final String REGISTER_02 = "register_register_clicked";
    public static final String REGISTER_03 = "register_registerSuccess";
    public static final String REGISTER_04 = "register_registerError";
    public static final String REGISTER_05 = "register_registerError_accBusy";
    public static final String REGISTER_06 = "register_autoLoginSuccess";
    public static final String REGISTER_07 = "register_autoLoginError";
    public static final String REGISTER_08 = "register_setDeviceLangSuccess";
    public static final String REGISTER_09 = "register_setDeviceLangError";
    public static final String REGISTER_10 = "register_attempt";


    public static final String RESETPASS_01 = "resetPass_reset_clicked";
    public static final String RESETPASS_02 = "resetPass_resetSuccess";
    public static final String RESETPASS_03 = "resetPass_resetError";


    /**
     * Placement in this file does not group events; MAIN_12 to MAIN_14 sit among the login
     * constants, but their values carry the "main_" prefix.
     */
    public static final String LOGIN_01 = "login_login_clicked";
    public static final String LOGIN_02 = "login_loginSuccess";
    public static final String LOGIN_03 = "login_loginError";
    public static final String LOGIN_04 = "login_forgotPassword_clicked";
    public static final String LOGIN_05 = "login_noNetworkError";
    public static final String LOGIN_06 = "login_deletedAccError";
    public static final String LOGIN_07 = "login_credentialsError";
    public static final String LOGIN_08 = "login_otherError";
    /**
     * This value is MAIN_11's text with a trailing underscore, so Firebase records the two as
     * different events.
     */
    public static final String MAIN_12 = "main_notEnoughCoins_";
    public static final String MAIN_13 = "main_fcmToken_sent";
    public static final String MAIN_14 = "main_fcmToken_error";


    public static final String UPDATE_01 = "update_dialogShown";
    public static final String UPDATE_02 = "update_yes_clicked";
    public static final String UPDATE_03 = "update_later_clicked";
    public static final String UPDATE_04 = "update_dialog_cancelled";
    public static final String UPDATE_05 = "update_googleInstallFailed";


    public static final String RATE_01 = "rate_enjoyAppShown";
    public static final String RATE_02 = "rate_enjoyAppYes_clicked";
    public static final String RATE_03 = "rate_enjoyAppNo_clicked";
    public static final String RATE_04 = "rate_enjoyApp_cancelled";
    public static final String RATE_05 = "rate_feedbackShown";
    public static final String RATE_06 = "rate_feedbackYes_clicked";
    public static final String RATE_07 = "rate_feedbackLater_clicked";
    public static final String RATE_08 = "rate_feedback_cancelled";
    public static final String RATE_09 = "rate_inAppReview_requestSuccess";
    public static final String RATE_10 = "rate_inAppReview_requestNotSuccess";
    public static final String RATE_11 = "rate_inAppReview_flowSuccess";
    public static final String RATE_12 = "rate_inAppReview_flowNotSuccess";
    public static final String RATE_13 = "rate_inAppReview_dialogShown";
    /**
     * RATE_14 to RATE_18 share one base name and differ only in suffix, giving five distinct
     * events rather than one event with a parameter.
     */
    public static final String RATE_14 = "rate_inAppReview_rated_3s";
    public static final String RATE_15 = "rate_inAppReview_rated_5s";
    public static final String RATE_16 = "rate_inAppReview_rated_10s";
    public static final String RATE_17 = "rate_inAppReview_rated_30s";
    public static final String RATE_18 = "rate_inAppReview_rated_60s";

    public static final String THEME_APPLY_01 = "theme_dark_selected";
    public static final String THEME_APPLY_02 = "theme_light_selected";
    public static final String THEME_APPLY_03 = "theme_auto_selected";
    public static final String THEME_APPLY_04 = "theme_darkStarted";
    public static final String THEME_APPLY_05 = "theme_lightStarted";
    public static final String THEME_APPLY_06 = "theme_autoStarted";


    public static final String MAIN_01 = "main_profile_clicked";
    public static final String MAIN_02 = "main_purchase_clicked";
    public static final String MAIN_03 = "main_logout_clicked";
    public static final String MAIN_04 = "main_message_clicked";
    public static final String MAIN_05 = "main_moreProfiles_clicked";
    public static final String MAIN_10 = "main_restartedOnTimeout";
    public static final String MAIN_11 = "main_notEnoughCoins";


    public static final String POPUPS_01 = "popup_popupShowed";
    public static final String POPUPS_02 = "popup_popup_swiped";
    public static final String POPUPS_03 = "popup_closeBtn_clicked";
    public static final String POPUPS_06 = "popup_item_clicked";


    /**
     * NET_05 is checked by value in logEvent and is the only event never written to Timber.
     */
    public static final String NET_01 = "net_errDialog_showed";
    public static final String NET_02 = "net_errDialogRetry_clicked";
    public static final String NET_03 = "net_errDialogExit_clicked";
    public static final String NET_04 = "net_noConnection_detected";
    public static final String NET_05 = "net_successConnection";
    public static final String NET_06 = "net_successConnectionOnRetry";
    public static final String NET_07 = "net_readTimeoutError";
    public static final String NET_08 = "net_connectTimeoutError";
    public static final String NET_09 = "net_connectError";


    public static final String LOGS_01 = "logs_pushedSuccess";
    public static final String LOGS_02 = "logs_pushedError";



    public static final String SPLASH_01 = "splash_noRegistration";
    public static final String SPLASH_02 = "splash_autoLoginSuccess";
    public static final String SPLASH_03 = "splash_autoLoginError";
    public static final String SPLASH_04 = "splash_autoLoginByUrlSuccess";
    public static final String SPLASH_05 = "splash_autoLoginByUrlError";
    public static final String SPLASH_06 = "splash_autoLoginNoUrl";


    public static final String BONUS_01 = "bonus_ad_earned";
    public static final String BONUS_02 = "bonus_dailyUsing_earned";
    public static final String BONUS_03 = "bonus_weeklyUsing_earned";
    public static final String BONUS_04 = "bonus_mainInfo_earned";
    public static final String BONUS_05 = "bonus_additionalInfo_earned";
    public static final String BONUS_06 = "bonus_firstPhoto_earned";
    public static final String BONUS_07 = "bonus_secondPhoto_earned";
    public static final String BONUS_08 = "bonus_firstPurchase_earned";
    public static final String BONUS_09 = "bonus_searchFilter_earned";
    public static final String BONUS_10 = "bonus_push_earned";
    public static final String BONUS_11 = "bonus_showStarted";
    public static final String BONUS_12 = "bonus_dailyDialog_showed";


    /**
     * PURCHASE_16 is the bare buy-response name, and PURCHASE_17 to PURCHASE_28 append short
     * suffixes to it. Each suffixed form is a separate event name.
     */
    public static final String PURCHASE_04 = "purchase_billingClient_initSuccess";
    public static final String PURCHASE_05 = "purchase_billingClient_initError";
    public static final String PURCHASE_06 = "purchase_billingClient_disconnected";
    public static final String PURCHASE_07 = "purchase_billingClient_buySuccess";
    public static final String PURCHASE_08 = "purchase_billingClient_buyError";
    public static final String PURCHASE_10 = "purchase_backend_notVerified";
    public static final String PURCHASE_11 = "purchase_backend_verified";
    public static final String PURCHASE_12 = "purchase_billingClient_consumeSuccess";
    public static final String PURCHASE_13 = "purchase_billingClient_consumeError";
    public static final String PURCHASE_14 = "purchase_billingClient_detailsSuccess";
    public static final String PURCHASE_15 = "purchase_billingClient_detailsError";
    public static final String PURCHASE_16 = "purchase_billingClient_buyResponse";
    public static final String PURCHASE_17 = "purchase_billingClient_buyResponse_fns";
    public static final String PURCHASE_18 = "purchase_billingClient_buyResponse_sd";
    public static final String PURCHASE_19 = "purchase_billingClient_buyResponse_o";
    public static final String PURCHASE_20 = "purchase_billingClient_buyResponse_uc";
    public static final String PURCHASE_21 = "purchase_billingClient_buyResponse_su";
    public static final String PURCHASE_22 = "purchase_billingClient_buyResponse_bu";
    public static final String PURCHASE_23 = "purchase_billingClient_buyResponse_iu";
    public static final String PURCHASE_24 = "purchase_billingClient_buyResponse_de";
    public static final String PURCHASE_25 = "purchase_billingClient_buyResponse_e";
    public static final String PURCHASE_26 = "purchase_billingClient_buyResponse_iao";
    public static final String PURCHASE_27 = "purchase_billingClient_buyResponse_ino";
    public static final String PURCHASE_28 = "purchase_billingClient_buyResponse_o1";
    public static final String PURCHASE_29 = "purchase_screen_closed";
    public static final String PURCHASE_30 = "purchase_coinsGettingError";
    public static final String PURCHASE_31 = "purchase_readyProduct_clicked";
    public static final String PURCHASE_32 = "purchase_pendingProduct_clicked";
    public static final String PURCHASE_33 = "purchase_purchasedProduct_clicked";
    public static final String PURCHASE_34 = "purchase_pendingTransactionDetected";
    /**
     * This is PURCHASE_07's text plus a trailing underscore, a separate event from PURCHASE_07 in
     * Firebase.
     */
    public static final String PURCHASE_35 = "purchase_billingClient_buySuccess_";
    public static final String PURCHASE_36 = "purchase_afterAd_buySuccess";
    public static final String PURCHASE_37 = "purchase_afterBonus_buySuccess";



    public static final String PROFILE_01 = "profile_favorite_clicked";
    public static final String PROFILE_02 = "profile_like_clicked";
    public static final String PROFILE_03 = "profile_message_clicked";
    public static final String PROFILE_04 = "profile_fullscreen_clicked";
    public static final String PROFILE_05 = "profile_viewMore_clicked";
    public static final String PROFILE_06 = "profile_reportUser_clicked";
    public static final String PROFILE_07 = "profile_screen_refreshed";



    public static final String NOTIFICATION_01 = "notification_checked";
    public static final String NOTIFICATION_02 = "notification_matched_clicked";
    public static final String NOTIFICATION_03 = "notification_messages_clicked";
    public static final String NOTIFICATION_04 = "notification_liked_clicked";
    public static final String NOTIFICATION_05 = "notification_visitors_clicked";
    public static final String NOTIFICATION_06 = "notification_matched_dismissed";
    public static final String NOTIFICATION_07 = "notification_messages_dismissed";
    public static final String NOTIFICATION_08 = "notification_liked_dismissed";
    public static final String NOTIFICATION_09 = "notification_visitors_dismissed";
    public static final String NOTIFICATION_10 = "notification_bonus_clicked";
    public static final String NOTIFICATION_11 = "notification_bonus_dismissed";
    public static final String NOTIFICATION_12 = "notification_bonusPushed";
    public static final String NOTIFICATION_13 = "notification_eventPushed";
    public static final String NOTIFICATION_14 = "notification_bonusChecked";



    public static final String TRACKER_01 = "tracker_sourceIdSending";
    public static final String TRACKER_02 = "tracker_sourceIdSent";



    /**
     * The "purchaseAuto_" prefix keeps these apart from the "purchase_" events such as PURCHASE_10
     * and PURCHASE_11, even though their wording is similar.
     */
    public static final String PURCHASE_AUTO_01 = "purchaseAuto_notVerified";
    public static final String PURCHASE_AUTO_02 = "purchaseAuto_verified";
    public static final String PURCHASE_AUTO_03 = "purchaseAuto_successDialogShown";
    public static final String PURCHASE_AUTO_05 = "purchaseAuto_consumed";
    public static final String PURCHASE_AUTO_06 = "purchaseAuto_notConsumed";



    public static final String NOTICE_01 = "notice_visitors_like_clicked";
    public static final String NOTICE_02 = "notice_visitors_unlike_clicked";
    public static final String NOTICE_03 = "notice_iLiked_unlike_clicked";
    public static final String NOTICE_04 = "notice_likedMe_like_clicked";
    public static final String NOTICE_05 = "notice_likedMe_unlike_clicked";
    public static final String NOTICE_06 = "notice_mutual_unlike_clicked";



    public static final String EVENT_01 = "event_gotLike";
    public static final String EVENT_02 = "event_gotMutualLike";
    public static final String EVENT_03 = "event_gotVisit";
    public static final String EVENT_04 = "event_gotMessage";
    public static final String EVENT_05 = "event_gotUndefined";



    public static final String BRIVOFEN_01 = "brivoFen_dislike_swiped";
    public static final String BRIVOFEN_02 = "brivoFen_dislike_clicked";
    public static final String BRIVOFEN_03 = "brivoFen_like_swiped";
    public static final String BRIVOFEN_04 = "brivoFen_like_clicked";
    public static final String BRIVOFEN_05 = "brivoFen_profile_clicked";
    public static final String BRIVOFEN_06 = "brivoFen_morePhotos_clicked";
    public static final String BRIVOFEN_07 = "brivoFen_reportUser_clicked";



    public static final String USER_PROFILE_01 = "userProfile_deleteAcc_clicked";
    public static final String USER_PROFILE_02 = "userProfile_deleteAcc_submitted";
    public static final String USER_PROFILE_03 = "userProfile_deletedAcc";


    /**
     * Only the names below are defined for the ad group, each a standalone event.
     */
    public static final String AD_02 = "ad_banner_onAdFailedToLoad";
    public static final String AD_13 = "ad_inter_noAdForShowing";
    public static final String AD_20 = "ad_showStarted";
    public static final String AD_21 = "ad_impression";

    public static final String REWARD_APPROVE_01 = "rewardApproveDialog_showed";
    public static final String REWARD_APPROVE_02 = "rewardApproveDialog_ok_clicked";
    public static final String REWARD_APPROVE_03 = "rewardApproveDialog_cancel_clicked";
    public static final String REWARD_WAIT_01 = "rewardWaitDialog_showed";
    public static final String REWARD_WAIT_02 = "rewardWaitDialog_cancel_clicked";


    /**
     * Unlike the other constants, this value has no prefix matching its group in the constant
     * name.
     */
    public static final String EVENT_INTER_MISSED = "inter_missed";


    /**
     * GENERAL_01 to GENERAL_03 are three alternative values for how the session was authorized,
     * each sent as its own event.
     */
    public static final String GENERAL_01 = "general_authorizedByCache";
    public static final String GENERAL_02 = "general_authorizedByLogin";
    public static final String GENERAL_03 = "general_authorizedByUrl";
    public static final String GENERAL_04 = "general_reduceImagesDetected";



    /**
     * Sent through any of the helpers below like every other name here; nothing in this class ties
     * a constant to a particular helper.
     */
    public static final String CONFIG_01 = "config_gettingError";

    public static final String SEARCH_01 = "search_profile_clicked";
    public static final String SEARCH_02  = "search_like_clicked";
    public static final String SEARCH_03 = "search_message_clicked";
    public static final String SEARCH_04 = "search_filter_clicked";
    public static final String SEARCH_05 = "search_search_clicked";





    /**
     * Sends the event with no parameter bundle by passing null, so it behaves the same as
     * logEventSegment with a null segment.
     */
    public static void logEvent (String event) {
        FbManager.logEvent(event, null);
    }

    /**
     * Always creates a bundle, even when place is null. In that case the bundle holds the key
     * "place" mapped to null, whereas logEventSegment sends no bundle at all when its value is
     * null.
     */
    public static void logEventPlace (String event, String place) {
        Bundle bundle = new Bundle();
        bundle.putString("place", place);
        FbManager.logEvent(event, bundle);
    }

    /**
     * Attaches a "segment" parameter only when one is given. For example,
     * logEventSegment(BONUS_01, null) sends BONUS_01 without parameters, while
     * logEventSegment(BONUS_01, "a") sends it with the bundle {segment: "a"}.
     */
    public static void logEventSegment (String event, String segment) {
        Bundle bundle = null;
        if (segment != null) {
            bundle = new Bundle();
            bundle.putString("segment", segment);
        }
        FbManager.logEvent(event, bundle);
    }

    /**
     * The single sending path that every other helper calls. Event must not be null, because
     * event.equals runs first and would throw a NullPointerException before anything is logged or
     * sent. Timber logging happens before the Firebase check, so the local log records the event
     * even when Firebase is not available.
     */
    public static void logEvent (String event, Bundle params) {
        // Calling equals on event rather than on NET_05 is why a null event fails here. All other
        // names are logged at info level with the event name as the whole message.
        if (!event.equals(NET_05)) {
            Timber.i(event);
        }
        // The Firebase instance comes from FenlavikAnalytics and may be null, for example before
        // that library is set up.
        FirebaseAnalytics firebaseAnalytics = Analytics.firebaseAnalytics;
        // When the field is null the event is not queued or retried anywhere in this class. Only
        // the Timber line remains, and for NET_05 nothing remains at all.
        if (firebaseAnalytics != null) {
            // Params are passed on unchanged. They may be null (from logEvent(String) or from
            // logEventSegment without a segment) or a bundle built by one of the helpers.
            firebaseAnalytics.logEvent(event, params);
        }
    }
}
