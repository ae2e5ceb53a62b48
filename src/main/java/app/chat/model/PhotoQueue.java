/*
 * Holds the search filter fields with their defaults: both genders, ages 18 to 99, and zero
 * distance and limit until the filter sheet or a caller sets them.
 */
package app.chat.model;

/**
 * The search filter kept in the session: genders, age range, online only, distance. getusers and
 * matchOrNot read it; the filter sheet writes it.
 */
public final class PhotoQueue {
    public boolean man = true;
    public boolean woman = true;
    public boolean online;
    public int minAge = 18;
    public int maxAge = 99;
    public int distance;
    public int limit;
    public boolean verifiedOnly;
    public String userId;
    /** Set while a profile screen loads its avatar grid from this query. */
    public boolean active;

    public PhotoQueue() {
    }

    public PhotoQueue(String userId) {
        this.userId = userId;
    }
}
