package app.work

import Sc.Q
import Xc.o_2
import androidx.work.ListenableWorker
import app.log.Logger2
import java.io.IOException
import java.util.concurrent.CancellationException
import worker.CheckEventsWorker

suspend fun CheckEventsWorker.checkEvents(): ListenableWorker.Result {
    return try {
        // The cookies are read fresh on every run, so a value cleared since the last run stops the
        // work here.
        cookies = getUserPreferences().getString("cookies", null)
        if (cookies == null) {
            return ListenableWorker.Result.Failure()
        }
        fetchEvents()
        // This is launched only after fetchEvents returns without throwing.
        Q(o_2.a, BonusCheckCoroutine(this, null))
        ListenableWorker.Result.a()
    } catch (c: CancellationException) {
        // Cancellation is passed on instead of being treated as a failure.
        throw c
    } catch (t: Throwable) {
        Logger2.instance.log(t, "CheckEventsWorker: Error during execution")
        // Only IOException is retried. Any other error fails the work for good.
        if (t is IOException) {
            ListenableWorker.Result.Retry()
        } else {
            ListenableWorker.Result.Failure()
        }
    }
}
