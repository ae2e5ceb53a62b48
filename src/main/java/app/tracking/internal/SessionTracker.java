/*
 * Holds the process-wide tracking singleton. It owns a worker thread for session work, an event
 * sender with its own "api" thread and database-backed store, global properties persisted in
 * shared preferences, and per-code error counters. getInstance builds it once and swaps in the
 * latest config on every call; the constructor loads and merges the properties, then queues
 * startup work on the worker. sendSessionEvent gathers link, referrer, device and install data
 * into one parameter map and hands it to the event sender. It then clears the launch URI and the
 * install flag so they are sent only once.
 */
package app.tracking.internal;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;

import app.actions.PostedAction;
import app.ads.DispatchHandler;
import app.valvabex.MultiCallbackHandler;
import app.bundle.KindedCallbackAdapter;
import app.common.ImageCallback;
import app.logging.AppLogger;
import app.media2.MediaHelper;
import app.tasks.ServiceHolder;
import app.tracker.TrackerManager;

import com.dalralin.android.SplashActivity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public final class SessionTracker {

    public static SessionTracker instance;
    public final Application application;
    /**
     * Counts per error code, filled by recordError.
     */
    public final LayoutChangeListener errorCounts;
    public final ClickHandler eventSender;
    public final WorkerThread workerThread;
    /**
     * Reported as "is" and used as the gate for install referrer params; sendSessionEvent resets
     * it after each send.
     */
    public boolean isInstall;
    /**
     * Must be true, with sessionHandler set, before runWhenReady posts actions directly.
     */
    public boolean isReady;
    public SessionHandler sessionHandler;
    public PreDrawWaiter deviceInfo;
    /**
     * Map from key to string value, mirrored as JSON in the "global_properties" preference.
     */
    public HashMap globalProperties;
    public TrackerManager config;
    public String dtReferrer;
    public HashMap adReferrerData;
    public HashMap linkReferrerData;
    public HashMap installReferrer;
    public double installReferrerTimeInterval;

    /**
     * Counts delayed retries across all runWhenReady calls; once it reaches 10, further calls are
     * not re-queued.
     */
    public static int retryCount;

    static {
        new ImageCallback("Instance");
        retryCount = 0;
    }

    public SessionTracker(Context context, TrackerManager singularConfig) {
        this.isReady = false;
        this.isInstall = false;
        this.errorCounts = new LayoutChangeListener();
        String marker = AdContext.marker;
        String marker2 = AdContext.marker;
        Context applicationContext = context.getApplicationContext();
        // recordError counts only when an instance already exists, so on first construction
        // nothing is recorded and only the exception remains.
        if (!(applicationContext instanceof Application))
        {
            recordError("ie1");
            throw new IllegalStateException("Context failed to cast to ApplicationContext");
        }
        this.application = (Application)applicationContext;
        this.config = singularConfig;
        this.workerThread = new WorkerThread("worker");
        WorkerThread eventsThread = new WorkerThread("api");
        EventStore eventStore = new EventStore();
        Context context2 = context.getApplicationContext();
        EventsDatabaseHelper eventsDatabaseHelper = new EventsDatabaseHelper(context2, "singular-1.db", null, 1);
        // Queued events are backed by a database file opened through EventsDatabaseHelper.
        eventStore.store = new DispatchHandler(eventsDatabaseHelper, 15);
        this.eventSender = new ClickHandler(eventsThread, context, eventStore);
        // Started before the first postToWorker, because getHandler binds to this thread's looper.
        this.workerThread.start();
        // Saved properties are a JSON object string. A missing key gives "{}", and unparseable
        // text is logged and replaced by an empty object.
        String persistedGlobalProperties = getSessionPrefs().getString("global_properties", "{}");
        JSONObject propertiesJson;
        try {
            propertiesJson = new JSONObject(persistedGlobalProperties);
        } catch (Throwable e) {
            ConfigUtils.logException(e);
            propertiesJson = new JSONObject();
        }
        HashMap properties = new HashMap();
        Iterator<String> keys = propertiesJson.keys();
        // Each value is read with getString; a key that fails is logged and skipped while the rest
        // still load.
        while (keys.hasNext()) {
            try {
                String key = keys.next();
                properties.put(key, propertiesJson.getString(key));
            } catch (Throwable e) {
                ConfigUtils.logException(e);
            }
        }
        this.globalProperties = properties;
        // Config properties, held as GlobalProperty values in appDataSource, are merged only when
        // there are any.
        if (((HashMap)this.config.appDataSource).size() != 0) {
            HashMap mergedProperties = (HashMap)this.globalProperties.clone();
            Iterator values = ((HashMap)this.config.appDataSource).values().iterator();
            // A config property replaces a saved one of the same key only when it says so.
            while (values.hasNext()) {
                GlobalProperty property = (GlobalProperty)values.next();
                if (property.isOverrideExisting() || !mergedProperties.containsKey(property.getKey())) {
                    mergedProperties.put(property.getKey(), property.getValue());
                }
            }
            // The merged map is kept and saved only if it holds at most 5 keys; otherwise the
            // loaded properties stay as they were and nothing is saved. Example: 4 saved keys plus
            // 2 new config keys gives 6, so every config property is dropped.
            if (mergedProperties.size() <= 5) {
                this.globalProperties = mergedProperties;
                saveGlobalProperties();
                if (this.globalProperties == null) {
                    this.globalProperties = null;
                    saveGlobalProperties();
                }
            }
        }
        // Runs asynchronously on the worker, possibly before getInstance has stored this object in
        // instance.
        postToWorker(new ServiceHolder(this, false, this, 8));
    }

    /**
     * Increments the count for errorCode, starting at 1. It acts only when an instance exists and
     * tracking is enabled; the default remote config is consulted when none has been fetched.
     * Example: recording "e6" twice leaves counts {"e6": 2}.
     */
    public static void recordError(String errorCode) {
        SessionTracker sessionTracker = instance;
        if (sessionTracker != null && sessionTracker.errorCounts != null) {
            RemoteConfig remoteConfig = ConfigManager.getInstance().config;
            if (remoteConfig != null ? remoteConfig.trackingEnabled : RemoteConfig.getDefault().trackingEnabled) {
                LayoutChangeListener layoutChangeListener = instance.errorCounts;
                try {
                    Integer count = 1;
                    ConcurrentHashMap counts = layoutChangeListener.counts;
                    if (counts.containsKey(errorCode)) {
                        count = (Integer) counts.get(errorCode);
                        if (count != null) {
                            count = Integer.valueOf(count.intValue() + 1);
                        }
                    }
                    counts.put(errorCode, count);
                } catch (Throwable e) {
                    // A failure while counting is swallowed rather than thrown to the caller.
                    int level = LayoutChangeListener.logLevel;
                }
            }
        }
    }

    public static SessionTracker getInstance(Context context, TrackerManager singularConfig) {
        if (instance == null) {
            synchronized (SessionTracker.class) {
                if (instance == null) {
                    int lvl = singularConfig.logLevel;
                    instance = new SessionTracker(context, singularConfig);
                }
            }
        }
        // Runs on every call, so the config from the most recent caller replaces the one the
        // instance was built with.
        instance.config = singularConfig;
        return instance;
    }

    /**
     * Builds the session event parameters from instance and posts them to the event sender.
     * instance and its deviceInfo must be set, since both are dereferenced without checks.
     */
    public static void sendSessionEvent(long sessionLengthSeconds) {
        CacheParamsContinuation continuation = new CacheParamsContinuation(sessionLengthSeconds);
        SessionTracker tracker = instance;
        EventParams params = new EventParams();

        // putIfValid drops null or empty values, so each optional field is simply absent when
        // unset.
        params.putIfValid("s", String.valueOf(sessionLengthSeconds));
        params.putIfValid("a", (String) tracker.config.apiKey);
        // The launch URI supplies "ref" and "extra" first; the analytics URI below can overwrite
        // both.
        Uri launchUri = (Uri) tracker.config.apiFactory;
        if (com.bumptech.glide.d_2.C(launchUri)) {
            params.putIfValid("ref", launchUri.getQueryParameter("referrer"));
            params.putIfValid("extra", launchUri.getQuery());
        }
        Uri analyticsUri = (Uri) tracker.config.analyticsRepo;
        // A pending deep link replaces the configured analytics URI and marks the event with pu=1.
        if (DeepLinkState.getInstance().enabled) {
            analyticsUri = DeepLinkState.getInstance().deepLinkUri;
            params.putIfValid("pu", "1");
        }
        // Deferred deep linking counts as enabled when either installState or deviceDataSource is
        // set, and the timeout sent is fixed at 60.
        if (tracker.config.installState == null && tracker.config.deviceDataSource == null) {
            String disabled = "false";
            params.putIfValid("ddl_enabled", disabled);
        } else {
            String enabled = "true";
            params.putIfValid("ddl_enabled", enabled);
            MediaHelper bundle = (MediaHelper) tracker.config.installState;
            if (bundle != null) {
                bundle.getClass();
            }
            params.putIfValid("ddl_to", String.valueOf(60L));
        }

        if (com.bumptech.glide.d_2.C(analyticsUri)) {
            String referrerParam = analyticsUri.getQueryParameter("referrer");
            String query = analyticsUri.getQuery();
            if (!ConfigUtils.isNullOrEmpty(referrerParam)) {
                params.putIfValid("ref", referrerParam);
            }
            if (!ConfigUtils.isNullOrEmpty(query)) {
                params.putIfValid("extra", query);
            }
            // A link that isSingularLink recognises is sent as esp_link and then replaced by its
            // redirect target.
            if (ConfigUtils.isSingularLink(analyticsUri)) {
                params.putIfValid("esp_link", analyticsUri.toString());
                int scope = ConfigUtils.asidScope;
                // Resolve the link's redirect target without following it
                try {
                    URL url = new URL(analyticsUri.toString());
                    HttpURLConnection connection;
                    boolean https = url.getProtocol().equalsIgnoreCase("https");
                    if (https) {
                        int connectionCounter = NetworkUtil.counter;
                        connection = (HttpsURLConnection)url.openConnection();
                    } else {
                        int connectionCounter = NetworkUtil.counter;
                        connection = (HttpURLConnection)url.openConnection();
                    }
                    // Redirects are disabled so the Location header of the first response can be
                    // read. A missing Location or an IOException leaves analyticsUri null, which
                    // skips the link fields below; the request runs on the calling thread.
                    connection.setInstanceFollowRedirects(false);
                    connection.connect();
                    String redirectUrl = connection.getHeaderField("Location");
                    if (redirectUrl != null) {
                        analyticsUri = Uri.parse(redirectUrl);
                    } else {
                        analyticsUri.toString();
                        analyticsUri = null;
                    }
                } catch (IOException e) {
                    ConfigUtils.logException(e);
                    analyticsUri = null;
                }
            }

            int scopeAfterResolve = ConfigUtils.asidScope;
            if (analyticsUri != null) {
                Uri resolvedUri;
                if (analyticsUri.getScheme() == null) {
                    resolvedUri = Uri.parse("https://" + analyticsUri.toString());
                } else {
                    resolvedUri = analyticsUri;
                }

                if (resolvedUri.getHost() != null) {
                    boolean resolveRequired;
                    // Resolution is required only for a link of one of the three recognised kinds
                    // that carries no deeplink of its own. A link with a deeplink, or of none of
                    // those kinds, needs no resolution.
                    if (!ConfigUtils.isSingularLink(analyticsUri) && !ConfigUtils.isDeferredLink(analyticsUri) && !ConfigUtils.isAppLink(analyticsUri) || ConfigUtils.getDeeplink(analyticsUri) != null) {
                        resolveRequired = false;
                    } else {
                        resolveRequired = true;
                    }

                    if (!resolveRequired) {
                        String deeplink = ConfigUtils.getDeeplink(analyticsUri);
                        if (deeplink != null) {
                            String passthrough = analyticsUri.getQueryParameter("_p");
                            if (!ConfigUtils.isNullOrEmpty(deeplink) && !ConfigUtils.isNullOrEmpty(analyticsUri.toString())) {
                                Uri deeplinkUri = Uri.parse(deeplink);
                                Uri.Builder builder = deeplinkUri.buildUpon();
                                String forwardParams = analyticsUri.getQueryParameter("_forward_params");
                                // When _forward_params is "2", each query parameter of the link
                                // that is neither blocked nor already on the deeplink is appended
                                // to it. Example: link ?a=1&c=3 with deeplink ?a=9 gives ?a=9&c=3,
                                // provided c is not blocked.
                                if (!ConfigUtils.isNullOrEmpty(forwardParams) && forwardParams.equals("2")) {
                                    HashSet existingParams = new HashSet(deeplinkUri.getQueryParameterNames());
                                    Iterator paramNames = analyticsUri.getQueryParameterNames().iterator();

                                    while(paramNames.hasNext()) {
                                        String paramName = (String)paramNames.next();
                                        if (!AdContext.blockedParams.contains(paramName) && !existingParams.contains(paramName)) {
                                            builder.appendQueryParameter(paramName, analyticsUri.getQueryParameter(paramName));
                                        }
                                    }

                                    deeplink = builder.build().toString();
                                }
                            }

                            // The computed deeplink is only logged, and only when no deep link is
                            // pending and a link handler is configured.
                            if (!DeepLinkState.getInstance().enabled) {
                                KindedCallbackAdapter linkHandler = (KindedCallbackAdapter) instance.config.deviceDataSource;
                                if (deeplink != null && linkHandler != null) {
                                    int splashState = SplashActivity.state;
                                    AppLogger.instance.log(androidx.datastore.preferences.protobuf.a_2.m("Got singular link (deeplink=",
                                            deeplink, ", passthrough=", passthrough, ", isDeferred=false)"));
                                }
                            }
                        }
                    }

                    // These fields carry the link as resolved above, not the rewritten deeplink;
                    // the timeout comes from installSentTime.
                    params.putIfValid("singular_link", analyticsUri.toString());
                    params.putIfValid("singular_link_resolve_timeout", String.valueOf(tracker.config.installSentTime));
                    params.putIfValid("singular_link_resolve_required", String.valueOf(resolveRequired));
                } else {
                    resolvedUri.toString();
                }
            }

            // Clears the configured analytics URI so the same value is not reported by a later
            // session event.
            tracker.config.analyticsRepo = null;
        }

        // The shared handler's target holds a web referrer, which is read and nulled here so it is
        // consumed once.
        if (MultiCallbackHandler.cachedInstance == null) {
            MultiCallbackHandler.cachedInstance = new MultiCallbackHandler(11, false);
        }

        MultiCallbackHandler multiCallbackHandler = MultiCallbackHandler.cachedInstance;
        Uri tempWebReferrer = (Uri) multiCallbackHandler.target;
        multiCallbackHandler.target = null;
        // Only a referrer that is none of the three recognised link kinds is sent as
        // web_page_referrer.
        if (tempWebReferrer != null && !ConfigUtils.isAppLink(tempWebReferrer) && !ConfigUtils.isDeferredLink(tempWebReferrer) && !ConfigUtils.isSingularLink(tempWebReferrer)) {
            params.putIfValid("web_page_referrer", tempWebReferrer.toString());
        }

        params.addSessionInfo(tracker, true);
        params.putIfValid("ab", tracker.deviceInfo.appBuild);
        params.putIfValid("av", tracker.deviceInfo.appVersion);
        params.putIfValid("br", tracker.deviceInfo.brand);
        params.putIfValid("de", tracker.deviceInfo.device);
        params.putIfValid("ma", tracker.deviceInfo.manufacturer);
        params.putIfValid("mo", tracker.deviceInfo.model);
        params.putIfValid("n", tracker.deviceInfo.network);
        params.putIfValid("pr", tracker.deviceInfo.platform);
        params.putIfValid("sdk", tracker.deviceInfo.sdkName);

        String dntReason;
        // dnt is "1" or "0" from trackingEnabled when tracking is limited or an ad id is
        // available, and "-1" otherwise. Example: not limited and no ad id gives "-1".
        if (tracker.deviceInfo.trackingLimited) {
            dntReason = tracker.deviceInfo.trackingEnabled ? "1" : "0";
        } else {
            dntReason = tracker.deviceInfo.adIdAvailable ? (tracker.deviceInfo.trackingEnabled ? "1" : "0") : "-1";
        }
        params.putIfValid("dnt", dntReason);
        params.putIfValid("v", tracker.deviceInfo.sdkVersion);

        if (!ConfigUtils.isNullOrEmpty(tracker.deviceInfo.source)) {
            params.putIfValid("src", tracker.deviceInfo.source);
        }

        if (!ConfigUtils.isNullOrEmpty(tracker.deviceInfo.referrerId)) {
            params.putIfValid("ri", tracker.deviceInfo.referrerId);
        }

        if (!ConfigUtils.isNullOrEmpty(tracker.deviceInfo.firstInstallId)) {
            params.putIfValid("fi", tracker.deviceInfo.firstInstallId);
        }

        // The three ad parameters are sent together or not at all.
        if (!ConfigUtils.isNullOrEmpty(tracker.deviceInfo.adCampaign) &&
                !ConfigUtils.isNullOrEmpty(tracker.deviceInfo.adGroup) &&
                !ConfigUtils.isNullOrEmpty(tracker.deviceInfo.adSource)) {
            params.putIfValid("apc", tracker.deviceInfo.adCampaign);
            params.putIfValid("apg", tracker.deviceInfo.adGroup);
            params.putIfValid("aps", tracker.deviceInfo.adSource);
        }

        params.putIfValid("lc", Locale.getDefault().toString());
        params.putIfValid("install_time", Long.valueOf(tracker.deviceInfo.installTime).toString());
        params.putIfValid("update_time", Long.valueOf(tracker.deviceInfo.updateTime).toString());
        params.putIfValid("current_device_time", Long.valueOf(ConfigUtils.clock.currentTimeMillis()).toString());
        params.putIfValid("device_type", tracker.deviceInfo.deviceType);

        params.putIfValid("custom_user_id", tracker.deviceInfo.customUserId);

        String userAgent = tracker.deviceInfo.userAgent;
        if (!ConfigUtils.isNullOrEmpty(userAgent)) {
            params.putIfValid("device_user_agent", userAgent);
        }

        // "is" is always sent, as "true" or "false", unlike most optional fields.
        if (tracker.isInstall) {
            params.putIfValid("is", "true");
        } else {
            params.putIfValid("is", "false");
        }

        // Install-only data: the install referrer as JSON, its time interval, and link referrer
        // data merged over ad referrer data, so on a shared key the link value wins. Example: ad
        // {src=x} and link {src=y} send referrer_data {"src":"y"}.
        if (tracker.isInstall) {
            if (tracker.installReferrer != null) {
                params.putIfValid("install_ref", new JSONObject(tracker.installReferrer).toString());
            }
            params.putIfValid("install_ref_timeinterval", String.valueOf(tracker.installReferrerTimeInterval));

            HashMap referrerData = new HashMap();
            HashMap adData = tracker.adReferrerData;
            if (adData != null) {
                referrerData.putAll(adData);
            }
            HashMap linkData = tracker.linkReferrerData;
            if (linkData != null) {
                referrerData.putAll(linkData);
            }
            params.putIfValid("referrer_data", new JSONObject(referrerData).toString());
        }

        // Both operands are plain reads, so the non-short-circuit & behaves like && here.
        if (tracker.isInstall &
                tracker.dtReferrer != null) {
            params.putIfValid("dt_referrer", tracker.dtReferrer);
        }

        params.putIfValid("asid_timeinterval", String.valueOf(ConfigUtils.asidTimeInterval));
        params.putIfValid("asid_scope", String.valueOf(ConfigUtils.asidScope));

        String eventKey = ConfigUtils.eventKey;
        if (!ConfigUtils.isNullOrEmpty(eventKey)) {
            params.putIfValid("ek", eventKey);
        }

        // After the params are handed to the sender, the launch URI and install flag are cleared
        // so the next session event does not repeat them.
        continuation.putAll(params);
        instance.eventSender.send(continuation);
        instance.config.apiFactory = null;
        instance.isInstall = false;
    }

    public final SharedPreferences getSessionPrefs() {
        Application application = this.application;
        // Mode 0 is private; every preference read and write in this class goes through this one
        // file.
        return application.getSharedPreferences("singular-pref-session", 0);
    }

    public final void runWhenReady(LogCacheParamsAction logCacheParamsAction) {
        // A stored stop_all_tracking flag drops the action entirely.
        if (getSessionPrefs().getBoolean("stop_all_tracking", false)) {
            return;
        }
        if (this.isReady && instance != null && this.sessionHandler != null) {
            postToWorker(new PostedAction(logCacheParamsAction, 6));
        } else {
            // When not ready, the action is retried through a ServiceHolder after 200 ms, up to 10
            // times in total; ie3 is counted on every not-ready call, including calls past the
            // cap.
            ServiceHolder holder = new ServiceHolder(this, false, logCacheParamsAction, 9);
            if (retryCount < 10) {
                this.workerThread.getHandler().postDelayed(holder, 200);
                retryCount++;
            }
            recordError("ie3");
        }
    }

    public final void postToWorker(Runnable runnable) {
        Handler handler = this.workerThread.getHandler();
        // Runnables posted here run one at a time on the worker thread, in the order they were
        // posted.
        handler.post(runnable);
    }


    /**
     * Writes the map as JSON with commit, which finishes before returning. A null map is first
     * replaced by an empty one and saved as "{}".
     */
    public final void saveGlobalProperties() {
        if (this.globalProperties == null) {
            this.globalProperties = new HashMap();
        }
        SharedPreferences.Editor editor = getSessionPrefs().edit();
        JSONObject propertiesJson = new JSONObject(this.globalProperties);
        editor.putString("global_properties", propertiesJson.toString());
        editor.commit();
    }
}
