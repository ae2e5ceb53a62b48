/*
 * Adds value resolution from strings to the ad callbacks it extends.
 */
package calvotor;

public interface AdLoadState extends AdCallbacks {
    String resolveValue(String value);
}
