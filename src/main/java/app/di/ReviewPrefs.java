/*
 * Lazily creates one shared holder that reads the three review timestamps from the application's
 * preferences once, on first access.
 */
package app.di;

import android.content.SharedPreferences;

import com.dalralin.android.CuApplication;

/**
 * Holds the review timestamps read from the app preferences
 */
public final class ReviewPrefs {
    public static ReviewPrefs instance;
    public SharedPreferences prefs;
    public CuApplication application;
    public long inAppReviewAttemptTime;
    public long notSatisfiedTime;
    public long satisfiedTime;

    public static ReviewPrefs getInstance() {
        // CuApplication.instance must be set before the first call. Later calls return the cached
        // holder without rereading the preferences.
        if (instance == null) {
            ReviewPrefs reviewPrefs = new ReviewPrefs();
            CuApplication cuApplication = CuApplication.instance;
            CuApplication cuApp = cuApplication;
            reviewPrefs.application = cuApp;
            SharedPreferences sharedPreferences = cuApp.preferences();
            reviewPrefs.prefs = sharedPreferences;
            // Each key defaults to -1, so -1 means that time was never stored.
            reviewPrefs.satisfiedTime = sharedPreferences.getLong("satisfiedTime", -1);
            reviewPrefs.notSatisfiedTime = reviewPrefs.prefs.getLong("notSatisfiedTime", -1);
            reviewPrefs.inAppReviewAttemptTime = reviewPrefs.prefs.getLong("inAppReviewAttemptTime", -1);
            instance = reviewPrefs;
        }
        return instance;
    }
}
