/*
 * Serializes a mirror list to JSON with the store's Moshi, using the same List of MirrorData type
 * that readMirrors parses, and writes it through a SaveMirrorsEdit to the store's DataStore.
 */
package mirror.sync

import androidx.datastore.preferences.core.edit
import com.dalralin.android.feature.data.mirror.entity.MirrorData
import com.squareup.moshi.Types
import mirror.store.MirrorStore
import store.SaveMirrorsEdit

class SaveMirrorsBlock(
    private val repo: MirrorRepository
) {
    suspend operator fun invoke(value: List<MirrorData>) {
        val store: MirrorStore = repo.storage.value as MirrorStore
        val type = Types.newParameterizedType(MutableList::class.java, MirrorData::class.java)
        val json = store.moshi.adapter<List<MirrorData>>(type).toJson(value)
        store.dataStore.dataStore.edit(SaveMirrorsEdit(json))
    }
}
