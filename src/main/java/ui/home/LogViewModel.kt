package ui.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import core.AdLogger

class LogViewModel : ViewModel() {

    val textLog = MutableLiveData<String>()
    val logLines = MutableLiveData<List<String>>()

    /**
     * One listener instance is kept so that onCleared removes the same object that init added.
     */
    val logListener = LogListener(this)

    init {
        // Stored log history
        textLog.j(AdLogger.logHistory)

        // Register to receive other messages as they come in
        AdLogger.listeners.add(logListener)
    }

    override fun onCleared() {
        AdLogger.listeners.remove(logListener)
    }
}
