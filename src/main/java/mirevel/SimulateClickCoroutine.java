/*
 * Coroutine body that simulates a click on one element of an AdPhase by id. It looks the element
 * up and, when it is a ViewBinder, posts a kind 1 ElementActionTask carrying the ClickData through
 * TaskRunner. A missing element, or one that is not a ViewBinder, is reported under the
 * "simulateClick" action. There is no suspension point, so one invokeSuspend call finishes the
 * body and returns Unit.
 */
package mirevel;

import app.core.TaskRunner;

import app.icons.ViewBinder;

import app.sampling.ClickData;

import io.bidmachine.u0_2;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class SimulateClickCoroutine extends SuspendLambda implements Function2 {
    public final AdPhase controller;
    public final String elementId;
    /**
     * Passed through unchanged to the posted task; this class does not read it.
     */
    public final ClickData clickData;

    public SimulateClickCoroutine(AdPhase adPhase, String id, Continuation continuation, ClickData clickData) {
        super(2, continuation);
        this.controller = adPhase;
        this.elementId = id;
        this.clickData = clickData;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        ClickData clickData = this.clickData;
        String elementId = this.elementId;
        // Copies the id and click data into a fresh instance for the continuation; the value
        // argument is ignored.
        return new SimulateClickCoroutine(this.controller, elementId, continuation, clickData);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SimulateClickCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        u0_2.V(result);
        String id = this.elementId;
        AdPhase adPhase = this.controller;
        // The lookup runs when the body executes, so it sees the elements registered at that
        // moment, not at creation.
        Object element = adPhase.findElement(id);
        if (element == null) {
            AdPhase.reportMissingElement(adPhase, "simulateClick", id);
        } else if (ViewBinder.class.isInstance(element)) {
            if (ViewBinder.class.isInstance(element)) {
                TaskRunner.post(new ElementActionTask(1, element, this.clickData));
            }
        } else {
            // The error names "AdElement" as the expected type, even though the check is against
            // ViewBinder.
            AdPhase.reportWrongElementType(adPhase, "simulateClick", id, "AdElement");
        }
        return Unit.INSTANCE;
    }
}
