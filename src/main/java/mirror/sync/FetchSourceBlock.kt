/*
 * Fetches mirrors from the repository's remote source, returning its untyped result.
 */
package mirror.sync

class FetchSourceBlock(
    private val repo: MirrorRepository
) {
    suspend operator fun invoke(): Any = repo.remote.fetchMirrors()
}
