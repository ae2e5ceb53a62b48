/*
 * Adapts the shop view model's products-error handler to the function shape that a flow's catch
 * operator accepts.
 */
package repository

import app.coins.ui.ShopViewModel
import kotlinx.coroutines.flow.FlowCollector
import app.presentation.products.onLoadProductsError

/** A failed load of the shop shows its retry screen. */
class ShopErrorHandler(
    private val viewModel: ShopViewModel,
    private val kind: Int,
) : suspend (FlowCollector<Unit>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Unit>, error: Throwable) {
        // The collector is not used, so nothing is emitted after the failure; only the throwable
        // is passed on.
        onLoadProductsError(error, viewModel)
    }
}
