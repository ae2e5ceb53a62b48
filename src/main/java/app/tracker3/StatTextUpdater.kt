/*
 * Replaces the stats fragment's log text view content with each received string.
 */
package app.tracker3

import com.fenlavik.tracker.debugger.TrStatFragment

class StatTextUpdater(private val fragment: TrStatFragment) : suspend (String) -> Unit {
    override suspend fun invoke(p1: String) {
        fragment.binding.logText.text = p1
    }
}
