/*
 * Coroutine body that shows one element of an AdPhase by id. It looks the element up in controller
 * and, when it is a VisibilityChanger, posts a kind 1 VisibilityTask built with targetController
 * and the visibility value through TaskRunner. A missing or mistyped element is reported under the
 * "show" action with "VisibilityChanger" as the expected type. There is no suspension point, so
 * invokeSuspend completes in one call.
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

public final class ShowElementCoroutine extends SuspendLambda implements Function2 {
    public final AdPhase controller;
    public final String elementId;
    /**
     * Distinct from controller: lookup and error reports use controller, while this phase is the
     * one passed to the VisibilityTask.
     */
    public final AdPhase targetController;
    /**
     * May be null. The VisibilityTask only checks whether it is present, so null and 5 lead to
     * different flags, while 5 and 500 behave the same.
     */
    public final Integer visibilityValue;

    public ShowElementCoroutine(AdPhase adPhase, String id, Continuation continuation, AdPhase targetController, Integer value) {
        super(2, continuation);
        this.controller = adPhase;
        this.elementId = id;
        this.targetController = targetController;
        this.visibilityValue = value;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        AdPhase adPhase = this.targetController;
        String elementId = this.elementId;
        // Carries both phases and the value into the new instance; the value argument of create is
        // not used.
        return new ShowElementCoroutine(this.controller, elementId, continuation, adPhase, this.visibilityValue);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ShowElementCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        u0_2.V(result);
        String id = this.elementId;
        AdPhase adPhase = this.controller;
        Object element = adPhase.findElement(id);
        if (element == null) {
            AdPhase.reportMissingElement(adPhase, "show", id);
        } else if (VisibilityChanger.class.isInstance(element)) {
            if (VisibilityChanger.class.isInstance(element)) {
                // Kind 1 makes the VisibilityTask call changeVisibility with true, the showing
                // direction.
                TaskRunner.post(new VisibilityTask(element, this.targetController, this.visibilityValue, 1));
            }
        } else {
            AdPhase.reportWrongElementType(adPhase, "show", id, "VisibilityChanger");
        }
        return Unit.INSTANCE;
    }
}
