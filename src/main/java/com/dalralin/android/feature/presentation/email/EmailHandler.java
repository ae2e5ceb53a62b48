/*
 * Empty interface whose one implementation shown, EmailDefaultHandler, exposes a single shared
 * instance.
 */
package com.dalralin.android.feature.presentation.email;

public interface EmailHandler {
}
