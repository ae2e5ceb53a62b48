/*
 * Runs one enter or exit visibility animation for a node once its View exists, passing along the
 * optional start and end callbacks; if awaitView yields null, nothing runs.
 */
package app.animation2

import app.adconfig.AdVisibility
import app.ads.AdForm
import app.coroutines.AdNode
import app.flags.AdContext

class AdAnimateJob(
    val controller: AdContext,
    val item: AdNode,
    val animationConfig: AdVisibility,
    val isEntering: Boolean,
    val onStart: Runnable?,
    val onEnd: Runnable?,
) {
    /**
     * The item must also be an AdForm, because its fillAfter is read through a cast that throws
     * otherwise.
     */
    suspend fun run() {
        // Await element's View
        controller.awaitView(item)?.let { view ->
            controller.runVisibilityAnimation(
                view = view,
                wrapper = animationConfig,
                isEntering = isEntering,
                fillAfter = (item as AdForm).fillAfter,
                onStart = onStart,
                listener = onEnd
            )
        }
    }
}
