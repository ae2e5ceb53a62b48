/*
 * Both calls suspend, and the stored value is the cooldown's end time, not the time remaining.
 */
package app.auth.api

/**
 * Where the end of the confirm-email cooldown is kept, in milliseconds of the device clock.
 */
interface LoadRepository {
    suspend fun setConfirmEmailEndTimeMillis(millis: Long)

    suspend fun readConfirmEmailEndTime(): Long
}
