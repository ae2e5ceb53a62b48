package app.session

/**
 * Reads the stored confirm-email end time and publishes it to [SessionExpiryStore.expiryFlow].
 */
internal object SessionFlowCoroutine {
    /**
     * Overwrites whatever the state flow held, including a newer value set by refreshExpiry in the
     * meantime.
     */
    suspend fun SessionExpiryStore.readAndPostExpiry() {
        expiryFlow.value = dataStoreHolder.readConfirmEmailEndTime()
    }
}
