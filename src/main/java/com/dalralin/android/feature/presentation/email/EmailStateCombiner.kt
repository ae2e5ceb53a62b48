/*
 * Turns the latest user profile, confirm-email state, change-email state, resend countdown and
 * screen flag into one new EmailStateUi. It writes that state into the view model's uiState
 * through an atomic update. Every call clears the loading and error flags. It also disables
 * resending, saving and email input while the countdown is still running.
 */
package com.dalralin.android.feature.presentation.email

import app.chat.model.StringResWrapper
import app.chat.model.UserProfile
import app.ui.ChangeEmailStateUi
import auth.confirmemail.ConfirmEmailUiState as ConfirmEmailState
import com.dalralin.android.R
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.update

internal suspend fun EmailViewModel.EmailStateCombiner(
    userProfile: UserProfile?,
    confirmEmailState: ConfirmEmailState,
    changeEmailState: ChangeEmailStateUi,
    resendLinkTimeRemaining: Long,
    showChangeEmailScreen: Boolean,
) {
    // A null profile throws IllegalArgumentException before uiState is touched, so the previous
    // state stays as it was.
    val user = requireNotNull(userProfile)
    uiState.update { currentState ->
        val emailMode = when {
            // Confirm mode is used only for an unconfirmed email when the change screen is not
            // requested; a confirmed user always gets change mode.
            !user.isEmailConfirmed && !showChangeEmailScreen -> EmailMode.CONFIRM_EMAIL

            else -> EmailMode.CHANGE_EMAIL
        }
        val email = user.email
        // Resending needs a non-empty email, an enabled confirm state and a finished countdown;
        // any one failing disables the button.
        val isResendLinkButtonEnabled =
            email.isNotEmpty() && confirmEmailState.isEnabled && resendLinkTimeRemaining == 0L
        val isChangeEmailEnabled = changeEmailState.isSaveButtonEnabled && resendLinkTimeRemaining == 0L
        val isEmailInputEnabled = resendLinkTimeRemaining == 0L
        // For example, 125000 ms becomes 125 seconds, which gives the arguments 2 minutes and 5
        // seconds for both timer templates.
        val resendButtonTitle = if (resendLinkTimeRemaining > 0L) {
            val seconds = TimeUnit.MILLISECONDS.toSeconds(resendLinkTimeRemaining)
            val minutes = seconds / 60
            val seconds1 = seconds % 60
            StringResWrapper(
                R.string.title_resend_link_btn_timer_template,
                listOf(minutes, seconds1)
            ) to StringResWrapper(
                R.string.message_resend_link_btn_timer_template,
                listOf(minutes, seconds1)
            )
        } else {
            // Once the countdown reaches zero, the button and the hint fall back to fixed strings
            // with no format arguments.
            StringResWrapper(R.string.message_email_btn, null) to
                StringResWrapper(R.string.message_inactive_email_hint, null)
        }
        currentState.copy(
            isResendLinkButtonEnabled = isResendLinkButtonEnabled,
            resendLinkButtonTitle = resendButtonTitle.first,
            email = user.email,
            isLoading = false,
            isError = false,
            screenType = emailMode,
            changeEmailState = changeEmailState.copy(isSaveButtonEnabled = isChangeEmailEnabled),
            isEmailInputEnabled = isEmailInputEnabled,
            emailHint = resendButtonTitle.second,
        )
    }
}
