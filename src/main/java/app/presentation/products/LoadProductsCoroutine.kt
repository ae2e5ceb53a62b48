package app.presentation.products

import app.chat.model.UserProfile
import app.log.Logger2
import app.coins.ui.ShopViewModel
import com.dalralin.android.feature.data.config.api.model.FrontendParamsResponse
import com.dalralin.android.feature.presentation.email.EmailViewModel
import kotlinx.coroutines.flow.update

/**
 * An account is enabled while its status is 1 (active); a missing profile counts as not enabled,
 * so the second value is never null.
 */
suspend fun loadWelcomeBonus(
    it: FrontendParamsResponse,
    userProfile: UserProfile?,
) = Pair(it.frontParams.welcomeBonus, userProfile?.status == 1)

/**
 * Logs first, then clears loading and sets the error flag in one atomic update.
 */
suspend fun onLoadProductsError(throwable: Throwable, viewModel: ShopViewModel) {
    Logger2.logger.log(throwable, message = "Could not load products")
    viewModel.stateFlow.update {
        it.copy(isLoading = false, isError = true)
    }
}

/**
 * Same handling as onLoadProductsError, applied to the email screen's uiState.
 */
suspend fun onLoadDataError(throwable: Throwable, viewModel: EmailViewModel) {
    Logger2.logger.log(throwable, message = "Could not load data")
    viewModel.uiState.update {
        it.copy(isLoading = false, isError = true)
    }
}
