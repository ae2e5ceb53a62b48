/*
 * Reads one boolean flag from a preference store named ChatPreferences.prefs, suspending until the
 * store's first snapshot is available.
 */
package app.coroutines

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import app.datastore.PreferenceStoreHolder
import kotlinx.coroutines.flow.first

class ChatPreferences(val context: Context) {

    val dataStore = PreferenceStoreHolder(context, "ChatPreferences.prefs")

    suspend fun isMessageSend(): Boolean {
        val preferences = dataStore.dataStore.data.first()
        val key = booleanPreferencesKey("IS_MESSAGE_SEND")
        // A missing key counts as false.
        return preferences[key] ?: false
    }
}
