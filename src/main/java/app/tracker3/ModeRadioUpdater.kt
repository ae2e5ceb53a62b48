/*
 * Reflects the config's backend type in the test screen's radio buttons: MODE_DEV checks visible
 * and MODE_STUB checks expired. Any other type, including MODE_PROD, or a null config, checks
 * paused.
 */
package app.tracker3

import app.tracker2.BackendType
import app.tracker2.SdkConfig
import com.fenlavik.tracker.debugger.TrTestFragment

class ModeRadioUpdater(private val fragment: TrTestFragment) : suspend (SdkConfig?) -> Unit {
    override suspend fun invoke(p1: SdkConfig?) {
        when (p1?.backendType) {
            BackendType.MODE_DEV -> {
                fragment.binding.visible.isChecked = true
            }
            BackendType.MODE_STUB -> {
                fragment.binding.expired.isChecked = true
            }
            else -> {
                fragment.binding.paused.isChecked = true
            }
        }
    }
}
