/*
 * Stateless EmailHandler with no members of its own, reached through INSTANCE.
 */
package com.dalralin.android.feature.presentation.email;

public final class EmailDefaultHandler implements EmailHandler {
    public static final EmailDefaultHandler INSTANCE = new EmailDefaultHandler();
}
