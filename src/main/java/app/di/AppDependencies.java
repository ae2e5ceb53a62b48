package app.di;

/**
 * Marker of the application component, looked up as an entry point.
 */
public interface AppDependencies {
}
