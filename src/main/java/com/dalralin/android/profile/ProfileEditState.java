/*
 * Immutable value class holding three booleans, with field-wise equals and hashCode, so two states
 * with the same flags compare equal and hash alike.
 */
package com.dalralin.android.profile;

/**
 * The profile editor's state: three visibility flags that the editor's view model derives from the
 * user's tag and the frontend parameters; equality and hash use all three.
 */
public final class ProfileEditState {

    public final boolean isOnlineEnabled;
    public final boolean isAiVisible;
    public final boolean isLocationVisible;

    public ProfileEditState(boolean isOnlineEnabled, boolean isAiVisible, boolean isLocationVisible) {
        this.isOnlineEnabled = isOnlineEnabled;
        this.isAiVisible = isAiVisible;
        this.isLocationVisible = isLocationVisible;
    }

    @Override
    public final int hashCode() {
        // Folds the flags in base 31. Boolean.hashCode gives 1231 for true and 1237 for false, so
        // all three false gives (1237*31+1237)*31+1237 = 1228341.
        return ((Boolean.hashCode(isOnlineEnabled) * 31) + Boolean.hashCode(isAiVisible)) * 31 + Boolean.hashCode(isLocationVisible);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false.
        if (!(other instanceof ProfileEditState)) {
            return false;
        }
        ProfileEditState state = (ProfileEditState) other;
        return isOnlineEnabled == state.isOnlineEnabled && isAiVisible == state.isAiVisible && isLocationVisible == state.isLocationVisible;
    }
}
