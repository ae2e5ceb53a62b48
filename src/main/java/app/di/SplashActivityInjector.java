package app.di;

/**
 * Marker of the component that injects the splash activity (the application's own component).
 */
public interface SplashActivityInjector {
}
