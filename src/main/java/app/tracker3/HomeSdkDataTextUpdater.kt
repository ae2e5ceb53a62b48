/*
 * Turns an SdkData value into display text for the home fragment's SDK data view. The three
 * timestamps are formatted with DateUtils as a numeric date with year and time, and the other
 * fields pass through unchanged into a HumanSdkData, whose generated toString becomes the shown
 * text.
 */
package app.tracker3

import android.text.format.DateUtils
import app.tracker2.SdkData
import com.fenlavik.tracker.debugger.TrHomeFragment

class HomeSdkDataTextUpdater(private val fragment: TrHomeFragment) : suspend (SdkData) -> Unit {
    override suspend fun invoke(p1: SdkData) {
        // Each requireContext call throws IllegalStateException if the fragment is detached, so
        // this must run only while the fragment is attached.
        fragment.binding.sdkDataText.text = HumanSdkData(
            DateUtils.formatDateTime(
                fragment.requireContext(),
                p1.sdkFirstInitTime,
                DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_NUMERIC_DATE
            ),
            DateUtils.formatDateTime(
                fragment.requireContext(),
                p1.installSentTime,
                DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_NUMERIC_DATE
            ),
            DateUtils.formatDateTime(
                fragment.requireContext(),
                p1.aliveSentTime,
                DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_NUMERIC_DATE
            ),
            p1.firstAppData,
            p1.currentAppData,
            p1.deviceData,
            p1.googlePlayData,
            p1.purchaseInfoList,
            p1.organicByReferrer
        ).toString()
    }
}
