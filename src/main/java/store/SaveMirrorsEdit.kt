/*
 * A DataStore edit block that stores one JSON string; pass it to the preferences edit call.
 */
package store

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

/** Writes the mirror list's JSON under the key MirrorStore reads. */
class SaveMirrorsEdit(private val json: String) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        // The whole stored value is replaced, and nothing is merged with an earlier list.
        prefs[stringPreferencesKey("KEY_MIRROR")] = json
    }
}
