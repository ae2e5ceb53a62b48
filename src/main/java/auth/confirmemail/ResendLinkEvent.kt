package auth.confirmemail

import com.dalralin.android.feature.presentation.email.EmailBaseAction

/** Asks for a confirmation link to be sent to [email]: the account's own address, or a new one it changes to. */
class ResendLinkEvent(val email: String) : EmailBaseAction
