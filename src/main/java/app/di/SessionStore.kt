/*
 * Holds the signed-in user's session as one shared instance: credentials, the login query, the
 * cookie string, the profile, and holders for events and jobs that are built on first use.
 * getInstance builds it once and restores the email and decrypted password from the application
 * prefs. autoLogin first tries the saved cookies through fetchUserProfile, then falls back to
 * getLoginToken, login and storeCookies. Cookies live in a preferences file named after the email,
 * so getUserPreferences, saveCookies and logout all depend on email being set first.
 */
package app.di

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.text.TextUtils
import android.util.Base64
import app.counters.CounterPref
import app.image.ImageLoadQueue
import app.log.Logger2
import app.model.PendingJobs
import app.chat.model.SaveStateRequest
import app.chat.model.UserProfile
import app.account.ApiClient
import app.account.HttpRequest
import app.account.ImageLoader
import app.account.IncorrectCredentialsException
import app.account.LoginException
import app.tasks.ConnectivityRunnable
import com.dalralin.android.CuApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.net.HttpCookie
import java.net.HttpURLConnection
import java.security.KeyStore
import java.util.concurrent.ConcurrentLinkedQueue
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

class SessionStore {
    /**
     * Kept as Any? and cast at each use; getUserId and setUserId read and write it, and
     * getUserPreferences derives the per-user file name from it.
     */
    @JvmField var email: Any? = null
    /**
     * Plain text in memory; saveCredentials encrypts it on write and getInstance decrypts it on
     * load.
     */
    @JvmField var password: Any? = null
    /**
     * Query string from ApiClient.getLoginToken; login may append to it before sending it.
     */
    @JvmField var loginQuery: Any? = null
    /**
     * Semicolon-joined name=value pairs built by storeCookies, or null after logout; autoLogin
     * reloads it from the user preferences.
     */
    @JvmField var cookies: Any? = null
    @JvmField var counters: Any? = null
    @JvmField var jobs: Any? = null
    /** The search filter that the filter sheet edits and getusers / matchOrNot send. */
    @JvmField var searchFilter = app.chat.model.PhotoQueue()
    /**
     * Assigned before parse runs; after a failed fetch it is cleared only when fetchUserProfile
     * gets true.
     */
    @JvmField var profile: Any? = null
    /**
     * A MutableStateFlow created by getInstance; fetchUserProfile publishes the profile or null to
     * it.
     */
    @JvmField var profileFlow: Any? = null
    @JvmField var appContext: Any? = null

    constructor()

    /**
     * The lock is this store's monitor, so concurrent calls run one at a time over the shared
     * pending and ready queues.
     */
    @Synchronized
    fun fetchEvents() {
        val uri =
            "https://" + CuApplication.host + "/data.svc/getevents?MsgMaxLen=1000"
        val httpRequest = HttpRequest(uri)
        httpRequest.logTag = "getevents"
        val newEvents: String = httpRequest.execute().readBody()

        // The loop below drains whatever parseEvents left in q.pending.
        val q = getCounters()
        q.parseEvents(newEvents)

        var s: SaveStateRequest?
        while (q.pending.poll().also { s = it } != null) {
            val msg = s
            // Подгружаем фото пользователя из события.
            if (msg != null && msg.user != null) {
                val user = msg.user!!
                val photoUrl = user.photoUrl
                // A missing photo URL or a failed thumbnail load both leave photo null rather than
                // stopping the loop.
                if (photoUrl == null) {
                    user.photo = null
                } else {
                    try {
                        user.photo = ImageLoader.loadThumbCached(
                            user.photoKey,
                            true,
                            photoUrl,
                        )
                    } catch (t: IOException) {
                        user.photo = null
                    }
                }
            }

            // Only events whose user has an id move to ready; the rest are dropped.
            if (msg != null && msg.user != null && msg.user!!.id != null) {
                q.ready.add(msg)
            }
        }
    }

    /**
     * Returns true after getmyprofile is fetched, parsed and published. Any exception is logged
     * and gives false, and when b is true the profile and flow are also cleared to null; b must
     * not be null when the fetch fails.
     */
    fun fetchUserProfile(b: Boolean?): Boolean {
        var result = false
        val flow: MutableStateFlow<Any?> = profileFlow as MutableStateFlow<Any?>
        try {
            val app = appContext as CuApplication
            val jsonString = HttpRequest("https://" + CuApplication.customDomainMobile + "/data.svc/getmyprofile").execute().readBody()
            val json = JSONObject(jsonString)
            val userProfile = UserProfile()
            profile = userProfile
            userProfile.parse(json)
            flow.value = profile
            result = true
        } catch (ex: Exception) {
            Logger2.logger.error("Can't get user profile info (" + ex.message + ")")
            if (b!!) {
                profile = null
                flow.value = null
            }
            result = false
        }
        return result
    }

