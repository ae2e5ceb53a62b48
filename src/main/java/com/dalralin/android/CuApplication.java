/*
 * Holds process-wide state for the screens: static backend hosts and brand, fields that screens
 * read and write, and accessors over one preferences file. onCreate sets the instance and applies
 * the saved domains and brand through readSettings before the injection graph is built. It then
 * installs the remote config holder and the log tree and creates the notification channels.
 * initialize, called later with an activity, starts the tracker and subscribes the referrer,
 * ad-event and ad-revenue handlers before the ad SDK starts. It then schedules the events check
 * and loads the frontend params. Most other methods read or write single keys in getPrefs().
 */
package com.dalralin.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

import R.AdManager;


/**
 * The application: holds the backend hosts, the app preferences and the state that screens share.
 * The hosts come from the "customDomain" / "customDomainM" preferences that the debug screen writes.
 */
public class CuApplication extends app.di.InjectedApplication {
    /**
     * Assigned at the start of onCreate; before that, get() and getInstance() return null.
     */
    public static CuApplication instance;

    /**
     * The host fields stay null until applyDomains receives a non-empty domain, and that call sets
     * all six of them to the same value.
     */
    public static String sBackendDomain;
    public static String sLandDomain;
    public static String apiHost;
    public static String serverHost;
    public static String webHost;
    public static String host;
    public static String customDomainMobile;
    /**
     * Both brand fields take the saved customBrandId together in readSettings; a missing or empty
     * value leaves them as they were.
     */
    public static String sBrandId;
    public static String brandGuid;
    public static String emailDomain;
    public static boolean sIsDebugMode;
    public static boolean isDebug;
    /** Debug mode: set by the hidden prompt's code, shows the debug menu's buttons. */
    public static boolean isDebugEnabled;
    public static boolean isReduceImages;
    public static boolean testMode;
    public static boolean isTestMode;
    public static boolean lowMemoryDevice;
    public static boolean sStubRewarded;
    public static boolean sStubInterstitial;

    public enum MonetizationFlow { OLD_COMBINED, BY_BONUSES_ONLY }

    /** How bonuses and coins are counted; the frontend params may switch it to bonuses only. */
    public app.di.BonusMode bonusMode = app.di.BonusMode.OLD_COMBINED;
    public Object purchaseRepository;
    /** Which shop the purchase screen opens: the coin packages or the deluxe bonus list. */
    public core.PurchaseType purchaseType = core.PurchaseType.REGULAR_PURCHASE;
    /** Set once the free call and the bonus were offered; from then on the shop shows the bonus tab. */
    public boolean isFreeCallAndBonusShown;
    /** Set when the user received a daily bonus in this run. */
    public boolean bonusReceived;
    /** The backend's frontend params, once loaded (app.di.MonetizationFlowUpdater); null until then. */
    public com.dalralin.android.feature.data.config.api.model.FrontParams frontParams;
    public Object purchasePoller;
    public Object helper;
    public Object customConfig;
    public Object resultHolder;
    public Object adPreferences;

