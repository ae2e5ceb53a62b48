/*
 * Data class bundling tracker SDK timestamps with optional app, device, Google Play and purchase
 * data and an organic-by-referrer flag; every property is a val.
 */
package app.tracker2

import com.fenlavik.tracker.install.AppData
import com.fenlavik.tracker.install.DeviceData
import com.fenlavik.tracker.install.GooglePlayData

data class SdkData(
    val sdkFirstInitTime: Long,
    val installSentTime: Long,
    val aliveSentTime: Long,
    val firstAppData: AppData?,
    val currentAppData: AppData?,
    val deviceData: DeviceData?,
    val googlePlayData: GooglePlayData?,
    val purchaseInfoList: ArrayList<*>?,
    val organicByReferrer: Boolean
)
