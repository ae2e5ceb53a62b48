/*
 * Immutable state of the search screen, made of three flags and compared by value on all three.
 */
package app.search;

public final class SearchState {
    public final boolean aiVisible;
    public final boolean onlineEnabled;
    public final boolean welcomeBonusVisible;

    public SearchState(boolean welcomeBonusVisible, boolean onlineEnabled, boolean aiVisible) {
        this.welcomeBonusVisible = welcomeBonusVisible;
        this.onlineEnabled = onlineEnabled;
        this.aiVisible = aiVisible;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SearchState)) {
            return false;
        }
        SearchState that = (SearchState) other;
        if (this.welcomeBonusVisible != that.welcomeBonusVisible) {
            return false;
        }
        if (this.onlineEnabled != that.onlineEnabled) {
            return false;
        }
        return this.aiVisible == that.aiVisible;
    }

    @Override
    public final int hashCode() {
        int welcomeHash;
        int onlineHash;
        // Each flag hashes as Boolean.hashCode does, 1231 for true and 1237 for false, combined as
        // ((welcome * 31) + online) * 31 + ai. With all three true that gives ((1231 * 31) + 1231)
        // * 31 + 1231 = 1222383.
        int aiHash = 1231;
        if (this.welcomeBonusVisible) {
            welcomeHash = 1231;
        } else {
            int falseHash = 1237;
            welcomeHash = falseHash;
        }
        int partial = welcomeHash * 31;
        if (this.onlineEnabled) {
            onlineHash = 1231;
        } else {
            onlineHash = 1237;
        }
        int combined = (partial + onlineHash) * 31;
        if (!this.aiVisible) {
            aiHash = 1237;
        }
        return combined + aiHash;
    }

    @Override
    public final String toString() {
        // The text uses the label SearchStateUi and is-prefixed flag names, not the class and
        // field names.
        StringBuilder sb = new StringBuilder("SearchStateUi(isWelcomeBonusVisible=");
        sb.append(this.welcomeBonusVisible);
        sb.append(", isOnlineEnabled=");
        sb.append(this.onlineEnabled);
        sb.append(", isAiVisible=");
        sb.append(this.aiVisible);
        sb.append(")");
        return sb.toString();
    }
}
