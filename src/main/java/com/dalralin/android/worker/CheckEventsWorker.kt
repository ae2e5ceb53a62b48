/*
 * Background check for new events. WorkManager runs doWork on each period and hands the whole
 * check to the session store's checkEvents, whose Result decides success or retry. schedule
 * registers that periodic work once under a single unique name.
 */
package com.dalralin.android.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.di.SessionStore
import app.work.checkEvents
import java.util.concurrent.TimeUnit

/**
 * Checks the saved user's new events in the background, also while the app is closed: they show as
 * event notifications (app/work/CheckEventsCoroutine.kt).
 */
class CheckEventsWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = SessionStore.getInstance().checkEvents()

    companion object {
        // The unique work name that schedule registers under, so every schedule call refers to the
        // same periodic work.
        const val NAME = "CheckEventsWorker"

        /** Runs the check every 15 minutes (WorkManager's shortest period), the first one period from now. */
        @JvmStatic
        fun schedule(context: Context) {
            val request = PeriodicWorkRequest.Builder(CheckEventsWorker::class.java, 15, TimeUnit.MINUTES)
                .setInitialDelay(15, TimeUnit.MINUTES)
                .build()
            // KEEP leaves an already enqueued work and its timing as they are, so calling schedule
            // on every start does not restart the 15-minute cycle.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(NAME, ExistingPeriodicWorkPolicy.KEEP, request)
        }
    }
}
