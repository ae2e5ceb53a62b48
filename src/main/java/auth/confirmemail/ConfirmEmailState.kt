package auth.confirmemail

/**
 * The confirm-email part of the e-mail screen: whether its resend action may be used now.
 */
data class ConfirmEmailState(val isEnabled: Boolean = true)
