/*
 * Shows a phase by playing its entering visibility animation after waiting for its View on the
 * AdComponent's first context; the optional PhaseListener is passed as the listener.
 */
package app.animation2

import app.adconfig.AdVisibility
import app.coroutines.AdComponent
import app.coroutines.AdPhase
import app.coroutines.PhaseListener
import app.flags.AdContext
import kotlinx.coroutines.withContext

class AdPhaseShowJob(
    val controller: AdContext,
    val phase: AdPhase,
    val animationConfig: AdVisibility,
    val listener: PhaseListener?
) {
    suspend fun run() {
        // Await element's View
        withContext((controller.component as AdComponent).first) {
            // Only the wait switches context. The animation call then runs on the caller's
            // context, with fillAfter true and no start callback.
            controller.awaitView(phase)
        }?.let { view ->
            controller.runVisibilityAnimation(
                view = view,
                wrapper = animationConfig,
                isEntering = true,
                fillAfter = true,
                onStart = null,
                listener = listener
            )
        }
    }
}
