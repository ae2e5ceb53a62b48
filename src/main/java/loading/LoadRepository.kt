/*
 * Declares a suspending load of a query plus an optional extra value.
 */
package loading

/** Loads what a query names; a failure comes back as a failed result. */
interface LoadRepository {
    suspend fun load(query: String, extra: Any?): Result<Any?>
}
