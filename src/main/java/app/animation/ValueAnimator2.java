/*
 * Produces a value from two inputs by loading them into one reused ValuePair and passing it to
 * computeValue. The base computeValue returns the fallback callback unless a subclass overrides
 * it.
 */
package app.animation;

import composition.ValueCallback;

public class ValueAnimator2 {
    public final ValueCallback fallbackValue;

    public Object computeValue(ValuePair valuePair) {
        return this.fallbackValue;
    }

    public final Object getValueFor(Object obj, Object obj2) {
        // Each call overwrites this same pair, so computeValue must not keep a reference to it
        // after the call returns.
        ValuePair valuePair = this.pair;
        valuePair.first = obj;
        valuePair.second = obj2;
        return computeValue(valuePair);
    }

    public final ValuePair pair = new ValuePair();

    public ValueAnimator2(ValueCallback valueCallback) {
        this.fallbackValue = valueCallback;
    }

    public ValueAnimator2() {
        this.fallbackValue = null;
    }
}
