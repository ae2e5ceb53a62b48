/*
 * Holds a singleton and one shared ComposableLambdaImpl. Both are created once at class load, the
 * lambda with a fixed key, a ShopItemBackground body and false as its flag.
 */
package app.coins.ui;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public final class ComposableLambdas {

    public static final ComposableLambdas INSTANCE;
    public static final ComposableLambdaImpl contentLambda;

    static {
        INSTANCE = new ComposableLambdas();
        contentLambda = new ComposableLambdaImpl(897899972, new ShopItemBackground(), false);
    }
}
