/*
 * Used as an onStart action: when a flow starts collecting, it enables the resend-link button and
 * clears loading in the view model's state, ignoring the collector.
 */
package com.dalralin.android.feature.presentation.email

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class ConfirmEmailStateUpdater(
    private val viewModel: EmailViewModel
) : suspend (FlowCollector<*>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<*>) {
        viewModel.uiState.update { state ->
            state.copy(
                isResendLinkButtonEnabled = true,
                isLoading = false
            )
        }
    }
}
