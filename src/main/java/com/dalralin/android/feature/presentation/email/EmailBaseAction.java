package com.dalralin.android.feature.presentation.email;

/**
 * Common type for one-off actions sent to the activity.
 */
public interface EmailBaseAction {
}
