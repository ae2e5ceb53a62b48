/*
 * Records a crash report only when some frame in the uncaught exception's cause chain passes
 * FrameMatcher. The report is stored before the exception is handed on, and the wrapped handler,
 * when there is one, always receives the exception whether or not a report was made.
 */
package app.crash

import app.icons.TaggedHolder
import diagnostics.ExceptionRecorder
import diagnostics.FrameMatcher
import diagnostics.ReportData
import diagnostics.ReportType

class CrashReportHandler(
    val defaultHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        // 1. Walk exception chain & look for matching stack trace
        var current: Throwable? = throwable
        var previous: Throwable? = null
        // The loop ends at the end of the cause chain or when a throwable names itself as its
        // cause, since previous then equals current.
        chain@ while(current != null && current !== previous) {
            previous = current
            for(lineElement in current.stackTrace) {
                if(FrameMatcher.matches(lineElement)) {
                    // The outermost throwable is recorded and reported, not the cause whose frame
                    // matched, and only once even if several frames match.
                    ExceptionRecorder.record(throwable)

                    val crashReport = ReportData.create(throwable, ReportType.CrashReport)
                    crashReport.store()

                    break@chain
                }
            }

            current = current.cause
        }
        // 2. Always hand the exception on to the previous handler
        defaultHandler?.uncaughtException(thread, throwable)
    }

    companion object {

        var instance: CrashReportHandler? = null

        val filter = TaggedHolder(3)
    }
}
