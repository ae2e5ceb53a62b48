/*
 * Reads the stored mirror list through the repository's MirrorStore; failures there yield an empty
 * list.
 */
package mirror.sync

import com.dalralin.android.feature.data.mirror.entity.MirrorData
import mirror.store.MirrorStore

class ReadMirrorsBlock(
    private val repo: MirrorRepository
) {
    suspend operator fun invoke(): List<MirrorData> {
        return (repo.storage.value as MirrorStore).readMirrors()
    }
}
