/*
 * Shows each TrackerData value in the home fragment's app data text view, or "null" when none
 * arrives.
 */
package app.tracker3

import app.tracker2.TrackerData
import com.fenlavik.tracker.debugger.TrHomeFragment

class HomeAppDataTextUpdater(private val fragment: TrHomeFragment) : suspend (TrackerData?) -> Unit {
    override suspend fun invoke(p1: TrackerData?) {
        fragment.binding.appDataText.text = p1.toString()
    }
}
