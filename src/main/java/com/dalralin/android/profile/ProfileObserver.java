/*
 * Marker interface with no members; implementing it adds no behavior.
 */
package com.dalralin.android.profile;

public interface ProfileObserver {
}
