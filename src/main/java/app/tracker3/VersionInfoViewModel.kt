/*
 * Gives the version screen flows whose values are read once at construction. The version text is
 * fixed, build info is the tracker's sdkConfig at that moment, and dataFlow gathers install,
 * alive, device, Google Play and purchase data into one SdkData. These flows never change
 * afterwards, because only read-only views of the MutableStateFlows are kept; googlePlayDataFlow
 * instead exposes the tracker's live install flow.
 */
package app.tracker3

import androidx.lifecycle.ViewModel
import app.tracker2.SdkData
import app.tracker2.Tracker
import app.tracker.startup.AppDataProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class VersionInfoViewModel : ViewModel() {
    val versionFlow = MutableStateFlow("Version: 1.5.8 (43)").asStateFlow()
    val buildInfoFlow = MutableStateFlow(Tracker.sdkConfig).asStateFlow()
    val dataFlow = let {
        val manager = Tracker.installManager
        val installSentTime = manager.installSentTime
        val sdkFirstInitTime = manager.sdkFirstInitTimeOrTimeout
        val aliveManager = Tracker.aliveManager
        val lastAliveSentTime = aliveManager.lastAliveSentTime
        // Both app data reads cast appDataSourceOrProperties to AppDataProvider, so construction
        // throws if the source is some other type.
        val firstAppData = (manager.appDataSourceOrProperties as AppDataProvider).appData
        val currentAppData = (manager.appDataSourceOrProperties as AppDataProvider).currentAppData
        val deviceData = manager.deviceDataSource.deviceData
        val googlePlayData = manager.googlePlayDataSource.googlePlayDataFlow.value
        val purchaseManager = Tracker.purchaseManager
        val purchases = purchaseManager.purchases
        val latestGooglePlayData = manager.googlePlayDataSource.googlePlayDataFlow.value
        MutableStateFlow(
            SdkData(
                sdkFirstInitTime,
                installSentTime,
                lastAliveSentTime,
                firstAppData,
                currentAppData,
                deviceData,
                googlePlayData,
                purchases,
                Tracker.isOrganicInstall(latestGooglePlayData?.referrer)
            )
        ).asStateFlow()
    }
    val googlePlayDataFlow = Tracker.installFlow.asStateFlow()
}
