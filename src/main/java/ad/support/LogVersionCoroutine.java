/*
 * A Kotlin suspend lambda that logs the Kotlin runtime version under the "BidMachine" tag. It
 * completes in a single step without ever suspending.
 */
package ad.support;

import ad.util.Logger2;
import io.bidmachine.u0_2;
import kotlin.KotlinVersion;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LogVersionCoroutine extends SuspendLambda implements Function2 {
    public LogVersionCoroutine(int arity, Continuation continuation2) {
        super(arity, continuation2);
    }

    @Override
    public final Continuation create(final Object value, final Continuation continuation2) {
        // Ignores the passed value and returns a fresh instance, so each run starts from a clean
        // state.
        return new LogVersionCoroutine(2, continuation2);
    }

    @Override
    public final Object invoke(final Object scope, final Object completion) {
        // Each call builds a new instance through create and runs it at once with Unit as the
        // input.
        return ((LogVersionCoroutine) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Called on the incoming result before the log line is written.
        u0_2.V(result);
        Logger2.log("BidMachine", "Kotlin runtime version is " + KotlinVersion.CURRENT);
        // Returning Unit instead of the suspension marker tells the caller that the coroutine
        // finished immediately.
        return Unit.INSTANCE;
    }
}
