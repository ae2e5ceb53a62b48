/*
 * Immutable value with the same three flags as CupidState but ordered online, AI, location.
 * Equality and hashing cover all three flags in that order.
 */
package com.dalralin.android.profile;

public final class UserProfileState {

    public final boolean isOnlineEnabled;
    public final boolean isAiVisible;
    public final boolean isLocationVisible;

    public UserProfileState(boolean isOnlineEnabled, boolean isAiVisible, boolean isLocationVisible) {
        this.isOnlineEnabled = isOnlineEnabled;
        this.isAiVisible = isAiVisible;
        this.isLocationVisible = isLocationVisible;
    }

    @Override
    public final int hashCode() {
        // Uses Boolean.hashCode values, 1231 for true and 1237 for false, folded with multiplier
        // 31 in field order. Online true with the other two false gives (1231*31+1237)*31+1237 =
        // 1222575.
        return ((this.isOnlineEnabled ? 1231 : 1237) * 31 + (this.isAiVisible ? 1231 : 1237)) * 31 + (this.isLocationVisible ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("UserProfileStateUi(isOnlineEnabled=");
        sb.append(this.isOnlineEnabled);
        sb.append(", isAiVisible=");
        sb.append(this.isAiVisible);
        sb.append(", isLocationVisible=");
        sb.append(this.isLocationVisible);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // instanceof rejects null and other classes before any field is compared.
        if (!(other instanceof UserProfileState)) {
            return false;
        }
        if (this.isOnlineEnabled != ((UserProfileState) other).isOnlineEnabled) {
            return false;
        }
        if (this.isAiVisible != ((UserProfileState) other).isAiVisible) {
            return false;
        }
        return this.isLocationVisible == ((UserProfileState) other).isLocationVisible;
    }
}
