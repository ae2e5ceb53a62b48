/*
 * Screen state; defaults enable input and saving, with no error.
 */
package app.ui

data class ChangeEmailStateUi(
    val isSaveButtonEnabled: Boolean = true,
    val isEmailInputEnabled: Boolean = true,
    val emailErrorResId: Int? = null,
)
