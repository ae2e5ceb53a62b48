/*
 * Marks the shop state as loading and clears its error flag; ShopViewModel runs this when
 * collection starts.
 */
package app.coins.ui

import kotlinx.coroutines.flow.update

class ShopReadyUpdater(
    private val viewModel: ShopViewModel
) {
    suspend fun invokeSuspend() {
        viewModel.stateFlow.update {
            it.copy(isLoading = true, isError = false)
        }
    }
}
