package app.di

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.viewbinding.ViewBinding
import app.callbacks.ViewCallbacks
import app.classes.ClassDescriptorHolder
import app.counters.CounterPref
import app.declarations.NestedDeclaration
import app.descriptors.ContainingDeclaration
import app.deserialization.Components
import app.deserialization.ContextHolder
import app.deserialization.MetadataDeserializer
import app.image.ImageLoadQueue
import app.holder.DataHolder
import app.log.Logger2
import app.metadata.MetadataVersion
import app.metadata.NameResolver
import app.metadata.VersionTable
import app.model.PendingJobs
import app.chat.model.SaveStateRequest
import app.chat.model.UserProfile
import app.account.ApiClient
import app.account.HttpRequest
import app.account.ImageLoader
import app.parsing.SettingsParser
import app.predraw.PreDrawHook
import app.settings.CacheMode
import app.settings.CachedSettings
import app.tasks.ConnectivityRunnable
import app.time.Clock
import app.transition.TransitionHelper
import app.types.TypeTable
import app.updates.UpdateListener
import app.codec.ViewUtils
import com.bumptech.glide.d_2
import com.dalralin.android.CuApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.HttpCookie
import java.net.HttpURLConnection
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

class SessionStore : ViewBinding {
    var email: Any? = null
    var password: Any? = null
    var loginQuery: Any? = null
    var cookies: Any? = null
    var counters: Any? = null
    var jobs: Any? = null
    var profile: Any? = null
    var profileFlow: Any? = null
    var appContext: Any? = null

    constructor()

    constructor(
        components: Components,
        nameResolver: NameResolver,
        containingDeclaration: ContainingDeclaration,
        typeTable: TypeTable?,
        versionRequirementTable: VersionTable,
        metadataVersion: MetadataVersion,
        classHolder: ClassDescriptorHolder?,
        outerContext: ContextHolder?,
        typeParameters: List<*>
    ) {
        this.email = components
        this.password = nameResolver
        this.loginQuery = containingDeclaration
        this.cookies = typeTable
        this.counters = versionRequirementTable
        this.jobs = metadataVersion
        this.profile = classHolder

        val containerId: String = "Deserializer for \"" + containingDeclaration.getName() + "\""
        val containerPresentation = if (classHolder == null) "[container not found]" else
            ("Class '" + classHolder.classId().fqName().asString() + "'")

        this.profileFlow = ContextHolder(
            this,
            outerContext,
            typeParameters,
            containerId,
            containerPresentation,
        )
        this.appContext = MetadataDeserializer(this)
    }

    override fun getRoot(): View = email as View

    @Synchronized
    fun fetchEvents() {
        val uri =
            "https://" + CuApplication.host + "/data.svc/getevents?MsgMaxLen=1000"
        val httpRequest = HttpRequest(uri)
        httpRequest.tag = "getevents"
        val newEvents: String = httpRequest.execute().readBody()

        val q = getCounters()
        q.parseEvents(newEvents)

        var s: SaveStateRequest?
        while (q.pending.poll().also { s = it } != null) {
            val msg = s
            // Подгружаем фото пользователя из события.
            if (msg != null && msg.user != null) {
                val user = msg.user!!
                val photoUrl = user.photoUrl
                if (photoUrl == null) {
                    user.photo = null
                } else {
                    try {
                        user.photo = ImageLoader.load(
                            user.photoKey,
                            true,
                            photoUrl,
                        )
                    } catch (t: IOException) {
                        user.photo = null
                    }
                }
            }

            if (msg != null && msg.user != null && msg.user!!.id != null) {
                q.ready.add(msg)
            }
        }
    }

    fun loadCachedSettings(e: CacheMode): CachedSettings? {
        try {
            if (CacheMode.SKIP_CACHE_LOOKUP === e) {
                return null
            }

            val cachedSettings: JSONObject = (counters as DataHolder).readJson() ?: run {
                if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                    Log.d("FirebaseCrashlytics", "No cached settings data found.", null)
                }
                return null
            }

            val parsedSettings = (loginQuery as SettingsParser).parseSettings(cachedSettings)

            logJson("Loaded cached settings: ", cachedSettings)

            val currentTimeMillis = (cookies as Clock).run { System.currentTimeMillis() }

            if (CacheMode.IGNORE_CACHE_EXPIRATION !== e) {
                // We might get a cache hit even if the cache has expired if cache expiration is turned off, but if it is enabled,
                // we can not use expired settings.
                if (parsedSettings!!.expiresAtMillis < currentTimeMillis) {
                    if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                        Log.v("FirebaseCrashlytics", "Cached settings have expired.", null)
                    }
                    return null
                }
            }

