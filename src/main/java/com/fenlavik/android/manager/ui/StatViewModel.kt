/*
 * Keeps a text summary of AdManager.valvaBexCounter in stat: it is built once at creation, then
 * rebuilt on every listenValvaBex emission, which is collected in viewModelScope until the view
 * model is cleared.
 */
package com.fenlavik.android.manager.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import R.AdManager
import app.ads5.AnalyticsEvent
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class StatViewModel : ViewModel() {

    val stat = MutableLiveData<String>()

    init {
        updateStat()
        AdManager.listenValvaBex()
            .onEach { updateStat() }
            .launchIn(viewModelScope)
    }

    private fun updateStat() {
        // postValue is usable off the main thread; each map entry becomes one newline-ended "key =
        // value" line.
        stat.postValue(StringBuilder().apply {
            // Events are listed ordered by their string form
            AdManager.valvaBexCounter.toSortedMap(compareBy<AnalyticsEvent> { it.toString() }).run {
                forEach { (key, value) ->
                    append("$key = $value")
                    append("\n")
                }
            }
        }.toString())
    }
}
