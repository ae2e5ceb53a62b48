/*
 * Emits nothing to the collector; it only fetches the profile through the SessionStore singleton
 * while that store's profile flow still holds null.
 */
package app.profile

import app.di.SessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

/**
 * Runs when a screen starts observing the user profile: loads it when none is held yet.
 */
class HandlerProfileStart(private val handler: Any?, private val unused: Any?) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) {
        val store = SessionStore.getInstance()
        if ((store.profileFlow as MutableStateFlow<Any?>).value == null) {
            // The fetch runs on the IO dispatcher, and invoke suspends until it ends.
            withContext(Dispatchers.IO) { store.fetchUserProfile(false) }
        }
    }
}
