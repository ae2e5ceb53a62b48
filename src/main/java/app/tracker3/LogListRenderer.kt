/*
 * Replaces the log fragment's text with the given entries, one per line in list order, each ending
 * with a newline.
 */
package app.tracker3

import com.fenlavik.tracker.debugger.TrLogFragment

class LogListRenderer(private val fragment: TrLogFragment) : suspend (List<String>) -> Unit {
    override suspend fun invoke(p1: List<String>) {
        fragment.binding.logText.text = StringBuilder().apply {
            for (logEntry in p1)
                append("$logEntry\n")
        }.toString()
    }
}
