/*
 * Singleton Function1 that ignores its argument and returns null for any input, null included.
 */
package app.coins.ui;

import kotlin.jvm.functions.Function1;

public final class NullFunction implements Function1 {

    public static final NullFunction INSTANCE;

    static {
        INSTANCE = new NullFunction();
    }

    @Override
    public final Object invoke(final Object o) {
        return null;
    }
}
