/*
 * Reports a main-thread hang of this app's own process. Each call asks ActivityManager for
 * processes in an error state and keeps the not-responding entries whose uid matches this process.
 * For each match it captures the main looper thread's stack as a JSON array string and saves a
 * CrashReport. It saves only when that stack differs from the last one reported and the thread
 * passes isRelevantThread, so repeated calls during one hang give one report. Any throwable goes
 * to CrashShield, which can also make the call return at once.
 */
package app.anr

import android.app.ActivityManager
import android.os.Looper
import android.os.Process
import app.instrument.CrashReport
import app.instrument.isRelevantThread
import app.shield.CrashShield
import org.json.JSONArray
import java.util.concurrent.Executors

object AnrDetector {
    private val uid = Process.myUid()
    private val executor = Executors.newSingleThreadScheduledExecutor()

    /**
     * Stack string of the last saved report; it starts empty, and matching it suppresses a
     * duplicate report.
     */
    private var lastStackTrace = ""

    @JvmStatic
    fun reportAnr(manager: ActivityManager) {
        if (CrashShield.isCrashing(AnrDetector::class.java)) {
            return
        }
        try {
            val processes = manager.processesInErrorState
            if (processes != null) {
                for (processError in processes) {
                    // Error entries for other apps' uids and non-ANR conditions are skipped.
                    if (processError.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING &&
                        processError.uid == uid
                    ) {
                        val thread = Looper.getMainLooper().thread
                        val stackTrace = thread.stackTrace.fold(JSONArray()) { acc, stackTraceElement ->
                            acc.put(stackTraceElement.toString())
                            acc
                        }.toString()
                        if (stackTrace != lastStackTrace && thread.isRelevantThread()) {
                            lastStackTrace = stackTrace
                            CrashReport.create(
                                processError.shortMsg,
                                stackTrace
                            ).save()
                        }
                    }
                }
            }
        } catch (t: Throwable) {
            CrashShield.handleError(AnrDetector::class.java, t)
        }
    }
}
