package app.di;

/**
 * Result of a step: {@link EmptyMarker} for success, {@link IndexedItem} carrying an error code.
 */
public abstract class ListMarker {
}
