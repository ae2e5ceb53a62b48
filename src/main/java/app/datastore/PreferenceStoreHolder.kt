/*
 * Gives each holder a Preferences DataStore for a named file. The holder takes the
 * preferencesDataStore delegate for that name from PreferenceStoreRegistry, or creates and
 * registers a new one. A corrupt file is replaced by empty preferences, no migrations run, and the
 * store works in its own IO scope whose SupervisorJob keeps one failed child from cancelling the
 * others.
 */
package app.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class PreferenceStoreHolder(context: Context, fileName: String) {

    val dataStore: DataStore<Preferences>

    init {
        // One delegate per store name, shared by all holders of that name.
        val delegates = PreferenceStoreRegistry.delegates
        var delegate = delegates[fileName]
        if (delegate == null) {
            val created = preferencesDataStore(
                fileName,
                ReplaceFileCorruptionHandler { emptyPreferences() },
                { emptyList() },
                CoroutineScope(Dispatchers.IO + SupervisorJob())
            )
            delegates[fileName] = created
            delegate = created
        }
        // Reading the delegate builds its DataStore on the first read and returns that same
        // instance on later reads, so every holder of one name ends up with one shared store.
        dataStore = (delegate as ReadOnlyProperty<Context, DataStore<Preferences>>)
            .getValue(context, storeProperties[0])
    }

    companion object {
        private val storeProperties: Array<KProperty<*>> =
            arrayOf(PreferenceStoreHolder::dataStore)
    }
}
