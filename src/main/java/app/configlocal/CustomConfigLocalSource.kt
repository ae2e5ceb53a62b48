/*
 * Keeps the config as one JSON string in a preferences DataStore named CustomConfig.prefs. read
 * takes the current snapshot once, and save replaces or removes that string.
 */
package app.configlocal

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.datastore.PreferenceStoreHolder
import kotlinx.coroutines.flow.first

/** The custom config kept on the device, in the application's context. */
class CustomConfigLocalSource(@JvmField val context: Context) {
    /** The preferences DataStore holding the config as JSON under KEY_CONFIG. */
    @JvmField val repository = PreferenceStoreHolder(context, "CustomConfig.prefs")

    /** The stored JSON, or null when none is stored. */
    suspend fun read(): String? = repository.dataStore.data.first()[KEY_CONFIG]

    /** Stores [json]; null removes the stored config. */
    suspend fun save(json: String?) {
        // edit applies the change as one transaction, so a read after save returns the new JSON or
        // null.
        repository.dataStore.edit { if (json == null) it.remove(KEY_CONFIG) else it[KEY_CONFIG] = json }
    }

    companion object {
        private val KEY_CONFIG = stringPreferencesKey("KEY_CONFIG")
    }
}
