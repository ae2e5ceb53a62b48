/*
 * Runs one of several boolean toggles on a target, choosing the action by an integer kind fixed at
 * construction. Kind 0 updates a flag owner and sends event 23 on a change. Kinds 2 to 6 cast the
 * target and pass it with the flag to static helpers. Any other value goes to the default branch,
 * which switches a session controller on or off.
 */
package app.ads3

import android.webkit.WebView
import com.applovin.impl.n4_2
import com.applovin.impl.p8_2
import com.ironsource.Kf
import events.FlagChangedEvent
import reporting.Logger2
import session.SessionHost

/**
 * The kinds of ActionRunnable that belong to library code which the shrinker merged into the same
 * class: a flag change event (0), AppLovin's ad view and web view toggles (2-4), ironSource (5),
 * Mintegral (6) and a session logger's enabled switch (the default). Their types exist in no jar
 * and no file of this tree, and no app code builds these kinds, so they stay out of the build
 * (build-excluded.txt).
 */
class ActionRunnableLibraryParts(
    val kind: Int,
    val target: Any,
    val flag: Boolean
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // For kind 0 the target must be a ChipDimens, and the flag owner is reached
                // through its listener.
                val dep = target as ChipDimens
                val info = dep.listener.owner
                // The event is sent only on a real change, so repeated posts of the same value
                // stay silent.
                if (info.flagEnabled != flag) {
                    info.flagEnabled = flag
                    val ev = FlagChangedEvent(flag, 1)
                    info.listeners.sendEvent(23, ev)
                }
            }
            // Each of kinds 2 to 6 casts the target to the type its helper takes. A mismatched
            // target throws ClassCastException out of run, because only the default branch catches
            // errors.
            2 -> com.applovin.impl.adview.a_2.b(target as com.applovin.impl.adview.a_2, flag)
            3 -> n4_2.r(target as n4_2, flag)
            4 -> p8_2.e(target as WebView, flag)
            5 -> Kf.c(target as Runnable, flag)
            6 -> com.mbridge.msdk.system.a_2.d(target as com.mbridge.msdk.system.a_2, flag)
            else -> {
                val owner = target as SessionHost
                // Failures while toggling the session are logged, never propagated, so the posting
                // thread keeps running.
                try {
                    val session = owner.session
                    // A host with no session makes this branch do nothing: nothing is set,
                    // notified or logged.
                    if (session != null) {
                        val logger = session.controller
                        // The enabled value is stored before any listener runs, so the listener
                        // calls below already see the new state.
                        logger.enabled = flag
                        val cb = logger.callback
                        if (cb != null) {
                            // With a callback present, the listener is told first and the change
                            // is notified only once the callback has started; without one, the
                            // controller refreshes itself.
                            if (flag) cb.listener.onEnabled() else cb.listener.onDisabled()
                            if (cb.started.get()) cb.notifyChanged(flag)
                        } else {
                            logger.refresh()
                        }
                    }
                } catch (x: Throwable) {
                    Logger2.logError(x)
                }
            }
        }
    }
}
