/*
 * Waits for the install GUID, then asks for the campaign again only while the stored campaignId is
 * negative.
 */
package app.tracker.startup

import app.tracker.TrackerManager
import tracking.Tracker

class CampaignCheckJob(
    private val tracker: TrackerManager,
) {
    suspend fun run() {
        tracker.waitForInstallGuid()
        if (tracker.installState.campaignId < 0) {
            Tracker.logInfo("Trying to get campaign")
            tracker.retryWhoAmI()
        }
    }
}
