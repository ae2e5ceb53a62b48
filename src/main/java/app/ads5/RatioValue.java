/*
 * Immutable holder of one double value, passed as an AdCallback.
 */
package app.ads5;

public final class RatioValue implements AdCallback {
    public final double value;

    public RatioValue(double d) {
        this.value = d;
    }
}
