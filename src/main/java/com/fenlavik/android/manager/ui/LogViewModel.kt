/*
 * Posts a snapshot of the adapter log history once at creation, then registers a listener that
 * posts each new line until the model is cleared.
 */
package com.fenlavik.android.manager.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ads5.AdapterLog
import app.ads5.LogListener

class LogViewModel : ViewModel() {
    val allLines = MutableLiveData<List<String>>()
    val lastLine = MutableLiveData<String>()

    private val logListener = object : LogListener {
        override fun onLog(text: String) {
            // postValue works from any thread, but lines posted faster than the main thread
            // handles them are merged, so only the latest reaches observers.
            lastLine.postValue(text)
        }
    }

    init {
        allLines.postValue(AdapterLog.logHistory.toList())
        AdapterLog.listeners.add(logListener)
    }

    override fun onCleared() {
        super.onCleared()
        // Unregisters so the shared listener list stops calling this cleared model.
        AdapterLog.listeners.remove(logListener)
    }
}
