/*
 * Holds a text and a kind: get builds a gradient-parameter error message with text appended, with
 * kind 0 selecting the type wording. c(true) parses text as an ErrorReport and stores it under its
 * file name.
 */
package app.crashreport

import app.common.MessageSupplier
import app.errorreport.ErrorReport
import app.instrument.ReportStorage
import com.facebook.internal.q

class ErrorReportSaver(val text: String, val kind: Int) : MessageSupplier, q {

    override fun c(enabled: Boolean) {
        if (enabled) {
            try {
                val report = ErrorReport(text)
                // Only reports that have both a message and a timestamp are written. Any exception
                // from parsing or writing is swallowed.
                if (report.errorMessage != null && report.timestamp != null) {
                    ReportStorage.writeReport(report.fileName, report.toString())
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun get(): String {
        return if (kind != 0) {
            "Incorrect gradient direction parameter - " + text
        } else {
            "Incorrect gradient type parameter - " + text
        }
    }
}
