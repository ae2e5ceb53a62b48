/*
 * A single shared ListMarker instance that carries no data at all.
 */
package app.di;

/**
 * Marker without data
 */
public final class EmptyMarker extends ListMarker {
    public static final EmptyMarker INSTANCE = new EmptyMarker();
}
