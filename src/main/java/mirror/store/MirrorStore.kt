/*
 * Reads the stored mirror list from a preferences DataStore file, where it is kept as a JSON
 * string under KEY_MIRROR and parsed with Moshi.
 */
package mirror.store

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.dalralin.android.feature.data.mirror.entity.MirrorData
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import app.datastore.PreferenceStoreHolder
import kotlinx.coroutines.flow.firstOrNull

class MirrorStore(
    private val ctx: Context,
    val moshi: Moshi
) {
    val dataStore: PreferenceStoreHolder = PreferenceStoreHolder(ctx, "MirrorPreferences.prefs")

    suspend fun readMirrors(): List<MirrorData> {
        // Any thrown failure, such as a read error or malformed JSON, is caught and becomes an
        // empty list, as do a missing or blank value.
        return try {
            val prefs: Preferences? = dataStore.dataStore.data.firstOrNull()
            val raw: String? = prefs?.get(stringPreferencesKey("KEY_MIRROR"))
            if (raw.isNullOrBlank()) return emptyList()
            val type = Types.newParameterizedType(MutableList::class.java, MirrorData::class.java)
            moshi.adapter<List<MirrorData>>(type).fromJson(raw) ?: emptyList()
        } catch (_: Throwable) {
            emptyList()
        }
    }
}
