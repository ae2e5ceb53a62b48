/*
 * Exposes the session's profile as a flow: a live stream when the session holds a
 * MutableStateFlow, otherwise a single emission of the current profile.
 */
package profiles

import app.chat.model.UserProfile
import common.DataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/** The signed-in user's profile as it loads and changes (null while none is loaded). */
@Suppress("UNCHECKED_CAST")
fun DataSource.userFlow(): Flow<UserProfile?> {
    val flow = session.profileFlow as? MutableStateFlow<Any?>
    // A value that is not a UserProfile maps to null. In the fallback case, later profile changes
    // are never emitted.
    return flow?.map { it as? UserProfile } ?: flowOf(session.profile as? UserProfile)
}
