/*
 * Prepends each new line to the log fragment's text, so the newest entry always appears at the
 * top.
 */
package app.tracker3

import com.fenlavik.tracker.debugger.TrLogFragment

class LogLineAppender(private val fragment: TrLogFragment) : suspend (String) -> Unit {
    override suspend fun invoke(p1: String) {
        fragment.binding.logText.text = StringBuilder().apply {
            append(p1)
            append('\n')
        }.append(fragment.binding.logText.text).toString()
    }
}
