/*
 * Immutable snapshot of everything the email screen draws: the layout flags, the mode, the email
 * text, the button states and the resource-backed titles and hints.
 */
package com.dalralin.android.feature.presentation.email

import app.chat.model.StringResWrapper
import app.ui.ChangeEmailStateUi

data class EmailStateUi(
    val isResendLinkButtonEnabled: Boolean,
    val resendLinkButtonTitle: StringResWrapper,
    val email: String?,
    val isLoading: Boolean,
    val isError: Boolean,
    val screenType: EmailMode,
    val changeEmailState: ChangeEmailStateUi,
    val isEmailInputEnabled: Boolean,
    val emailHint: StringResWrapper
)
