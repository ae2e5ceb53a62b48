/*
 * Empty abstract class with no fields or methods, holding no state.
 */
package app.ads4;

public abstract class AdTypeSwitchMapping {
}
