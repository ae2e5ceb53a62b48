/*
 * Mutable tracker state: install GUID, source, campaign, audience and two deadline timestamps.
 */
package app.tracker2

data class TrackerData(
    var installGuid: String?,
    var sourceId: Int,
    var campaignId: Int,
    var audience: String?,
    var tenjinDeadlineTime: Long,
    var amplitudeDeadlineTime: Long,
)
