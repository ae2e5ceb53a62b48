/*
 * Renews bmifv on a session budget. Each START event decrements the remaining-session counter in
 * shared preferences, and once that counter drops to zero or below, bmifv is replaced by a newly
 * generated value.
 */
package ad.support

import android.content.Context
import io.bidmachine.BidMachineSharedPreferenceKt
import io.bidmachine.SessionManager

class BmifvSessionObserver : SessionManager.Observer {
    var context: Context? = null
    var bmifv: String? = null
    var ttlSessionCount: Int = 0

    override fun onSessionEvent(status: SessionManager.Status) {
        when (status) {
            SessionManager.Status.START -> {
                context?.run {
                    BidMachineSharedPreferenceKt.decreaseBMIFVTtlSessionCountRemaining(this)
                    // A ttlSessionCount of zero or less turns renewal off, but the counter is
                    // still decremented on every start.
                    if (ttlSessionCount > 0 && BidMachineSharedPreferenceKt.getBMIFVTtlSessionCountRemaining(this) <= 0) {
                        bmifv = BidMachineSharedPreferenceKt.generateBMIFV(this, ttlSessionCount)
                    }
                }
            }
            else -> {
            }
        }
    }
}
