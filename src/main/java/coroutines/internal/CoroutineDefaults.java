/*
 * Holds a singleton, a mutable cachedContext that starts null, and a shared emptyContext built
 * once with three null arguments.
 */
package coroutines.internal;

import app.flags.AdContext;

public final class CoroutineDefaults {

    public static AdContext cachedContext;
    public static final CoroutineDefaults INSTANCE = new CoroutineDefaults();
    public static final AdContext emptyContext;

    static {
        emptyContext = new AdContext((Object) null, (Object) null, (Object) null, 18);
    }
}