    public boolean initialized;
    public Activity topForegroundActivity;
    public String lastInterPlacementName;
    public String referrer;
    public String areferrer;
    public String referrerUrl;
    public String referrerEmail;
    public String installGuid;
    public String sourceId;
    /**
     * Stays -1 until the first registerUserAction, which stores that call's wall-clock
     * milliseconds.
     */
    private long lastInteractionTime = -1;
    /** The coroutines that last as long as the process: the handlers of the ad manager's events. */
    public final kotlinx.coroutines.CoroutineScope processScope =
            kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getIO());
    /** Sends the push token to the backend when it differs from the last one sent. */
    private final app.push.FcmTokenManager fcmTokenManager = new app.push.FcmTokenManager();

    public app.push.FcmTokenManager getFcmTokenManager() {
        return fcmTokenManager;
    }

    public com.dalralin.android.feature.data.config.api.model.FrontParams getFrontParams() {
        return frontParams;
    }

    public void setFrontParams(com.dalralin.android.feature.data.config.api.model.FrontParams params) {
        frontParams = params;
    }

    public app.di.BonusMode getMonetizationMode() {
        return bonusMode;
    }

    public void setMonetizationMode(app.di.BonusMode mode) {
        bonusMode = mode;
    }

    /** The frontend params' use case over the custom config (the graph's helper). */
    public app.usecase.UseCase getGetCustomConfigUseCase() {
        // A plain cast: a null helper gives null, and an object of any other type stored in helper
        // throws ClassCastException here.
        return (app.usecase.UseCase) helper;
    }

    /** The application's purchase poller, which looks again for open purchases. */
    public app.billing2.PurchasePoller getResolveProblemPurchases() {
        // Same cast rule: null passes through, and another type in purchasePoller throws.
        return (app.billing2.PurchasePoller) purchasePoller;
    }

    public static CuApplication get() {
        return instance;
    }

    public static CuApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate(), so code run while the graph is set up can already reach
        // CuApplication.get().
        instance = this;
        // The hosts first: the graph that InjectedApplication builds in super.onCreate() reaches them.
        readSettings();
        super.onCreate();
        // The remote config store that AppConfig reads; empty until a fetch fills it.
        app.di.AppConfig.INSTANCE.setRemoteConfig(new remoteconfig.RemoteConfigHolder(new configstore.RemoteConfigCore()));
        // The app's log also goes to the history that the debug log screen shows.
        timber.log.Timber.plant(app.debug.DebugLogTree.INSTANCE);
        // The channels that the notifications go to (pushes, the bonus, the events); they post at
        // maximum priority, which a channel gives as high importance.
        Object[][] channels = {{"channelPush", R.string.channel_push}, {"channelBonus", R.string.channel_bonus},
                {"channelEventsMessage", R.string.channel_events_message}, {"channelEventsMatched", R.string.channel_events_matched},
                {"channelEventsLiked", R.string.channel_events_liked}, {"channelEventsVisitors", R.string.channel_events_visitors}};
        // Creating a channel whose id already exists only updates its name and keeps the
        // importance it has, so changing IMPORTANCE_HIGH here does not reach existing installs;
        // below API 26 the call does nothing.
        for (Object[] channel : channels) {
            androidx.core.app.NotificationManagerCompat.from(this).createNotificationChannel(new androidx.core.app.NotificationChannelCompat.Builder(
                    (String) channel[0], androidx.core.app.NotificationManagerCompat.IMPORTANCE_HIGH).setName(getString((Integer) channel[1])).build());
        }
    }

    /** Reads the settings that the debug screen writes: domains and brand. */
    public void readSettings() {
        // Runs before super.onCreate(). A missing or empty customDomain keeps the hosts as they
        // are, while isReduceImages is rewritten on every call and is false when unset.
        SharedPreferences prefs = getPrefs();
        isReduceImages = prefs.getBoolean("isReduceImages", false);
        applyDomains(prefs.getString("customDomain", null), prefs.getString("customDomainM", null));
        String brand = prefs.getString("customBrandId", null);
        if (!TextUtils.isEmpty(brand)) {
            sBrandId = brandGuid = brand;
        }
    }

    /** Points every host at the given domain; the mobile domain defaults to the same one. */
    public static void applyDomains(String domain, String mobileDomain) {
        // Empty guard: a null or empty domain changes nothing, the mobile domain included, because
        // that is only set together with the others.
        if (TextUtils.isEmpty(domain)) {
            return;
        }
        sBackendDomain = sLandDomain = apiHost = serverHost = webHost = host = domain;
        // Example: domain d with mobile domain m gives customDomainMobile m, which getImageDomain
        // returns; with m null or empty it becomes d as well.
        customDomainMobile = TextUtils.isEmpty(mobileDomain) ? domain : mobileDomain;
        emailDomain = domain;
    }

    public static String getImageDomain() {
        return customDomainMobile;
    }

    public SharedPreferences getPrefs() {
        // The file name is the one PreferenceManager.getDefaultSharedPreferences uses, so this is
        // the app's default preferences file; getAppPreferences, getPreferences and preferences()
        // all return this same file.
        return getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public SharedPreferences getAppPreferences() {
        return getPrefs();
    }

    public SharedPreferences getPreferences() {
        return getPrefs();
    }

    public SharedPreferences preferences() {
        return getPrefs();
    }

    private com.dalralin.android.main.ActivityTracker activityTracker;

    /** Follows the screens that attach to it (the main screen) in and out of the foreground. */
    public com.dalralin.android.main.ActivityTracker getActivityTracker() {
        // Built with this application on the first call, then reused.
        if (activityTracker == null) activityTracker = new com.dalralin.android.main.ActivityTracker(this);
        return activityTracker;
    }

    /** Called on every user action; notifications are held back for a while after one. */
    public void registerUserAction() {
        // Uses wall-clock time, so changing the device clock shifts how long ago the last action
        // seems.
        lastInteractionTime = System.currentTimeMillis();
    }

    public long getLastInteractionTime() {
        return lastInteractionTime;
    }

    /** The id of the user last logged in on this device, -1 when none ever was. */
    public long getLastUserId() {
        return getPrefs().getLong("lastUserId", -1L);
    }

    /** When the last purchase went through, -1 when none did. */
    public long getLastPurchaseTime() {
        return getPrefs().getLong("lastPurchaseTime", -1L);
    }

    public String getSavedUserId() {
        return getPrefs().getString("savedUserId", null);
    }

    public String getAutoLoginUrl() {
        return getPrefs().getString("autoLoginUrl", null);
    }

    public void setAutoLoginUrl(String url) {
        getPrefs().edit().putString("autoLoginUrl", url).apply();
    }

    public String getPushToken() {
        return getPrefs().getString("pushToken", null);
    }

    /** The install's tracker config, once the tracker has one; until then registration goes by email. */
    public Object installConfig;

    /** Whether an account was already registered with this install id on this device. */
    public boolean isGuidTaken(String guid) {
        // One key per install id: guid g is read as guidTaken_g, and an id never written reads
        // false.
        return getPrefs().getBoolean("guidTaken_" + guid, false);
    }

    /** A user has logged in: the time of the first one is kept. */
    public void onLoggedIn() {
        // Writes only when no firstAuthTime is stored yet, so later logins keep the first one's
        // time; the public firstAuthTime field is not touched here.
        if (getStoredFirstAuthTime() == -1L) {
            getPrefs().edit().putLong("firstAuthTime", System.currentTimeMillis()).apply();
        }
    }

    /** The splash's next screen may open now (its startup flow calls this once it is loaded). */
    public void openNext(SplashActivity splash) {
        splash.allowNext();
    }

    public void initialize(Activity activity) {
        initialized = true;
        app.tracker2.Tracker.INSTANCE.initialize(this);
        // The tracker's events go to the referrer handler, which stores the install referrer that registration sends.
        app.di.InstallReferrerHandler referrerHandler = new app.di.InstallReferrerHandler(this);
        // Collected in a fresh IO scope of its own, not processScope. Each event suspends in the
        // referrer handler before the next one is taken.
        kotlinx.coroutines.flow.FlowKt.launchIn(kotlinx.coroutines.flow.FlowKt.onEach(app.tracker2.Tracker.INSTANCE.listenTrackerEvents(),
                (event, continuation) -> referrerHandler.handle(event, continuation)),
                kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getIO()));
        // The ad manager's events go to their handler (analytics, the consent flag that the splash
        // reads), and each ad revenue to the revenue report; both listen before the SDK starts.
        app.di.AdDisplayEventHandler adEventHandler = new app.di.AdDisplayEventHandler(this);
        // UNDISPATCHED runs the coroutine on this thread until its first suspension, so collection
        // has started before launch returns and so before AdManager.init below; a default start on
        // IO could subscribe after the SDK's first events.
        kotlinx.coroutines.BuildersKt.launch(processScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.UNDISPATCHED,
                (scope, continuation) -> AdManager.INSTANCE.listenValvaBex().collect(
                        (event, c) -> { adEventHandler.handle(event); return kotlin.Unit.INSTANCE; }, continuation));
        // Same start rule for the revenue channel; each value is reported in order, one at a time.
        kotlinx.coroutines.BuildersKt.launch(processScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.UNDISPATCHED,
                (scope, continuation) -> AdManager.INSTANCE.getUserActionChannel().collect(
                        (revenue, c) -> { app.di.AdImpressionReporter.INSTANCE.report(revenue); return kotlin.Unit.INSTANCE; }, continuation));
        AdManager.INSTANCE.init(this, new app.ads5.Config("YOUR_APPLOVIN_SDK_KEY"));
        // The logged-in user's events are checked in the background from now on, also with the app closed.
        com.dalralin.android.worker.CheckEventsWorker.schedule(this);
        // The backend's frontend params: the monetization mode and the shop's flags follow them.
        kotlinx.coroutines.BuildersKt.launch(processScope, kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT,
                (scope, continuation) -> app.di.MonetizationFlowUpdaterKt.MonetizationFlowUpdater(this, continuation));
    }

    /** The value of one parameter of a query string such as the install referrer ("a=1&b=2"), null when it has none. */
    public String extractParam(String query, String name) {
        return app.utils.UriParamsKt.asUriParams(query).get(name);
    }

    /** Switches the app's locale to the given ISO3 language; returns whether it changed. */
    public boolean applyLanguage(String iso3) {
        // A null or empty code changes nothing and returns false.
        if (TextUtils.isEmpty(iso3)) {
            return false;
        }
        // Only a locale with no country qualifies, so "deu" selects plain German rather than a
        // regional variant; the first match ends the search either way.
        for (Locale locale : Locale.getAvailableLocales()) {
            // getISO3Language throws MissingResourceException, a RuntimeException, for locales
            // without a three-letter code; the catch skips such a locale and goes on to the next.
            try {
                if (iso3.equalsIgnoreCase(locale.getISO3Language()) && TextUtils.isEmpty(locale.getCountry())) {
                    // If this is already the default language, the method returns false without
                    // saving the code, so applyLangIfNecessary may try it again later.
                    if (locale.getLanguage().equals(Locale.getDefault().getLanguage())) {
                        return false;
                    }
                    Locale.setDefault(locale);
                    Configuration config = new Configuration(getResources().getConfiguration());
                    config.setLocale(locale);
                    getResources().updateConfiguration(config, getResources().getDisplayMetrics());
                    // The code is saved only after the locale was applied, and this saved value is
                    // what applyLangIfNecessary checks.
                    getPrefs().edit().putString("language", iso3).apply();
                    return true;
                }
            } catch (RuntimeException ignored) {
            }
        }
        return false;
    }

    public void applyLangIfNecessary(String iso3) {
        // A language saved earlier wins: the given code is applied only when none is stored yet,
        // and a failed apply stores nothing.
        if (getPrefs().getString("language", null) == null) {
            applyLanguage(iso3);
        }
    }

    /** The section fragment the main screen shows; the banner is placed by it. */
    public Object currentFragment;
    /** When the user first reached the main screen; -1 until then. */
    public long firstAuthTime = -1L;

    public Object getVisibleFragment() {
        return currentFragment;
    }

    public long getStoredFirstAuthTime() {
        return getPrefs().getLong("firstAuthTime", -1L);
    }

    /** Whether the given login already has a session (cookies) in this process. */
    public boolean isSignedIn(String login) {
        app.di.SessionStore store = app.di.SessionStore.getInstance();
        // True only when the login is non-null, equals the store's user id and the store holds
        // cookies; a login of another user gives false even when cookies exist.
        return login != null && login.equals(store.getUserId()) && store.cookies != null;
    }

    /** Gives this install a new analytics id, so events after a log out are not tied to the old user. */
    public void renewAnalyticsId() {
        // Makes a new random UUID on each call and saves it as installGuid, so it outlives the
        // process.
        installGuid = java.util.UUID.randomUUID().toString();
        getPrefs().edit().putString("installGuid", installGuid).apply();
    }
}
