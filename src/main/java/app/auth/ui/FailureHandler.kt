package app.auth.ui

import app.valvabex.MultiCallbackHandler
import app.ads2.Analytics
import app.ads2.AnalyticsEvents
import app.ads2.PurchaseTracker

/**
 * Handles registration callback results for [owner]; [kind] selects the variant:
 *  - kind 0: the account already exists — logs analytics and shows an error dialog
 *  - any other kind: hands a [MultiCallbackHandler] to the session store
 */
class FailureHandler(
    val owner: RegisterFragment,
    val keepAlive: Boolean,
    val kind: Int
) {
    /**
     * Both kinds report the message the same way.
     */
    fun showError(msg: String) {
        when (kind) {
            0 -> {
                RegisterFragment.reportRegisterError(owner, msg)
            }
            else -> {
                RegisterFragment.reportRegisterError(owner, msg)
            }
        }
    }

    fun handleFailure() {
        when (kind) {
            0 -> {
                Analytics.logEvent(null, "register_registerError_accBusy")
                PurchaseTracker.trackEventWithParams(
                    AnalyticsEvents.registrationFailed,
                    Pair("reg_fail_reason", "exist")
                )
                // If the fragment is detached, the dialog is skipped, but the analytics have still
                // been logged.
                if (owner.isAdded) {
                    // Kind 4 falls to the default branch of DelayedAction, which shows error
                    // dialog 10.
                    owner.act.runOnUiThread(DelayedAction(owner, 4))
                }
            }
            else -> {
                val fs = MultiCallbackHandler(owner, 18)
                owner.prefs.checkNetwork(fs)
            }
        }
    }
}