    /**
     * Reports through callback: 1 when a network is connected and app.isSignedIn accepts email, 3
     * when no network is active; otherwise a ConnectivityRunnable on a new thread takes over the
     * callback.
     */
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

    /**
     * Runs only while getJobs().state is 1. It adds an entry with the profile's userId and whether
     * its status equals 1, then flushes; any exception, including a profile that isn't a
     * UserProfile, is logged.
     */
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
                Logger2.log(e)
            }
        }
    }

    /**
     * Returns false without a network call when loginQuery is null. Otherwise it makes the query
     * ask to be remembered, sends it through fetchHeaders and returns whether the response set
     * cookies; exceptions give false. Example: "a=1" becomes "a=1&remember=on", and a second call
     * leaves it as is.
     */
    fun login(): Boolean {
        val query = loginQuery as String? ?: return false
        if (!query.contains("remember")) {
            loginQuery = (loginQuery as String) + "&remember=on"
        }
        return try {
            storeCookies(ApiClient.fetchHeaders(loginQuery as String))
        } catch (e: Exception) {
            Logger2.log(e)
            false
        }
    }

    fun getUserId(): String? = email as String?

    fun setUserId(value: String?) {
        email = value
    }

    fun getPassword(): String? = password as String?

    fun setPassword(value: String?) {
        password = value
    }

    /**
     * Throws if no profile has been loaded, since the cast is to a non-null type.
     */
    fun getProfile(): UserProfile = profile as UserProfile

    /**
     * Logs in with the saved user on a worker thread: by the saved cookies when they still work,
     * else by login and password; the callback gets 1 for wrong credentials, 2 for other errors.
     */
    fun autoLogin(callback: AutoLoginCallback) {
        Thread {
            cookies = getUserPreferences().getString("cookies", null)
            // fetchUserProfile(true) clears profile on failure, so a stale profile doesn't outlive
            // a failed cookie check.
            if (cookies == null || !fetchUserProfile(true)) {
                val userId = getUserId()
                val pass = getPassword()
                // Missing saved credentials are reported as wrong credentials, code 1.
                if (userId == null || pass == null) {
                    callback.onError(1)
                    return@Thread
                }
                try {
                    loginQuery = ApiClient.getLoginToken(userId, pass)
                } catch (e: IncorrectCredentialsException) {
                    callback.onError(1)
                    return@Thread
                } catch (e: LoginException) {
                    callback.onError(2)
                    return@Thread
                }
                // With a fresh token, login stores new cookies before the profile is fetched
                // again.
                if (!login() || !fetchUserProfile(true)) {
                    callback.onError(2)
                    return@Thread
                }
            }
            callback.onSuccess()
        }.start()
    }

    /**
     * The name is "user_" plus the email, with characters such as | ? * < > : / quotes and
     * brackets replaced by "_". For example, "a/b" gives "user_a_b".
     */
    fun getUserPreferences(): SharedPreferences {
        val app = appContext as CuApplication

        return app.getSharedPreferences(
            "user_" + ((email as String?)?.replace(Regex("[|?*<\":>+\\[\\]/']"), "_") ?: ""),
            Context.MODE_PRIVATE,
        )
    }

    /**
     * Creates the jobs holder on the first call and returns the same one afterwards.
     */
    fun getJobs(): PendingJobs {
        if (jobs == null) jobs = PendingJobs()

        return jobs as PendingJobs
    }

    /**
     * On the first call this builds the holder with empty concurrent queues and four CounterPref
     * objects, then loads each from the application preferences; later calls return the same
     * object.
     */
    fun getCounters(): ImageLoadQueue {
        if (counters == null) {
            counters = ImageLoadQueue()

            val q = counters as ImageLoadQueue
            // pending and ready must exist before fetchEvents polls and adds to them.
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

    /**
     * Clears the password but keeps email, so saveCredentials stores the email with no password
     * and the next getInstance restores the user without one. renewAnalyticsId runs on an IO
     * coroutine that is not awaited.
     */
    fun logout() {
        password = null

        saveCredentials()

        val app = CuApplication.getInstance()
        CoroutineScope(Dispatchers.IO).launch { app.renewAnalyticsId() }

        // Clear the cookies.
        cookies = null

        // Writes null under "cookies" in this user's file, which removes the entry, so autoLogin
        // must fall back to credentials.
        saveCookies()
    }

    /**
     * Posts {"data":{"language":value},"property":"language"} to saveprofile and returns the
     * response's success flag. On success the response's cookies replace the stored ones; a body
     * that isn't JSON or lacks success throws JSONException.
     */
    @Throws(JSONException::class)
    fun setLanguage(value: String): Boolean {
        val args = JSONObject().put("language", value)
        val payload = JSONObject()

        payload.put("data", args)
        payload.put("property", "language")

        val request = HttpRequest("https://" + CuApplication.customDomainMobile + "/Data.svc/saveprofile")
        request.method = "POST"
        request.setJsonBody(payload)
        val response = request.execute()
        val result = JSONObject(response.readBody()).getBoolean("success")
        if (result) {
            storeCookies((response.connection as HttpURLConnection).headerFields)
        }
        return result
    }

    /**
     * Writes to app.prefs, the same store getInstance reads; a null password is written as null,
     * which removes the key.
     */
    fun saveCredentials() {
        val app = appContext as CuApplication

        app.prefs
            .edit()
            .putString("email", email as String?)
            // The password that the auto log-in falls back to, encrypted by a key of the Android Keystore.
            .putString("password", (password as String?)?.let { encrypt(it) })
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
        // Only the header key spelled exactly "Set-Cookie" is read.
        headers["Set-Cookie"]?.let { cookieHeaders: List<String?> ->
            if (cookieHeaders.isNotEmpty()) {
                val toCookies = ArrayList<String?>()

                // A header that HttpCookie.parse rejects is logged and skipped; the other headers
                // still count.
                for (header in cookieHeaders) try {
                    for (cookie in HttpCookie.parse(header)) {
                        Logger2.logger.debug(
                            "cookies: " + cookie.name,
                        )

                        toCookies.add(cookie.name + "=" + cookie.value)
                    }
                } catch (ex: Exception) {
                    Logger2.log(ex)
                }

                // Add the client info cookie.
                toCookies.add(ApiClient.clientInfoCookie)

                // Example: cookies a=1 and b=2 give "a=1;b=2;" followed by the client info cookie.
                cookies = TextUtils.join(";", toCookies)

                saveCookies()

                // True even if every header failed to parse, since the client info cookie is still
                // added.
                return true
            }
        }
        return false
    }

    /**
     * Writes the current cookies string to the current email's preferences; null removes the
     * entry.
     */
    fun saveCookies() {
        getUserPreferences()
            .edit()
            .putString("cookies", cookies as String?)
            .apply()
    }

    companion object {
        @Volatile
        private var instance: SessionStore? = null

        @JvmStatic
        fun getInstance(): SessionStore {
            // we use double check lock to make sure the instance is singleton
            var store = instance
            if (store == null) {
                synchronized(SessionStore::class.java) {
                    store = instance
                    if (store == null) {
                        // All fields are set before the volatile write to instance, so a thread
                        // that reads a non-null instance sees them filled.
                        val created = SessionStore()
                        created.profileFlow = MutableStateFlow<Any?>(null)
                        created.appContext = CuApplication.getInstance()
                        // The user that an earlier run saved is the one the next start logs in again.
                        created.email = CuApplication.getInstance().prefs.getString("email", null)
                        // decrypt may write an encrypted form back to prefs when the stored text
                        // isn't valid ciphertext.
                        created.password = CuApplication.getInstance().prefs.getString("password", null)?.let { decrypt(it) }
                        instance = created
                        store = created
                    }
                }
            }
            return store!!
        }

        /** The Android Keystore's key that encrypts the saved password, generated at its first use. */
        private fun passwordKey(): SecretKey {
            // The Android provider is loaded with no parameter. An existing key under the alias
            // "password" is reused, so encrypt and decrypt share one key.
            val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
            (keyStore.getKey("password", null) as SecretKey?)?.let { return it }
            // An AES key restricted to GCM with no padding, matching the AES/GCM/NoPadding cipher
            // in encrypt and decrypt.
            val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
            generator.init(
                KeyGenParameterSpec.Builder("password", KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .build(),
            )
            return generator.generateKey()
        }

        /** Base64 of the IV (12 bytes) and the AES/GCM ciphertext of [value]. */
        @JvmStatic
        fun encrypt(value: String): String {
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            // Initialized without an IV, so the cipher generates a fresh one for each call, which
            // is read back through cipher.iv.
            cipher.init(Cipher.ENCRYPT_MODE, passwordKey())
            // GCM appends its authentication tag to doFinal's output, so the tag travels after the
            // ciphertext.
            return Base64.encodeToString(cipher.iv + cipher.doFinal(value.toByteArray()), Base64.NO_WRAP)
        }

        /** The saved password; one that an older version saved in plain text is read as it is and saved encrypted. */
        @JvmStatic
        fun decrypt(value: String): String = try {
            val bytes = Base64.decode(value, Base64.NO_WRAP)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            // The first 12 bytes are the IV and the tag is 128 bits, matching the layout encrypt
            // writes.
            cipher.init(Cipher.DECRYPT_MODE, passwordKey(), GCMParameterSpec(128, bytes, 0, 12))
            String(cipher.doFinal(bytes, 12, bytes.size - 12))
        } catch (e: Exception) {
            CuApplication.getInstance().prefs.edit().putString("password", encrypt(value)).apply()
            value
        }
    }
}
