/*
 * Holds one privacy mode per data group, each defaulting to SUPPRESS, and runs the callback that
 * matches a group's mode. Only the sensitive-id group takes a suppress callback. The fingerprint
 * and location helpers do nothing on SUPPRESS, and network and demographics have no helper here.
 */
package ad.support

data class PrivacyGroupRestrictions(
    val sensitiveId: PrivacyMode = PrivacyMode.SUPPRESS,
    val network: PrivacyMode = PrivacyMode.SUPPRESS,
    val preciseLocation: PrivacyMode = PrivacyMode.SUPPRESS,
    val deviceFingerprint: PrivacyMode = PrivacyMode.SUPPRESS,
    val demographics: PrivacyMode = PrivacyMode.SUPPRESS
) {

    // Apply the appropriate action for one group
    fun applySensitiveId(onPass: () -> Unit, onMask: () -> Unit, onSuppress: () -> Unit) =
        when (sensitiveId) {
            PrivacyMode.PASS -> onPass()
            PrivacyMode.MASK -> onMask()
            PrivacyMode.SUPPRESS -> onSuppress()
        }


    fun applyDeviceFingerprint(onPass: () -> Unit, onMask: () -> Unit) {
        when (deviceFingerprint) {
            PrivacyMode.PASS -> onPass()
            PrivacyMode.MASK -> onMask()
            // Suppressed fingerprint data calls for no action, so neither callback runs.
            PrivacyMode.SUPPRESS -> {}
        }
    }

    fun applyPreciseLocation(onPass: () -> Unit, onMask: () -> Unit) {
        when (preciseLocation) {
            PrivacyMode.PASS -> onPass()
            PrivacyMode.MASK -> onMask()
            PrivacyMode.SUPPRESS -> {}
        }
    }

    // Runs the Runnable matching the sensitive-id mode
    fun runAll(onPass: Runnable, onMask: Runnable, onSuppress: Runnable) =
        applySensitiveId(RunnableAction(onPass, 0), RunnableAction(onMask, 1), RunnableAction(onSuppress, 2))
}
