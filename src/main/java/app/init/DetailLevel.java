/*
 * Selects the status text format: SHORT prints property names, DETAILED prints whole properties.
 */
package app.init;

public enum DetailLevel {
    SHORT,
    DETAILED
}
