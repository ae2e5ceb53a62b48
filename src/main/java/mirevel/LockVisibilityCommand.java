/*
 * Coroutine body that resolves a key through an AdPhase. When the object is a VisibilityChanger,
 * it posts a LockTask that sets the form's visibility and locks it. A missing key or wrong type is
 * reported under "lockVisibility" with "VisibilityChanger" as the expected type. create copies the
 * key and flag into a fresh instance per continuation, and invoke runs it at once.
 */
package mirevel;

import scope.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import io.bidmachine.u0_2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import ui.Dispatcher;
import ui.VisibilityChanger;

public final class LockVisibilityCommand extends SuspendLambda implements Function2 {

    public final AdPhase manager;
    public final String key;
    public final boolean locked;

    public LockVisibilityCommand(AdPhase manager, String key, Continuation completion, boolean locked) {
        super(2, completion);
        this.manager = manager;
        this.key = key;
        this.locked = locked;
    }

    public final Continuation create(Object scope, Continuation continuation) {
        return new LockVisibilityCommand(manager, key, continuation, locked);
    }

    public final Object invoke(Object scope, Object p) {
        return ((LockVisibilityCommand) create((CoroutineScope) scope, (Continuation) p))
                .invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        u0_2.V(result);
        String k = key;
        Object resolved = manager.find(k);
        if (resolved == null) {
            AdPhase.reportMissing(manager, "lockVisibility", k);
        } else if (!VisibilityChanger.class.isInstance(resolved)) {
            AdPhase.reportWrongType(manager, "lockVisibility", k, "VisibilityChanger");
        } else {
            if (VisibilityChanger.class.isInstance(resolved)) {
                // The locked field becomes LockTask's visible argument, so true shows the form and
                // false hides it, and the form is locked in both cases.
                Dispatcher.post(new LockTask(resolved, locked));
            }
        }
        return Unit.INSTANCE;
    }
}
