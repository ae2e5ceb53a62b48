package auth.confirmemail

import com.dalralin.android.feature.presentation.email.EmailBaseAction

/** Sent once each time the confirm-email form enters the composition. */
class ConfirmEmailShown : EmailBaseAction
