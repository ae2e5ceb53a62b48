/*
 * Runs the event check for a worker: it loads the saved cookies into the store, fetches events,
 * starts a bonus check and turns the outcome into a WorkManager result.
 */
package app.work

import androidx.work.ListenableWorker
import app.di.SessionStore
import app.log.Logger2
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/** CheckEventsWorker's work, on the session store of the saved user. */
suspend fun SessionStore.checkEvents(): ListenableWorker.Result {
    return try {
        cookies = getUserPreferences().getString("cookies", null)
        if (cookies == null) {
            return ListenableWorker.Result.Failure()
        }
        fetchEvents()
        // The bonus check is launched in the global scope and not awaited, so the success result
        // does not wait for it.
        GlobalScope.launch(block = BonusCheckCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
        ListenableWorker.Result.success()
    } catch (c: CancellationException) {
        // Cancellation is passed on instead of being treated as a failure.
        throw c
    } catch (t: Throwable) {
        Logger2.logger.log(t, "CheckEventsWorker: Error during execution")
        // I/O errors ask WorkManager to retry, and any other error fails the work.
        if (t is IOException) {
            ListenableWorker.Result.Retry()
        } else {
            ListenableWorker.Result.Failure()
        }
    }
}
