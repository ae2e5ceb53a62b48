/*
 * Screen state for the notifications list's email verification row.
 */
package app.notice

import app.chat.model.StringResWrapper

data class NotificationsStateUi(
    val verifyEmailCoins: Int,
    val isVerifyEmailVisible: Boolean,
    val verifyEmailButtonText: StringResWrapper?
)
