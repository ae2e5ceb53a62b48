/*
 * Immutable value that holds the chat screen's interlocutor flags: online, AI, disclaimer and
 * disclaimer description, plus a title icon resource. copy builds a changed instance in the manner
 * of a Kotlin data-class copy: a bitmask says which fields to keep from an existing value. equals
 * and hashCode both cover all five fields, so instances can be compared to skip UI updates that
 * change nothing.
 */
package app.chat;

public final class InterlocutorStateUi {

    public final boolean isOnlineEnabled;
    public final boolean isAiVisible;
    public final boolean isDisclaimerVisible;
    public final boolean isDisclaimerDescriptionVisible;

    public final int chatDisclaimerTitleIcon;
    public InterlocutorStateUi(boolean isOnlineEnabled, boolean isAiVisible, boolean isDisclaimerVisible,
                               boolean isDisclaimerDescriptionVisible, int chatDisclaimerTitleIcon) {
        this.isOnlineEnabled = isOnlineEnabled;
        this.isAiVisible = isAiVisible;
        this.isDisclaimerVisible = isDisclaimerVisible;
        this.isDisclaimerDescriptionVisible = isDisclaimerDescriptionVisible;
        this.chatDisclaimerTitleIcon = chatDisclaimerTitleIcon;
    }

    /**
     * A set bit keeps the field from value and a clear bit takes the passed argument: 1 is online,
     * 2 AI, 4 disclaimer, 8 description, 16 icon. For example mask 30 (2+4+8+16) keeps every field
     * except isOnlineEnabled, which comes from the argument. Mask 31 returns a copy equal to
     * value, and mask 0 ignores value entirely.
     */
    public static InterlocutorStateUi copy(InterlocutorStateUi value, boolean isOnlineEnabled, boolean isAiVisible,
                                           boolean isDisclaimerVisible, boolean isDisclaimerDescriptionVisible,
                                           int chatDisclaimerTitleIcon, int mask) {
        if ((mask & 1) != 0) {
            isOnlineEnabled = value.isOnlineEnabled;
        }
        if ((mask & 2) != 0) {
            isAiVisible = value.isAiVisible;
        }
        if ((mask & 4) != 0) {
            isDisclaimerVisible = value.isDisclaimerVisible;
        }
        if ((mask & 8) != 0) {
            isDisclaimerDescriptionVisible = value.isDisclaimerDescriptionVisible;
        }
        if ((mask & 16) != 0) {
            chatDisclaimerTitleIcon = value.chatDisclaimerTitleIcon;
        }
        return new InterlocutorStateUi(isOnlineEnabled, isAiVisible, isDisclaimerVisible,
                isDisclaimerDescriptionVisible, chatDisclaimerTitleIcon);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InterlocutorStateUi)) {
            return false;
        }
        InterlocutorStateUi other = (InterlocutorStateUi) obj;
        if (this.isOnlineEnabled != other.isOnlineEnabled) {
            return false;
        }
        if (this.isAiVisible != other.isAiVisible) {
            return false;
        }
        if (this.isDisclaimerVisible != other.isDisclaimerVisible) {
            return false;
        }
        if (this.isDisclaimerDescriptionVisible != other.isDisclaimerDescriptionVisible) {
            return false;
        }
        return this.chatDisclaimerTitleIcon == other.chatDisclaimerTitleIcon;
    }

    @Override
    public final int hashCode() {
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false. The fields are
        // combined with the usual 31 multiplier, in the same order equals compares them.
        return ((((((((this.isOnlineEnabled ? 1231 : 1237) * 31) + (this.isAiVisible ? 1231 : 1237)) * 31)
                + (this.isDisclaimerVisible ? 1231 : 1237)) * 31) + (this.isDisclaimerDescriptionVisible ? 1231 : 1237)) * 31)
                + this.chatDisclaimerTitleIcon;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("InterlocutorStateUi(isOnlineEnabled=");
        sb.append(this.isOnlineEnabled);
        sb.append(", isAiVisible=");
        sb.append(this.isAiVisible);
        sb.append(", isDisclaimerVisible=");
        sb.append(this.isDisclaimerVisible);
        sb.append(", isDisclaimerDescriptionVisible=");
        sb.append(this.isDisclaimerDescriptionVisible);
        sb.append(", chatDisclaimerTitleIcon=");
        return sb.append(this.chatDisclaimerTitleIcon).append(")").toString();
    }
}
