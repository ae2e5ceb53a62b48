/*
 * Holds the confirm-email screen's state as a flow that starts at ConfirmEmailUiState(true) and is
 * exposed read-only through uiState. Its dependencies are public vals, so ResendEmailCoroutine can
 * reach the repository, accountId and countdown mediator through the view model.
 */
package auth.confirmemail

import kotlinx.coroutines.CoroutineScope as CloseableCoroutineScope
import app.auth.AuthSettings
import app.base.BaseViewModel
import app.data.AuthRepository
import app.confirmemail.ConfirmEmailTimeMediator
import com.google.android.material.shape.e_2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ConfirmEmailViewModel(
    scope: CloseableCoroutineScope,
    val accountId: Int?,
    val authSettings: AuthSettings,
    val repository: AuthRepository,
    val confirmEmailTimeMediator: ConfirmEmailTimeMediator,
    val dispatcher: e_2
) : BaseViewModel(scope) {
    /**
     * Writers update this flow, and collectors of uiState see the same values because asStateFlow
     * wraps it without copying.
     */
    val mutableUiState: MutableStateFlow<ConfirmEmailUiState> = MutableStateFlow(ConfirmEmailUiState(true))
    val uiState: StateFlow<ConfirmEmailUiState> = mutableUiState.asStateFlow()
}
