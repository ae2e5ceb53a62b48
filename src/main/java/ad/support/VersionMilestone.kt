/*
 * Immutable snapshot pairing an app version with session count, timestamps and durations.
 */
package ad.support

import version.Version

data class VersionMilestone(
    val version: Version,
    val sessionCount: Int,
    val firstSessionTime: Long,
    val lastSessionTime: Long,
    val currentSessionDuration: Long,
    val lastSessionDuration: Long,
)
