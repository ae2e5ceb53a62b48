/*
 * Packs a kind, a timestamp and two untyped objects so that one Runnable can be posted for several
 * jobs; the three constructors fix kind 1, fix kind 4 or take any kind. Kind 1 keeps the
 * interstitial tracker's session going. It starts a session on first use, replaces it after a long
 * enough gap, counts a return after more than a second, and always stamps and flushes the current
 * session. Kinds 2 to 4 pass their objects and timestamp to static helpers. Any other kind reports
 * a FirstFrameEvent to the player's analytics and listeners.
 */
package app.chat

import app.tracking.InterstitialTracker
import app.tracking.TrackerSession
import app.tracking.TrackerUtils
import android.content.Context
import app.ads3.AdEventDispatcher
import app.listeners.ListenerEvent
import app.playback.FirstFrameEvent
import com.ironsource.Ya_2
import com.unity3d.mediation.LevelPlayAdError

/**
 * One Runnable that carries several unrelated jobs; kind selects the branch in run(), and payload
 * and target are cast to whatever that branch expects, so a mismatched pair fails with
 * ClassCastException only when run() executes.
 */
class DispatchTaskLibraryParts : Runnable {
    val kind: Int
    val timestamp: Long
    val payload: Any
    val target: Any

    /**
     * Kind 1: payload is the name passed to TrackerUtils, and target is the Context.
     */
    constructor(target: Context, payload: String, timestamp: Long) {
        this.kind = 1
        this.timestamp = timestamp
        this.payload = payload
        this.target = target
    }

    /**
     * Builds kind 4; the argument order here differs from the other constructors, so the parameter
     * types are what tell the overloads apart.
     */
    constructor(payload: Ya_2, timestamp: Long, target: LevelPlayAdError) {
        kind = 4; this.payload = payload; this.timestamp = timestamp; this.target = target
    }

    /**
     * General form: the caller must pass a payload and target whose types match the branch chosen
     * by kind, since nothing checks them here.
     */
    constructor(payload: Any, target: Any, timestamp: Long, kind: Int) {
        this.kind = kind
        this.payload = payload
        this.target = target
        this.timestamp = timestamp
    }

    override fun run() {
        when (kind) {
            1 -> {
                val time = timestamp
                val name = payload as String
                val context = target as Context
                val session = InterstitialTracker.getSession()
                // lastTime is read once, before any new session is created, so a session made on
                // this call never enters the elapsed-time branch.
                val lastTime: Long? = if (session != null) session.lastTime else null
                if (InterstitialTracker.getSession() == null) {
                    val startTime = time
                    InterstitialTracker.setSession(TrackerSession(startTime, null))
                    val placementId = InterstitialTracker.getPlacementId()
                    TrackerUtils.start(context, name, placementId)
                } else if (lastTime != null) {
                    // Example with no saved settings, so the limit is 60 * 1000 = 60000 ms and
                    // lastTime is 10000. A time of 80000 gives 70000 and a fresh session. A time
                    // of 13000 gives 3000 and adds one to count. A time of 10500 gives 500 and
                    // changes only lastTime.
                    val elapsed = time - lastTime
                    val settings = com.facebook.internal.C_2.b(com.facebook.r.b())
                    // a pause longer than the session timeout starts a new session
                    if (elapsed > (if (settings == null) 60 else settings.b) * 1000) {
                        // end receives the old session, because the replacement is set only after
                        // start has run.
                        TrackerUtils.end(
                            name,
                            InterstitialTracker.getSession(),
                            InterstitialTracker.getPlacementId()
                        )
                        val placementId = InterstitialTracker.getPlacementId()
                        TrackerUtils.start(context, name, placementId)
                        val restartTime = time
                        InterstitialTracker.setSession(TrackerSession(restartTime, null))
                    } else if (elapsed > 1000L) {
                        val current = InterstitialTracker.getSession()
                        current?.let { it.count = it.count + 1 }
                    }
                }
                val updated = InterstitialTracker.getSession()
                // Every path ends by stamping lastTime and flushing whichever session is current,
                // including one just replaced.
                updated?.let { it.lastTime = time }
                val saved = InterstitialTracker.getSession()
                saved?.flush()
                return
            }

            2 -> {
                // Kinds 2 and 3 cast target to Thread and Runnable respectively and forward it
                // unchanged with payload and timestamp.
                com.applovin.impl.k5_2.a(payload as com.applovin.impl.k5_2, target as Thread, timestamp)
                return
            }

            3 -> {
                com.bytedance.sdk.component.bcc.uef.ivm.a(payload as com.bytedance.sdk.component.bcc.uef.ivm, target as Runnable, timestamp)
                return
            }

            4 -> {
                Ya_2.b(
                    payload as Ya_2,
                    timestamp,
                    target as LevelPlayAdError
                )
                return
            }

            else -> {
                // Kinds other than 1 to 4, including 0, land here; payload must be an
                // AdEventDispatcher, and target is the output being reported.
                val dispatcher = payload as AdEventDispatcher
                val player = dispatcher.listener.player
                val analytics = player.analytics
                val eventTime = analytics.createEventTime()
                val time = timestamp
                val output = target
                // The analytics event is sent first and unconditionally, before the identity check
                // decides on the listener event.
                analytics.sendEvent(eventTime, 26, FirstFrameEvent(eventTime, output, time))
                // The listener event goes out only when the reported output is still the player's
                // current video output, compared by identity.
                if (player.videoOutput === output) {
                    val event = ListenerEvent(16)
                    player.listeners.sendEvent(26, event)
                }
                return
            }
        }
    }
}
