/*
 * Runs the passed blocks in a fixed order and saves the first fetched list that isValid accepts.
 */
package pipeline

import com.dalralin.android.feature.data.mirror.entity.MirrorData
import mirror.sync.ChipStyleMap
import mirror.sync.FetchSourceBlock
import mirror.sync.ReadMirrorsBlock
import mirror.sync.SaveMirrorsBlock
import mirror.sync.ValidateMirrorsBlock

/**
 * The mirror list's way: the stored list while it is valid, else the fetched one (tried
 * [ChipStyleMap.attempts] times), validated and stored; when every fetch fails, the fallback list
 * if there is one.
 */
object ValidationPipeline {
    suspend fun run(
        read: ReadMirrorsBlock,
        save: SaveMirrorsBlock,
        options: ChipStyleMap,
        isValid: (List<MirrorData>) -> Boolean,
        validate: ValidateMirrorsBlock,
        fetch: FetchSourceBlock,
    ): Result<List<MirrorData>> {
        // A failing read counts as an empty list, so the fetch still runs.
        val stored = runCatching { read() }.getOrDefault(emptyList())
        if (isValid(stored)) return Result.success(stored)
        var failure: Throwable = IllegalStateException("no mirror list")
        repeat(options.attempts) {
            try {
                val fetched = validate(fetch())
                if (isValid(fetched)) {
                    // save sits inside the try, so a failing save also counts as a failed attempt.
                    save(fetched)
                    return Result.success(fetched)
                }
            } catch (e: Exception) {
                // Only the last exception is kept; a fetched list that is invalid throws nothing
                // and leaves failure as it was.
                failure = e
            }
        }
        return options.fallback?.let { Result.success(it) } ?: Result.failure(failure)
    }
}
