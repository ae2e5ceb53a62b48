/*
 * Holds an install's attribution data: its GUID, source and campaign ids, and an optional
 * audience. Equality compares those four fields, while toString also prints an app version and an
 * app GUID as fixed text.
 */
package app.ads5

class TrackerInfo(
    val installGuid: String,
    val sourceId: Int,
    val campaignId: Int,
    val audience: String?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TrackerInfo) return false

        if (installGuid != other.installGuid) return false
        if (sourceId != other.sourceId) return false
        if (campaignId != other.campaignId) return false
        if (audience != other.audience) return false

        return true
    }

    override fun hashCode(): Int {
        // Precomputed hash of the fixed appVersionName and appGuid values
        var result = 1014002493 + installGuid.hashCode()
        // Int ids are mixed in directly; 31 * result may overflow and wrap, which Int arithmetic
        // allows.
        result = 31 * result + sourceId
        result = 31 * result + campaignId
        // A null audience adds 0.
        result = 31 * result + (audience?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TrackerInfo(" +
                "appVersionName=8.9.13, " +
                "appGuid=YOUR_APP_GUID, " +
                "installGuid=$installGuid, " +
                "sourceId=$sourceId, " +
                "campaignId=$campaignId, " +
                "audience=$audience" +
                ")"
    }
}