            if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                Log.v("FirebaseCrashlytics", "Returning cached settings.", null)
            }

            return parsedSettings
        } catch (e: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to get cached settings", e)
            return null
        }
    }

    fun fetchUserProfile(b: Boolean?): Boolean {
        var result = false
        val flow: MutableStateFlow<Any?> = profileFlow as MutableStateFlow<Any?>
        try {
            val app = appContext as CuApplication
            val jsonString = d_2.u(app.profileUrl, app.profileQuery)
            val json = JSONObject(jsonString)
            val userProfile = UserProfile()
            profile = userProfile
            userProfile.parse(json)
            flow.value = profile
            result = true
        } catch (ex: Exception) {
            Logger2.tree.error("Can't get user profile info (" + ex.message + ")")
            if (b!!) {
                profile = null
                flow.value = null
            }
            result = false
        }
        return result
    }

    fun copy(
        declaration: ContainingDeclaration,
        typeParameterProtos: List<*>,
        nameResolver: NameResolver,
        typeTable: TypeTable?,
        versionRequirementTable: VersionTable,
        metadataVersion: MetadataVersion,
    ): SessionStore {
        return if ((metadataVersion.major == 1 && metadataVersion.minor >= 4) ||
            metadataVersion.major > 1
        ) {
            versionRequirementTable
        } else {
            counters as VersionTable
        }.let {
            SessionStore(
                email as Components,
                nameResolver,
                declaration,
                typeTable,
                it,
                metadataVersion,
                profile as ClassDescriptorHolder?,
                profileFlow as ContextHolder?,
                typeParameterProtos,
            )
        }
    }

    fun checkNetwork(callback: ResultCallback) {
        val app = appContext as CuApplication

        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val activeNetwork = cm.activeNetworkInfo

        if (activeNetwork != null && activeNetwork.isConnected) {
            if (app.isSignedIn(email as String?)) {
                callback.onProgress(1)
            } else {
                val connectivityRunnable =
                    ConnectivityRunnable(14, this, callback)

                Thread(connectivityRunnable).start()
            }
        } else {
            callback.onProgress(3)
        }
    }

    fun flushPending() {
        if (getJobs().state == 1) {
            try {
                getJobs().add(
                    4,
                    (profile as UserProfile).userId,
                    (profile as UserProfile).status == 1,
                )
                getJobs().flush()
            } catch (e: Exception) {
                Logger2.logError(e)
            }
        }
    }

    fun login(): Boolean {
        val query = loginQuery as String? ?: return false
        if (!query.contains("remember")) {
            loginQuery = (loginQuery as String) + "&remember=on"
        }
        return try {
            storeCookies(ApiClient.fetchHeaders(loginQuery as String))
        } catch (e: Exception) {
            Logger2.logError(e)
            false
        }
    }

    fun getUserPreferences(): SharedPreferences {
        val app = appContext as CuApplication

        return app.getSharedPreferences(
            "user_" + ((email as String?)?.replace(Regex("[|?*<\":>+\\[\\]/']"), "_") ?: ""),
            Context.MODE_PRIVATE,
        )
    }

    fun getCurrentSettings(): CachedSettings? {
        return (profileFlow as AtomicReference<CachedSettings?>).get()
    }

    fun getJobs(): PendingJobs {
        if (jobs == null) jobs = PendingJobs()

        return jobs as PendingJobs
    }

    fun getCounters(): ImageLoadQueue {
        if (counters == null) {
            counters = ImageLoadQueue()

            val q = counters as ImageLoadQueue
            q.pending = ConcurrentLinkedQueue<SaveStateRequest>()
            q.ready = ConcurrentLinkedQueue<SaveStateRequest>()
            q.likedCounter = CounterPref(
                "likedCount",
                "likedHold",
                "likedCount",
            )
            q.likedYouMatchedCounter = CounterPref(
                "likedYouMatchedCount",
                "likedYouMatchedHold",
                "likedYouMatchedCount",
            )
            q.msgCounter = CounterPref(
                "msgCount",
                "msgHold",
                "msgCount",
            )
            q.visitorsCounter = CounterPref(
                "visitorsCount",
                "visitorsHold",
                "visitorsCount",
            )
            q.app = CuApplication.getInstance()

            val pref = (q.app as CuApplication).preferences()

            (q.likedCounter as CounterPref).load(pref)
            (q.likedYouMatchedCounter as CounterPref).load(pref)
            (q.msgCounter as CounterPref).load(pref)
            (q.visitorsCounter as CounterPref).load(pref)
        }
        return counters as ImageLoadQueue
    }

    fun logout() {
        password = null

        saveCredentials()

        val app = CuApplication.getInstance()
        CoroutineScope(Dispatchers.IO).launch { app.renewAnalyticsId() }

        // Clear the cookies.
        cookies = null

        saveCookies()
    }

    @Throws(JSONException::class)
    fun setLanguage(value: String): Boolean {
        val args = JSONObject().put("language", value)
        val payload = JSONObject()

        payload.put("data", args)
        payload.put("property", "language")

        val response = d_2.G(
            payload,
        )
        val result = JSONObject(response.readBody()).getBoolean("success")
        if (result) {
            storeCookies((response.connection as HttpURLConnection).headerFields)
        }
        return result
    }

    fun saveCredentials() {
        val app = appContext as CuApplication

        app.prefs
            .edit()
            .putString("email", email as String?)
            .putString("password", password as String?)
            .apply()
    }

    /**
     * Decodes the cookies from the specified [headers] and saves them.
     *
     * @param headers The map of the response headers
     *
     * @return `true` if the headers contain cookies, otherwise `false`.
     */
    fun storeCookies(headers: Map<String?, MutableList<String?>?>): Boolean {
        headers["Set-Cookie"]?.let { cookieHeaders: List<String?> ->
            if (cookieHeaders.isNotEmpty()) {
                val toCookies = ArrayList<String?>()

                for (header in cookieHeaders) try {
                    for (cookie in HttpCookie.parse(header)) {
                        Logger2.tree.debug(
                            "cookies: " + cookie.name,
                        )

                        toCookies.add(cookie.name + "=" + cookie.value)
                    }
                } catch (ex: Exception) {
                    Logger2.logError(ex)
                }

                // Add the client info cookie.
                toCookies.add(ApiClient.clientInfoCookie)

                cookies = TextUtils.join(";", toCookies)

                saveCookies()

                return true
            }
        }
        return false
    }

    fun saveCookies() {
        getUserPreferences()
            .edit()
            .putString("cookies", cookies as String?)
            .apply()
    }

    fun detachViews() {
        synchronized(loginQuery!!) {
            (jobs as AtomicBoolean).set(false)

            val view = if ((appContext as WeakReference<*>?) != null
            ) ((appContext as WeakReference<View?>).get() as View?) else null

            if (view != null) {
                val callbacks = password as ViewCallbacks?

                callbacks!!.dispatch(
                    null,
                    TransitionHelper(1, view),
                )

                ViewUtils.detachListener(view, counters as PreDrawHook)
            }

            for (b in cookies as ArrayList<UpdateListener?>) {
                b!!.dispose()
            }

            (profile as AtomicBoolean).set(false)
        }
    }

    companion object {
        @Volatile
        private var instance: SessionStore? = null

        fun logJson(prefix: String?, json: JSONObject) {
            val message = StringBuilder(prefix).append(json.toString()).toString()
            if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                Log.d("FirebaseCrashlytics", message, null)
            }
        }

        /**
         * Copies [store] for another declaration and type parameters, keeping the other state.
         */
        fun copyWithTypes(
            store: SessionStore,
            declaration: NestedDeclaration,
            list: List<*>,
        ): SessionStore {
            return store.copy(
                declaration,
                list,
                store.password as NameResolver,
                store.cookies as TypeTable?,
                store.counters as VersionTable,
                store.jobs as MetadataVersion,
            )
        }

        fun getInstance(): SessionStore {
            // we use double check lock to make sure the instance is singleton
            var store = instance
            if (store == null) {
                synchronized(SessionStore::class.java) {
                    store = instance
                    if (store == null) {
                        val created = SessionStore()
                        created.profileFlow = MutableStateFlow<Any?>(null)
                        created.appContext = CuApplication.getInstance()
                        instance = created
                        store = created
                    }
                }
            }
            return store!!
        }
    }
}
