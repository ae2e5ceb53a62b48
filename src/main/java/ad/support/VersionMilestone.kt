package ad.support

import version.Version2

/**
 * Session counters and timing recorded for one app version.
 */
data class VersionMilestone(
    val version: Version2,
    val sessionCount: Int,
    val firstSessionTime: Long,
    val lastSessionTime: Long,
    val currentSessionDuration: Long,
    val lastSessionDuration: Long,
)
