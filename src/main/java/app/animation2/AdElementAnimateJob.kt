/*
 * Plays an element's own animations on its View. It waits for the View, builds an
 * AdAnimateJobHelper from the element's animationParams, and hands it to the controller with the
 * element's fillAfter flag. A null View skips everything.
 */
package app.animation2

import app.adconfig.AdVisibility
import app.ads.AdForm
import app.animation.ElementAnimationSpec
import app.bridge.DelegatingAdapter
import app.flags.AdContext
import app.flags.AnimatorTag

class AdElementAnimateJob(
    val controller: AdContext, 
    val params: AdForm, 
    val reverse: Boolean,
    val animationConfig: AdVisibility
) {
    suspend fun run() {
        // Await element's View
        controller.awaitView(params)?.let { view ->
            val animationParams = params.animationParams
            // The reverse flag only reaches ElementAnimationSpec, and the tag includes
            // elementName.
            val animator = AdAnimateJobHelper(
                owner = AnimatorTag("AdElementAnimator (${animationParams.elementName})"),
                waiter = DelegatingAdapter(animationParams.animations),
                values = ElementAnimationSpec(animationParams, reverse)
            )
            controller.runAnimation(view, animator, animationConfig, params.fillAfter)
        }
    }
}
