/*
 * Works like the element job but for a whole phase. It waits for the phase's View on the context
 * held in the AdComponent's first, then runs the phase's animations, which are built with
 * PhaseAnimationSpec.
 */
package app.animation2

import app.adconfig.AdVisibility
import app.bridge.DelegatingAdapter
import app.coroutines.AdComponent
import app.coroutines.AdPhase
import app.flags.AdContext
import app.flags.AnimatorTag
import app.phaseanimation.PhaseAnimationSpec
import kotlinx.coroutines.withContext

class AdPhaseAnimateJob(
    val controller: AdContext, 
    val phase: AdPhase, 
    val animationConfig: AdVisibility
) {
    suspend fun run() {
        // Await element's View
        withContext((controller.component as AdComponent).first) {
            controller.awaitView(phase)
        }?.let { view ->
            val params = phase.animationParams
            val animator = AdAnimateJobHelper(
                owner = AnimatorTag("AdPhaseAnimator"),
                waiter = DelegatingAdapter(params.animations),
                values = PhaseAnimationSpec(params)
            )
            // Here fillAfter is always true, whereas the element job reads it from the AdForm.
            controller.runAnimation(view, animator, animationConfig, true)
        }
    }
}
