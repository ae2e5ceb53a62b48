package com.dalralin.android.feature.presentation.email;

/**
 * Common type for one-off actions sent to the activity.
 */
public interface EmailBaseAction {
    /**
     * The error screen's retry: the view model starts collecting the state again.
     */
    EmailBaseAction FatalEmailUiError = new EmailBaseAction() {
    };
    /**
     * The top bar's back arrow: the activity closes.
     */
    EmailBaseAction OnTitleClick = DismissEmailAction.INSTANCE;
}
