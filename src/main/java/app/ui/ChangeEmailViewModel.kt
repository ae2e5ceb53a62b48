package app.ui

import com.dalralin.android.feature.presentation.email.EmailBaseAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The change-email part of the e-mail screen, living in its owner's [scope]; [handler] takes its one-off actions. */
class ChangeEmailViewModel(
    val scope: CoroutineScope,
    val rewardCoins: Int?,
    val handler: (EmailBaseAction) -> Unit,
) {
    /** Starts editable, with Save enabled and no error. */
    val uiState: StateFlow<ChangeEmailStateUi> = MutableStateFlow(ChangeEmailStateUi())
}
