/*
 * Immutable holder of one double value, passed as an AdCallback.
 */
package app.ads5;

public final class MultiplierValue implements AdCallback {
    public final double value;

    public MultiplierValue(double d) {
        this.value = d;
    }
}
