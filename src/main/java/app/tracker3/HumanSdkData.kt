/*
 * Mirrors SdkData, with its three timestamps already rendered as strings, so the data class's
 * generated toString shows readable times next to the raw nested data.
 */
package app.tracker3

import com.fenlavik.tracker.install.AppData
import com.fenlavik.tracker.install.DeviceData
import com.fenlavik.tracker.install.GooglePlayData

data class HumanSdkData(
    val sdkFirstInitTime: String,
    val installSentTime: String,
    val aliveSentTime: String,
    val firstAppData: AppData?,
    val currentAppData: AppData?,
    val deviceData: DeviceData?,
    val googlePlayData: GooglePlayData?,
    val purchaseInfoList: ArrayList<*>?,
    val organicByReferrer: Boolean?
)
