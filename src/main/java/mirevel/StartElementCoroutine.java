/*
 * Coroutine body that starts one element of an AdPhase by id. It looks the element up and, when it
 * is a MessageListener, posts a kind 2 ElementActionTask carrying the start value through
 * TaskRunner. A missing or mistyped element is reported under the "start" action with "Startable"
 * as the expected type. There is no suspension point, so invokeSuspend runs to completion in one
 * call.
 */
package mirevel;

import app.core.TaskRunner;

import app.icons.MessageListener;

import io.bidmachine.u0_2;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class StartElementCoroutine extends SuspendLambda implements Function2 {
    public final AdPhase controller;
    public final String elementId;
    /**
     * Handed to the posted task as is; this class never inspects it.
     */
    public final String startValue;

    public StartElementCoroutine(AdPhase adPhase, String id, Continuation continuation, String startValue) {
        super(2, continuation);
        this.controller = adPhase;
        this.elementId = id;
        this.startValue = startValue;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        String startValue = this.startValue;
        String elementId = this.elementId;
        // Builds a new instance with the same id and start value; the value argument is not used.
        return new StartElementCoroutine(this.controller, elementId, continuation, startValue);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each invoke creates a fresh instance, so the lookup and the posting repeat on every
        // call.
        return ((StartElementCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        u0_2.V(result);
        String id = this.elementId;
        AdPhase adPhase = this.controller;
        Object element = adPhase.findElement(id);
        if (element == null) {
            AdPhase.reportMissingElement(adPhase, "start", id);
        } else if (MessageListener.class.isInstance(element)) {
            if (MessageListener.class.isInstance(element)) {
                // Kind 2 is the start action here, while SimulateClickCoroutine uses kind 1 for
                // clicks on the same ElementActionTask.
                TaskRunner.post(new ElementActionTask(2, element, this.startValue));
            }
        } else {
            AdPhase.reportWrongElementType(adPhase, "start", id, "Startable");
        }
        return Unit.INSTANCE;
    }
}
