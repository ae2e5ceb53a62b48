/*
 * Mirrors the adapter log into LiveData: the history once at creation, then each new line as it
 * arrives.
 */
package com.fenlavik.android.manager.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.ads5.AdapterLog
import app.ads5.LogListener

internal class AdaLogViewModel : ViewModel() {
    val allLines = MutableLiveData<List<String>>()
    val lastLine = MutableLiveData<String>()

    private val logListener = object : LogListener {
        override fun onLog(text: String) {
            // postValue lets log lines arrive from any thread.
            lastLine.postValue(text)
        }
    }

    init {
        allLines.postValue(AdapterLog.logHistory.toList())
        AdapterLog.listeners.add(logListener)
    }

    override fun onCleared() {
        super.onCleared()
        // Unregistering stops the shared listener list from keeping this cleared ViewModel alive.
        AdapterLog.listeners.remove(logListener)
    }
}
