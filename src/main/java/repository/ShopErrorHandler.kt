package repository

import app.coins.ui.ShopViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/** A failed load of the shop shows its retry screen. */
class ShopErrorHandler(
    private val viewModel: ShopViewModel,
    private val kind: Int,
) : suspend (FlowCollector<Unit>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Unit>, error: Throwable) {
        viewModel.stateFlow.update { it.copy(isLoading = false, isError = true) }
    }
}
