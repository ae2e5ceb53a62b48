package com.google.android.material.shape;

/**
 * The callback object app.notice.ActionRunnable hands to app.task.BackgroundTask with a section
 * whose counter is cleared; BackgroundTask reads nothing from it, and no jar holds this name.
 */
public final class e_2 {
}
