/*
 * Coroutine body that resolves a key through an AdPhase. When the object is a ProgressListener, it
 * posts a ProgressTask carrying the captured start time, duration and progress. A missing key or
 * another type is reported under "progress" with "Progress" as the expected type. invoke builds a
 * fresh instance through create and runs it straight away.
 */
package mirevel;

import scope.CoroutineScope;
import app.icons.ProgressListener;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import io.bidmachine.u0_2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import ui.Dispatcher;

public final class ProgressCommand extends SuspendLambda implements Function2 {

    public final AdPhase manager;
    public final String key;
    public final long startTime;
    public final long duration;
    public final float progress;

    /**
     * The three values are fixed at construction, and create copies them into each new instance,
     * so every run reports the same snapshot.
     */
    public ProgressCommand(AdPhase manager, String key, Continuation completion,
                           long startTime, long duration, float progress) {
        super(2, completion);
        this.manager = manager;
        this.key = key;
        this.startTime = startTime;
        this.duration = duration;
        this.progress = progress;
    }

    public final Continuation create(Object scope, Continuation continuation) {
        return new ProgressCommand(manager, key, continuation, startTime, duration, progress);
    }

    public final Object invoke(Object scope, Object p) {
        return ((ProgressCommand) create((CoroutineScope) scope, (Continuation) p))
                .invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        u0_2.V(result);
        String k = key;
        Object resolved = manager.find(k);
        if (resolved == null) {
            AdPhase.reportMissing(manager, "progress", k);
        } else if (!ProgressListener.class.isInstance(resolved)) {
            AdPhase.reportWrongType(manager, "progress", k, "Progress");
        } else {
            if (ProgressListener.class.isInstance(resolved)) {
                // The values are handed over unchanged, and the listener call happens later when
                // Dispatcher runs the task.
                Dispatcher.post(new ProgressTask(resolved, startTime, duration, progress));
            }
        }
        return Unit.INSTANCE;
    }
}
