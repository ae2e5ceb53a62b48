/*
 * Loads the frontend parameters through the view state's model, then looks up the color list for
 * the route name and passes it to ColorListHelper.handle.
 */
package app.shop

import app.coins.ui.ViewState
import app.dynamite.ColorListHelper
import kotlinx.coroutines.CancellationException

class FrontendRouteCoroutine(
    private val viewState: ViewState,
    private val route: String
) {

    suspend fun load() {
        try {
            val result = viewState.model.loadFrontendParams()
            var routeName = route
            // Only an explicit true adds the suffix, so route "shop" becomes "shop_v2", while null
            // or false leave it as "shop".
            if (result.frontParams.v2Enabled == true) {
                routeName = routeName + "_v2"
            }
            ColorListHelper.handle(ColorListHelper.forName(routeName))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // Any failure other than cancellation is dropped.
            Result.failure<Unit>(e)
        }
    }
}
