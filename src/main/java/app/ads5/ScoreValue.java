/*
 * Immutable holder of one double value, passed as an AdCallback.
 */
package app.ads5;

public final class ScoreValue implements AdCallback {
    public final double value;

    public ScoreValue(double d) {
        this.value = d;
    }
}
