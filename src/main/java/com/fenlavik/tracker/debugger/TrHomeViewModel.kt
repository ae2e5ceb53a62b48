/*
 * Exposes SDK details to a debugger screen as read-only StateFlows. The version text is fixed, and
 * the config and data flows hold values read once when the view model is created. Only
 * trackerDataFlow follows later changes, because it comes straight from the tracker.
 */
package com.fenlavik.tracker.debugger

import androidx.lifecycle.ViewModel
import com.fenlavik.tracker.FenlavikTracker
import com.fenlavik.tracker.SdkConfig
import com.fenlavik.tracker.SdkData
import com.fenlavik.tracker.TrackerData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class TrHomeViewModel : ViewModel() {

    private val _sdkGeneralInfoFlow = MutableStateFlow("Version: 1.5.8 (43)")
    val sdkGeneralInfoFlow : StateFlow<String> = _sdkGeneralInfoFlow.asStateFlow()

    /**
     * Nothing in this class writes to these private flows, so later changes to sdkConfig or
     * sdkData do not reach observers.
     */
    private val _trackerConfigFlow = MutableStateFlow(FenlavikTracker.sdkConfig)
    val trackerConfigFlow: StateFlow<SdkConfig?> = _trackerConfigFlow.asStateFlow()

    private val _sdkDataFlow = MutableStateFlow(FenlavikTracker.sdkData)
    val sdkDataFlow: StateFlow<SdkData?> = _sdkDataFlow.asStateFlow()

    val trackerDataFlow: StateFlow<TrackerData?> = FenlavikTracker.listenTrackerData()
}
