/*
 * Handles the test screen's buttons, with each listener bound to a fixed index that selects one
 * action. Indexes 0, 6, 8 and 10 launch flows in the view model's scope, and 1 to 3 set its
 * backend type. The others call the tracker's install, alive and purchase code directly, and any
 * index outside 0 to 10 registers the stored purchase info.
 */
package app.tracker3

import android.view.View
import androidx.lifecycle.viewModelScope
import app.tracker2.BackendType
import app.tracker2.Tracker
import app.tracker2.TrackerData
import com.fenlavik.tracker.debugger.TrTestFragment
import kotlinx.coroutines.launch

class TestClickListener(private val fragment: TrTestFragment, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            // Coroutines launched in viewModelScope are cancelled when the view model is cleared,
            // not when the fragment's view is destroyed.
            0 -> {
                val viewModel = fragment.viewModel
                viewModel.viewModelScope.launch(block = InstallFetchFlow(viewModel))
            }
            1 -> {
                // Indexes 1 to 3 only store a backend type on the view model and start no work of
                // their own.
                fragment.viewModel.backendType = BackendType.MODE_PROD
            }
            2 -> {
                fragment.viewModel.backendType = BackendType.MODE_DEV
            }
            3 -> {
                fragment.viewModel.backendType = BackendType.MODE_STUB
            }
            4 -> {
                val viewModel = fragment.viewModel
                val text = fragment.binding.closed.text.toString()
                // The input's text is passed as the referrer string to the organic check.
                val isOrganic = Tracker.isOrganicInstall(text)
                viewModel.viewModelScope.launch(block = OrganicEmitter(viewModel, isOrganic))
            }
            5 -> {
                // Resetting the install time to -1 before the forced daemon run makes it treat
                // the install as never sent.
                Tracker.installManager.installSentTime = -1
                Tracker.installManager.launchInstallDaemon(true)
            }
            6 -> {
                val viewModel = fragment.viewModel
                viewModel.viewModelScope.launch(block = WhoAmIFlow(viewModel))
            }
            7 -> {
                (Tracker.installManager.installState as TrackerData).campaignId = -1
                Tracker.installManager.launchRetryJob()
            }
            8 -> {
                val viewModel = fragment.viewModel
                viewModel.viewModelScope.launch(block = AliveCheckFlow(viewModel))
            }
            9 -> {
                Tracker.aliveManager.startAlive()
            }
            10 -> {
                val viewModel = fragment.viewModel
                viewModel.viewModelScope.launch(block = PurchaseFlow(viewModel))
            }
            else -> {
                val viewModel = fragment.viewModel
                Tracker.registerPurchase(viewModel.purchaseInfo, null)
            }
        }
    }
}
