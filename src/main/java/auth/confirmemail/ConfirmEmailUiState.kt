package auth.confirmemail

/** Whether the confirm-email part accepts a resend now. */
data class ConfirmEmailUiState(val isEnabled: Boolean)
