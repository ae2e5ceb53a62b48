/*
 * Keeps a text listing of the tracker's event log cache, one "key = value" line per entry. It is
 * built once at construction. Each later cache update is handed to CacheParamsContinuation by a
 * collector in viewModelScope, and that collector stops when the view model is cleared.
 */
package app.tracker3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.tracker2.Tracker
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.launchIn

class SettingsViewModel : ViewModel() {
    private val textState = MutableStateFlow("")
    val textFlow: StateFlow<String> = textState.asStateFlow()

    init {
        refreshSettingsText()
        val updates = Tracker.eventLog.cacheUpdates.asSharedFlow()
        updates.onEach(CacheParamsContinuation(this)).launchIn(viewModelScope)
    }

    fun refreshSettingsText() {
        val settings = Tracker.eventLog
        val cacheData = settings.cacheData
        // Sorting by key fixes the line order: for example, keys b and a yield "a = ..." before "b
        // = ...".
        val tm = cacheData.toSortedMap()
        textState.value = StringBuilder().apply {
            for ((key, value) in tm) {
                append("$key = $value\n")
            }
        }.toString()
    }
}
