/*
 * Reads the session's profile and offers premium only when it is a UserProfile whose status is not
 * 1; a null profile or a profile of another type gives false.
 */
package premium;

import app.di.SessionStore;
import app.chat.model.UserProfile;

/**
 * Whether premium can be offered: only to a signed in user whose account is not premium yet
 * (status 1 is premium).
 */
public final class PremiumManager {
    private PremiumManager() {
    }

    public static boolean isAvailable() {
        Object profile = SessionStore.getInstance().profile;
        return profile instanceof UserProfile && ((UserProfile) profile).status != 1;
    }
}
