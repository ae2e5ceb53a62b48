/*
 * Mutable holder for two untyped values, which ValueAnimator2 refills on every call.
 */
package app.animation;

public final class ValuePair {
    public Object first;
    public Object second;
}
