package app.di

import android.net.Uri
import androidx.lifecycle.lifecycleScope
import app.ads2.Analytics
// Singular's start (see below): import app.media2.MediaUrlUpdater2
// import app.bundle.KindedCallbackAdapter
// import app.valvabex.MultiCallbackHandler
import app.tracker.TrackerManager
// import app.tracker.SessionHolder
import app.tracking.internal.ConfigUtils
// import app.tracking.internal.DeepLinkState
// import app.tracking.internal.SessionTracker
// import app.tracking.internal.TaskRunnable
import com.dalralin.android.SplashActivity
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import java.io.IOException

suspend internal fun SplashStartupFlow(owner: SplashActivity) {
    // Waits at most 5000 ms for the block; on timeout the flow carries on anyway.
    withTimeoutOrNull(5000L) { SplashTimeoutBlock() }

    // When not loaded, the next screen opens only outside the GDPR flow; when loaded it always
    // opens.
    if (!owner.getLoaded().value) {
        if (!AppConfig.gdprFlow) {
            owner.getCuApplication().openNext(owner)
        }
    } else {
        owner.getCuApplication().openNext(owner)
    }

    val intent = owner.getIntent()
    if (intent != null) {
        owner.setNeedBonus(intent.getBooleanExtra("needBonus", false))
        if (owner.getNeedBonus()) {
            Analytics.logEvent(null, "notification_bonus_clicked")
        }

        val data = intent.getData()
        if (data != null) {
            val path = data.getPath()
            if (path != null) {
                // Prefixes are checked in order, so the first match sets the tab; unknown paths
                // leave the tab unchanged.
                if (path.startsWith("/search")) {
                    owner.setStartTab(2)
                } else if (path.startsWith("/profile")) {
                    // For "/profile/abc" the split gives ["", "profile", "abc"], so index 2 holds
                    // the public id; shorter paths leave the tab unset.
                    val split = path.split("/".toRegex())
                    val trimmed = split.dropLastWhile { it.isEmpty() }
                    val segments = trimmed.toTypedArray()
                    if (segments.size >= 3) {
                        owner.setPublicId(segments[2])
                        owner.setStartTab(6)
                    }
                } else if (path.startsWith("/upgrade")) {
                    owner.setStartTab(2)
                    owner.setUpgradeVariant(1)
                } else if (path.startsWith("/chat")) {
                    owner.setStartTab(5)
                } else if (path.startsWith("/brivofen")) {
                    owner.setStartTab(3)
                } else if (path.startsWith("/liked")) {
                    owner.setStartTab(8)
                } else if (path.startsWith("/matched")) {
                    owner.setStartTab(9)
                } else if (path.startsWith("/visitors")) {
                    owner.setStartTab(7)
                } else if (path.startsWith("/myprofile/edit")) {
                    owner.setStartTab(11)
                }
            }
        }

        // The notification extras are used only when no deep link path chose a tab.
        if (owner.getStartTab() == -1) {
            // A push's data comes as strings (FcmMessagingService copies it), an event notification's id as an int.
            val notificationId = intent.getIntExtra("notificationId", intent.getStringExtra("notificationId")?.toIntOrNull() ?: -1)
            owner.setPublicId(intent.getStringExtra("publicId"))
            // notificationId 1..4 map to matched, messages, liked and visitors; a present publicId
            // sends 1, 3 and 4 to tab 6 and 2 to tab 10; other ids give -1.
            owner.setStartTab(if (notificationId != 1) {
                if (notificationId != 2) {
                    if (notificationId != 3) {
                        if (notificationId != 4) -1
                        else {
                            Analytics.logEvent(null, "notification_visitors_clicked")
                            if (owner.getPublicId() == null) 7 else 6
                        }
                    } else {
                        Analytics.logEvent(null, "notification_liked_clicked")
                        if (owner.getPublicId() != null) 6 else 8
                    }
                } else {
                    Analytics.logEvent(null, "notification_messages_clicked")
                    if (owner.getPublicId() == null) 5 else 10
                }
            } else {
                Analytics.logEvent(null, "notification_matched_clicked")
                if (owner.getPublicId() != null) 6 else 9
            })
        }
    }

    // The block below is the Singular SDK's start (its config with the push token, deep link and
    // referrer, then its session tracker), inlined. The Singular SDK is not served and its copy in
    // app/tracking/internal lacks some 45 of the SDK's classes, so the block stays out with it.
    /*
    val intent2 = owner.getIntent()
    val trackerManager = TrackerManager("YOUR_API_KEY", "YOUR_API_SECRET")
    val pushToken = owner.getCuApplication().getPushToken()
    if (pushToken != null) {
        trackerManager.setSettings(pushToken)
    }

    val callbackAdapter = KindedCallbackAdapter(13)
    // An existing install state is kept; a new one is set only when none exists.
    if (trackerManager.getInstallState() == null) {
        trackerManager.setInstallState(MediaUrlUpdater2(17))
    }

    trackerManager.setDeviceDataSource(callbackAdapter)
    trackerManager.setInstallSentTime(10L)

    if (intent2 != null) {
        val data2 = intent2.getData()
        trackerManager.setAnalyticsRepo(data2)
        // Sending is enabled only for a VIEW intent that carries data.
        if (trackerManager.getAnalyticsRepo() != null && "android.intent.action.VIEW" == intent2.getAction()) {
            trackerManager.setSending(true)
        }

        if (MultiCallbackHandler.getCachedInstance() == null) {
            MultiCallbackHandler.setCachedInstance(MultiCallbackHandler(11, false))
        }
        val cachedInstance = MultiCallbackHandler.getCachedInstance()
        // The referrer Uri extra wins; the name extra is parsed only when that is absent, and a
        // blank name gives null.
        var stringExtra = intent2.getParcelableExtra("android.intent.extra.REFERRER") as Uri?
        if (stringExtra == null) {
            val stringExtra2 = intent2.getStringExtra("android.intent.extra.REFERRER_NAME")
            stringExtra = if (ConfigUtils.isBlank(stringExtra2)) null else Uri.parse(stringExtra2)
        }
        cachedInstance.setTarget(stringExtra)
    }

    var deepLinkData: Uri? = null
    if (intent2 != null) {
        deepLinkData = intent2.getData()
    }

    if (deepLinkData != null) {
        trackerManager.setApiFactory(deepLinkData)
    }

    try {
        val apiKey = trackerManager.getApiKey()
        // Whether a session existed is saved before it is replaced, because deep link processing
        // below depends on it.
        SessionHolder.setWasActive(SessionHolder.getSession() != null)
        // A key ending in "_sl" is stored as the session key; the tracker is then copied without
        // that suffix.
        if (apiKey.endsWith("_sl")) {
            ConfigUtils.setSessionKey(apiKey)
        }

        val copyWithoutSlSuffix = TrackerManager.copyWithoutSlSuffix(trackerManager)
        SessionHolder.setSession(SessionTracker.getInstance(owner, copyWithoutSlSuffix))
        if (SessionHolder.getWasActive()) {
            DeepLinkState.getInstance()
            val session = SessionHolder.getSession()
            var shouldProcessDeepLink = true
            // Without a config deep link the task is posted only when a referrer target was
            // cached.
            if (session.getConfig().getDeepLinkUri() == null) {
                if (MultiCallbackHandler.getCachedInstance() == null) {
                    MultiCallbackHandler.setCachedInstance(MultiCallbackHandler(11, false))
                }
                val cachedInstance2 = MultiCallbackHandler.getCachedInstance()
                shouldProcessDeepLink = cachedInstance2.getTarget() != null
            }

            if (shouldProcessDeepLink) {
                session.postToWorker(TaskRunnable(session))
            }
        }
    } catch (e: Throwable) {
        // IO failures also clear the session; other failures keep it and are logged with a
        // different code.
        if (e is IOException) {
            ConfigUtils.logException(e)
            SessionTracker.recordError("e24")
            SessionHolder.setSession(null)
        } else {
            SessionTracker.recordError("e25")
            ConfigUtils.logException(e)
        }
    }

    */

    val sessionStore = owner.userAuth
    val userId = sessionStore.getUserId()
    // Stored credentials need a user id plus either a password or saved cookies.
    if (userId != null &&
        (sessionStore.getPassword() != null ||
                sessionStore.getUserPreferences().getString("cookies", null) != null)
    ) {
        owner.lifecycleScope.launch { owner.autoLoginCoroutine() }
    } else if (owner.getCuApplication().getLastUserId() == -1L) {
        owner.lifecycleScope.launch { AutoLoginFlow(owner) }
    } else {
        Analytics.logEvent(null, "splash_noRegistration")
        owner.lifecycleScope.launch { RegisterFlow(owner) }
    }
}
