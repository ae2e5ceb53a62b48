/*
 * Coroutine body that unlocks visibility for one element of an AdPhase by id. It looks the element
 * up and, when it is a VisibilityChanger, posts a RepeatTask of kind 1 through TaskRunner. A
 * missing or mistyped element is reported under the "unlockVisibility" action with
 * "VisibilityChanger" as the expected type. There is no suspension point, so invokeSuspend returns
 * Unit after one pass.
 */
package mirevel;

import app.core.TaskRunner;

import app.core.VisibilityChanger;

import io.bidmachine.u0_2;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class UnlockVisibilityCoroutine extends SuspendLambda implements Function2 {
    public final AdPhase controller;
    public final String elementId;

    public UnlockVisibilityCoroutine(AdPhase adPhase, String id, Continuation continuation) {
        super(2, continuation);
        this.controller = adPhase;
        this.elementId = id;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        String elementId = this.elementId;
        // Only the phase and id are carried over; the value argument is not used.
        return new UnlockVisibilityCoroutine(this.controller, elementId, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each invoke runs a fresh instance from the top, so the lookup is repeated every time.
        return ((UnlockVisibilityCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        u0_2.V(result);
        String id = this.elementId;
        AdPhase adPhase = this.controller;
        // The lookup uses the phase's current elements at run time, not those at creation time.
        Object element = adPhase.findElement(id);
        if (element == null) {
            AdPhase.reportMissingElement(adPhase, "unlockVisibility", id);
        } else if (VisibilityChanger.class.isInstance(element)) {
            if (VisibilityChanger.class.isInstance(element)) {
                // Only the element and kind 1 are passed; no phase or value travels with this
                // task.
                TaskRunner.post(new RepeatTask(element, 1));
            }
        } else {
            AdPhase.reportWrongElementType(adPhase, "unlockVisibility", id, "VisibilityChanger");
        }
        return Unit.INSTANCE;
    }
}
