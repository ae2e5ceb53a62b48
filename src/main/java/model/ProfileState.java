/*
 * Mutable holder of the shown user's fields and progress values; copyFrom takes only the id, name
 * and gender and leaves the other fields unchanged.
 */
package model;

import app.chat.model.ConversationState;

/**
 * What the photos screen knows of the user it shows, and its progress values.
 */
public final class ProfileState {
    public int progress;
    public int secondaryProgress;
    public int max;
    public String userId;
    public String name;
    public int gender;
    public boolean hasAlbum;
    public boolean photosVisible = true;

    public void copyFrom(ConversationState user) {
        userId = user.id;
        name = user.name;
        gender = user.gender;
    }
}
