package app.session

import kotlinx.coroutines.flow.MutableStateFlow

import app.auth.api.LoadRepository

import java.util.concurrent.TimeUnit

/**
 * Stores the confirm-email end time in the [LoadRepository] and exposes it as a state flow.
 */
class SessionExpiryStore(val dataStoreHolder: LoadRepository) {
    /**
     * Holds 0 until a stored time is read or refreshExpiry runs.
     */
    val expiryFlow = MutableStateFlow(0L)

    /**
     * Uses the device clock, not ServerClock, for the new end time.
     */
    suspend fun refreshExpiry() {
        // The new end time lies five minutes ahead
        val newExpiry = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(5)
        // Stored before publishing, so if the write throws the flow keeps its old value.
        dataStoreHolder.setConfirmEmailEndTimeMillis(newExpiry)
        expiryFlow.value = newExpiry
    }
}
