/*
 * Stateless email action, shared through INSTANCE; EmailBaseAction.OnTitleClick points at this
 * same object.
 */
package com.dalralin.android.feature.presentation.email;

public final class DismissEmailAction implements EmailBaseAction {
    public static final DismissEmailAction INSTANCE = new DismissEmailAction();
}
