/*
 * Two no-argument callbacks, onAdShown and onAdHidden, for ad visibility changes.
 */
package app.ads5;

public interface AdCallbacks {
    void onAdHidden();

    void onAdShown();
}
