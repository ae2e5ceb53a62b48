/*
 * Wraps one SharedPreferences file with string reads, string writes and a full clear, and the
 * constructors choose which file. The no-arg form opens the Facebook authentication token store
 * through the SDK's application context. The two-argument form opens either the Firebase app id
 * store or the Tenjin install store. For the Firebase store, a marker file in the no-backup
 * directory separates a fresh install from a restore.
 */
package ad.support

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.facebook.FacebookSdk
import java.io.File
import java.io.IOException

class PrefsStore(val prefs: SharedPreferences) {
    fun getString(key: String, defaultValue: String?): String? {
        return try {
            prefs.getString(key, defaultValue)
        } catch (e: ClassCastException) {
            Log.e("Tenjin", "Tried to retrieve value from shared prefs but got " + e.localizedMessage)
            defaultValue
        }
    }

    fun putString(key: String?, value: String?) {
        // apply writes asynchronously, while clear uses commit and blocks until the write is done.
        prefs.edit().putString(key, value).apply()
    }

    @Synchronized
    fun clear() {
        prefs.edit().clear().commit()
    }

    constructor() : this(FacebookSdk.getApplicationContext().getSharedPreferences("com.facebook.AuthenticationTokenManager.SharedPreferences", 0))

    // Mode 3 opens the Firebase Messaging store and clears it after an app restore;
    // any other mode opens the Tenjin install preferences.
    constructor(context: Context, mode: Int) : this(
        context.getSharedPreferences(
            if (mode == 3) "com.google.android.gms.appid" else "tenjinInstallPreferences",
            0
        )
    ) {
        if (mode == 3) {
            // Files in the no-backup directory are not restored with app data, so a missing marker
            // combined with non-empty prefs means the prefs came back from a restore.
            val noBackupFile = File(context.noBackupFilesDir, "com.google.android.gms.appid-no-backup")
            if (!noBackupFile.exists()) {
                try {
                    if (noBackupFile.createNewFile()) {
                        // Only the call that actually creates the marker checks and clears, so the
                        // clear runs at most once per marker. A creation failure is only logged,
                        // and the prefs stay as they are.
                        val empty = synchronized(this) { prefs.all.isEmpty() }
                        if (!empty) {
                            Log.i("FirebaseMessaging", "App restored, clearing state")
                            clear()
                        }
                    }
                } catch (e: IOException) {
                    if (Log.isLoggable("FirebaseMessaging", 3)) {
                        Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.message)
                    }
                }
            }
        }

    }
}
