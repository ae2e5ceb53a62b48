/*
 * A process-wide object that pushes a user report through AttitudeApi and then gives the reported
 * user's guid to every registered ReportListener. Listeners are kept in a HashSet, so adding the
 * same one twice keeps a single entry.
 */
package com.dalralin.android.profile.report

import com.dalralin.android.api_legacy.AttitudeApi

object ReportManager {
    private val mReportListeners = HashSet<ReportListener>()

    // ---- API -----------------------------------------------------------------------------------
    @Synchronized
    fun addListener(listener: ReportListener) {
        mReportListeners.add(listener)
    }

    fun removeListener(listener: ReportListener?) {
        // A null listener is ignored.
        if (listener == null) {
            return
        }
        mReportListeners.remove(listener)
    }

    fun reportUser(userGuid: String, detailedReason: DetailedReason, reason: String?) {
        // The push is asynchronous, so listeners are notified without waiting for any backend
        // result. The backend id comes from the detailed reason's info.
        AttitudeApi.pushReportUserAsync(userGuid, detailedReason.info.backendReasonId, reason)
        for (listener in mReportListeners) {
            listener.onReported(userGuid)
        }
    }

    // ---- INTERFACES ----------------------------------------------------------------------------
    interface ReportListener {
        fun onReported(userGuid: String)
    }
}
