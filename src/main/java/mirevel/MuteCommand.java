/*
 * Coroutine body that resolves a key through an AdPhase. When the object is an
 * IntSelectionListener, it posts a MuteTask in mode 0, which calls that listener's onDeselected
 * with the muted value. A missing key or another type is reported under "mute" with "Mutable" as
 * the expected type. create copies the fields per continuation, and invoke runs the body
 * immediately.
 */
package mirevel;

import scope.CoroutineScope;
import app.icons.IntSelectionListener;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import io.bidmachine.u0_2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import ui.Dispatcher;

public final class MuteCommand extends SuspendLambda implements Function2 {

    public final AdPhase manager;
    public final String key;
    public final Integer muted;

    public MuteCommand(AdPhase manager, String key, Continuation completion, Integer muted) {
        super(2, completion);
        this.manager = manager;
        this.key = key;
        this.muted = muted;
    }

    public final Continuation create(Object scope, Continuation continuation) {
        return new MuteCommand(manager, key, continuation, muted);
    }

    public final Object invoke(Object scope, Object p) {
        return ((MuteCommand) create((CoroutineScope) scope, (Continuation) p))
                .invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        u0_2.V(result);
        String k = key;
        Object resolved = manager.find(k);
        if (resolved == null) {
            AdPhase.reportMissing(manager, "mute", k);
        } else if (!IntSelectionListener.class.isInstance(resolved)) {
            AdPhase.reportWrongType(manager, "mute", k, "Mutable");
        } else {
            if (IntSelectionListener.class.isInstance(resolved)) {
                // Mode 0 selects onDeselected in MuteTask; the boxed muted value, which may be
                // null, is passed through unchanged.
                Dispatcher.post(new MuteTask(resolved, muted, 0));
            }
        }
        return Unit.INSTANCE;
    }
}
