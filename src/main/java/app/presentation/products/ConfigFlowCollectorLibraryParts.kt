/*
 * For kind 8, each collected value is read as Preferences, the string stored under J_2.a is taken
 * (null when the key is absent), and x applied to it is emitted to the delegate collector.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.presentation.products

import androidx.datastore.preferences.core.Preferences
import com.google.firebase.sessions.J_2
import com.google.firebase.sessions.x
import kotlinx.coroutines.flow.FlowCollector

class ConfigFlowCollectorLibraryParts(
    val kind: Int,
    val delegate: Any?,
    val state: Any?
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            8 -> {
                // A value that is not a Preferences snapshot throws ClassCastException here.
                val prefs = value as Preferences
                val raw: String? = prefs[J_2.a]
                (delegate as FlowCollector<Any?>).emit(x(raw))
            }
        }
    }
}
