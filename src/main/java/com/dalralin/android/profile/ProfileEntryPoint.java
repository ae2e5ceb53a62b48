package com.dalralin.android.profile;

/**
 * Marker looked up from the activity component during injection.
 */
public interface ProfileEntryPoint {
}
