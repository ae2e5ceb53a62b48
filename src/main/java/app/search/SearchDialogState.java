/*
 * Immutable UI state saying whether the online switch in the filter dialog is shown; equality and
 * hashing depend only on that flag.
 */
package app.search;

public final class SearchDialogState {
    public final boolean isOnlineEnabled;

    public SearchDialogState(boolean z) {
        this.isOnlineEnabled = z;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SearchDialogState)) {
            return false;
        }
        return this.isOnlineEnabled == ((SearchDialogState) other).isOnlineEnabled;
    }

    @Override
    public final int hashCode() {
        // These are the same numbers Boolean.hashCode uses, so equal states always hash alike.
        return this.isOnlineEnabled ? 1231 : 1237;
    }

    @Override
    public final String toString() {
        return "SearchBSDialogStateUi(isOnlineEnabled=" + this.isOnlineEnabled + ")";
    }
}
