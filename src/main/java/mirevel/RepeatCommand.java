/*
 * Coroutine body that resolves a key through an AdPhase. When the object is a Dispatchable, it
 * posts a RepeatTask in mode 0, which calls that object's dispatch. A missing key or another type
 * is reported under "repeat" with "Repeatable" as the expected type. create rebuilds the command
 * per continuation, and invoke runs it at once.
 */
package mirevel;

import scope.CoroutineScope;
import app.icons.Dispatchable;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import io.bidmachine.u0_2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import ui.Dispatcher;

public final class RepeatCommand extends SuspendLambda implements Function2 {

    public final AdPhase manager;
    public final String key;

    public RepeatCommand(AdPhase manager, String key, Continuation completion) {
        super(2, completion);
        this.manager = manager;
        this.key = key;
    }

    public final Continuation create(Object scope, Continuation continuation) {
        return new RepeatCommand(manager, key, continuation);
    }

    public final Object invoke(Object scope, Object p) {
        return ((RepeatCommand) create((CoroutineScope) scope, (Continuation) p))
                .invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        u0_2.V(result);
        String k = key;
        Object resolved = manager.find(k);
        if (resolved == null) {
            AdPhase.reportMissing(manager, "repeat", k);
        } else if (!Dispatchable.class.isInstance(resolved)) {
            AdPhase.reportWrongType(manager, "repeat", k, "Repeatable");
        } else {
            if (Dispatchable.class.isInstance(resolved)) {
                // Posting defers dispatch until Dispatcher runs the task instead of calling it
                // inside the coroutine.
                Dispatcher.post(new RepeatTask(resolved, 0));
            }
        }
        return Unit.INSTANCE;
    }
}
