/*
 * Empty interface with no members; it declares nothing to implement.
 */
package ads.waterfall;

public interface Marker {
}
