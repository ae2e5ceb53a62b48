package app.ads5;

/**
 * A value carried with an ad event (revenue ratio, score, multiplier).
 */
public interface AdCallback {
}
