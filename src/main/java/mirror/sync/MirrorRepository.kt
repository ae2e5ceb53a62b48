/*
 * Gives access to stored mirrors and runs the mirror validation pipeline.
 */
package mirror.sync

import app.remote.RemoteSource as DelegatingAdapter
import com.dalralin.android.feature.data.mirror.entity.MirrorData
import app.source.DataSource as ReferrerHolder
import pipeline.ValidationPipeline
import mirror.store.MirrorStore
import app.mirrorcache.MirrorCacheValidator as MirrorValidator

class MirrorRepository(
    val storage: ReferrerHolder,
    val validator: MirrorValidator,
    val remote: DelegatingAdapter
) {
    /**
     * readMirrors already turns its own failures into an empty list, so a failure here comes from
     * steps such as the cast to MirrorStore.
     */
    suspend fun loadMirrors(): Result<List<MirrorData>> = runCatching {
        (storage.value as MirrorStore).readMirrors()
    }

    /**
     * Hands read, save, validity-check, validate and fetch steps to ValidationPipeline.run, then
     * drops its value and keeps only success or failure.
     */
    suspend fun loadValidMirrors(): Result<Unit> =
        ValidationPipeline.run(
            ReadMirrorsBlock(this),
            SaveMirrorsBlock(this),
            ChipStyleMap(2, null),
            validator::isValid,
            ValidateMirrorsBlock(this),
            FetchSourceBlock(this)
        ).map { Unit }
}
