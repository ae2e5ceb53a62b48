/*
 * Exposes one suspending flag read, so callers need a coroutine.
 */
package adpreferences

/**
 * What the app keeps about the ads it has shown.
 */
interface AdPreferences {
    suspend fun isFirstRewardDisplayed(): Boolean
}
