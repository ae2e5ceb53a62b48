/*
 * Implementations supply the one method, which resolves a string key to an object of any type.
 * Callers must check the result for null.
 */
package app.lookup;

/** Finds a value by its key; null when there is none. */
public interface KeyedLookup {
    Object find(String key);
}
