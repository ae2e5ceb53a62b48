/*
 * Reads one boolean flag from a named preference store, telling whether the first reward was
 * displayed.
 */
package adpreferences

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import app.datastore.PreferenceStoreHolder
import kotlinx.coroutines.flow.first

class DataStoreAdPreferences(private val context: Context) : AdPreferences {
    val dataStore = PreferenceStoreHolder(context, "AdPreferences.prefs")

    override suspend fun isFirstRewardDisplayed(): Boolean {
        // Takes one snapshot and stops collecting; an absent key gives false.
        return dataStore.dataStore.data.first()
            ?.get(booleanPreferencesKey("IS_FIRST_REWARD_DISPLAYED"))
            ?: false
    }
}
