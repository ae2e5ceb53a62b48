package app.di;

/**
 * Marker of the activity component that injects the main activity.
 */
public interface ActivityInjector {
}
