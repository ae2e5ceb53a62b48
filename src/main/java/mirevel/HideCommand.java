/*
 * Coroutine body that resolves a key through an AdPhase. When the object is a VisibilityChanger,
 * it posts a VisibilityTask in mode 0 that carries that object, the changer AdPhase and the delay.
 * A missing key or an object of another type is reported under "hide" instead. create rebuilds the
 * command with the same captured values for each continuation, and invoke runs it immediately.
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

public final class HideCommand extends SuspendLambda implements Function2 {

    public final AdPhase manager;
    public final String key;
    public final AdPhase changer;
    public final Integer delay;

    public HideCommand(AdPhase manager, String key, Continuation completion,
                       AdPhase changer, Integer delay) {
        super(2, completion);
        this.manager = manager;
        this.key = key;
        this.changer = changer;
        // delay is a boxed Integer that may be null; it is passed on unchanged.
        this.delay = delay;
    }

    public final Continuation create(Object scope, Continuation continuation) {
        return new HideCommand(manager, key, continuation, changer, delay);
    }

    public final Object invoke(Object scope, Object p) {
        return ((HideCommand) create((CoroutineScope) scope, (Continuation) p))
                .invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        u0_2.V(result);
        String k = key;
        Object resolved = manager.find(k);
        if (resolved == null) {
            AdPhase.reportMissing(manager, "hide", k);
        } else if (!VisibilityChanger.class.isInstance(resolved)) {
            AdPhase.reportWrongType(manager, "hide", k, "VisibilityChanger");
        } else {
            if (VisibilityChanger.class.isInstance(resolved)) {
                // Only the arguments are chosen here; what happens to the resolved object, changer
                // and delay is decided by VisibilityTask when Dispatcher runs it.
                Dispatcher.post(new VisibilityTask(resolved, changer, delay, 0));
            }
        }
        return Unit.INSTANCE;
    }
}
