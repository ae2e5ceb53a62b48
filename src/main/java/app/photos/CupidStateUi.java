/*
 * Holds an immutable snapshot of three flags for the cupid screen, compared by value, so two
 * snapshots with the same flags are equal and hash alike.
 */
package app.photos;


public final class CupidStateUi {
    public final boolean isOnlineEnabled;
    public final boolean isAiVisible;
    public final boolean isLocationVisible;

    public CupidStateUi(boolean isOnlineEnabled, boolean isAiVisible, boolean isLocationVisible) {
        this.isOnlineEnabled = isOnlineEnabled;
        this.isAiVisible = isAiVisible;
        this.isLocationVisible = isLocationVisible;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CupidStateUi)) {
            return false;
        }
        CupidStateUi other = (CupidStateUi) o;
        if (isOnlineEnabled != other.isOnlineEnabled) {
            return false;
        }
        if (isAiVisible != other.isAiVisible) {
            return false;
        }
        return isLocationVisible == other.isLocationVisible;
    }

    @Override
    public final int hashCode() {
        // Uses the Boolean.hashCode values, 1231 for true and 1237 for false, folded with 31; with
        // all three flags true the result is (1231*31+1231)*31+1231 = 1222383.
        return ((isOnlineEnabled ? 1231 : 1237) * 31 + (isAiVisible ? 1231 : 1237)) * 31 + (isLocationVisible ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return new StringBuilder("CupichatCupidStateUi(isOnlineEnabled=").append(isOnlineEnabled)
                .append(", isAiVisible=").append(isAiVisible).append(", isLocationVisible=").append(isLocationVisible).append(")").toString();
    }
}
