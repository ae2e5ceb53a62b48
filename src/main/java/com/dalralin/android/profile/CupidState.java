/*
 * Immutable value holding three visibility flags (online, location, AI). Equality and hashing
 * cover all three flags in that field order, so two instances with the same flags are equal and
 * hash alike.
 */
package com.dalralin.android.profile;

public final class CupidState {

    public final boolean isOnlineEnabled;
    public final boolean isLocationVisible;
    public final boolean isAiVisible;

    public CupidState(boolean isOnlineEnabled, boolean isLocationVisible, boolean isAiVisible) {
        this.isOnlineEnabled = isOnlineEnabled;
        this.isLocationVisible = isLocationVisible;
        this.isAiVisible = isAiVisible;
    }

    @Override
    public final int hashCode() {
        // Folds the flags in field order with the multiplier 31. Each flag adds 1231 when true and
        // 1237 when false, as Boolean.hashCode does. With all three true this gives
        // (1231*31+1231)*31+1231 = 1222383.
        return ((this.isOnlineEnabled ? 1231 : 1237) * 31 + (this.isLocationVisible ? 1231 : 1237)) * 31 + (this.isAiVisible ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("CupidStateUi(isOnlineEnabled=");
        sb.append(this.isOnlineEnabled);
        sb.append(", isLocationVisible=");
        sb.append(this.isLocationVisible);
        sb.append(", isAiVisible=");
        sb.append(this.isAiVisible);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // instanceof also rejects null, so a null argument returns false before any field is read.
        if (!(other instanceof CupidState)) {
            return false;
        }
        // The flags are compared one at a time, and the first one that differs ends the comparison
        // with false.
        if (this.isOnlineEnabled != ((CupidState) other).isOnlineEnabled) {
            return false;
        }
        if (this.isLocationVisible != ((CupidState) other).isLocationVisible) {
            return false;
        }
        return this.isAiVisible == ((CupidState) other).isAiVisible;
    }
}
