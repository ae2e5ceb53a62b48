/*
 * Coroutine body that looks up an object by key in an AdPhase. When the object is an AdScheduler,
 * it posts a CallbackTask2 in mode 0, so dispatchClick later receives the listener's code. A
 * missing key or wrong type is reported to the AdPhase under the name "onClickResolved" instead.
 * create copies the captured fields into a fresh instance for each continuation, and invoke builds
 * one and runs its body at once.
 */
package mirevel;

import scope.CoroutineScope;
import app.codec.ResultCode;
import app.icons.AdScheduler;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import io.bidmachine.u0_2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import ui.Dispatcher;

public final class ClickCommand extends SuspendLambda implements Function2 {

    public final AdPhase manager;
    public final String key;
    public final ResultCode listener;

    public ClickCommand(AdPhase manager, String key, Continuation completion,
                        ResultCode listener) {
        super(2, completion);
        this.manager = manager;
        this.key = key;
        this.listener = listener;
    }

    public final Continuation create(Object scope, Continuation continuation) {
        return new ClickCommand(manager, key, continuation, listener);
    }

    public final Object invoke(Object scope, Object p) {
        return ((ClickCommand) create((CoroutineScope) scope, (Continuation) p))
                .invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        u0_2.V(result);
        String k = key;
        Object resolved = manager.find(k);
        // A null from find takes the missing branch; a found object of another type is reported
        // with "TargetObject" as the expected type.
        if (resolved == null) {
            AdPhase.reportMissing(manager, "onClickResolved", k);
        } else if (!AdScheduler.class.isInstance(resolved)) {
            AdPhase.reportWrongType(manager, "onClickResolved", k, "TargetObject");
        } else {
            if (AdScheduler.class.isInstance(resolved)) {
                // The click is posted rather than run inline, so dispatchClick runs when
                // Dispatcher executes the task, not inside this coroutine.
                Dispatcher.post(new CallbackTask2(0, resolved, listener));
            }
        }
        // Every branch returns Unit and never the suspended marker, so the body completes without
        // suspending.
        return Unit.INSTANCE;
    }
}
