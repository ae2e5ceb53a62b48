/*
 * Stateless email action with no fields, shared through the single INSTANCE.
 */
package com.dalralin.android.feature.presentation.email;

public final class ChangeEmailAction implements EmailBaseAction {
    public static final ChangeEmailAction INSTANCE = new ChangeEmailAction();
}
