/*
 * Shows each SdkConfig in the home fragment's SDK config text view, or "null" when the config is
 * absent.
 */
package app.tracker3

import app.tracker2.SdkConfig
import com.fenlavik.tracker.debugger.TrHomeFragment

class HomeSdkStateTextUpdater(private val fragment: TrHomeFragment) : suspend (SdkConfig?) -> Unit {
    override suspend fun invoke(p1: SdkConfig?) {
        fragment.binding.sdkConfigText.text = p1.toString()
    }
}
