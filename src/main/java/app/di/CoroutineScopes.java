/*
 * Holds three process-wide coroutine scopes: one for the main thread, one for blocking IO and one
 * for default background work.
 */
package app.di;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public final class CoroutineScopes {
    public static final CoroutineScopes INSTANCE = new CoroutineScopes();

    public static final CoroutineScope mainScope;

    public static final CoroutineScope ioScope;

    public static final CoroutineScope applicationScope;

    static {
        // Each scope gets its own SupervisorJob. A failing child therefore cancels neither its
        // siblings nor the scope itself, and the scopes never share cancellation.
        mainScope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain().plus(SupervisorKt.SupervisorJob(null)));
        ioScope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(SupervisorKt.SupervisorJob(null)));
        // The application's own work, off the main thread.
        applicationScope = CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault().plus(SupervisorKt.SupervisorJob(null)));
    }
}
