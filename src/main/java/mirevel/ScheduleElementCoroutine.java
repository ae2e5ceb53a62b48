/*
 * Coroutine body that schedules one element of an AdPhase by id. It looks the element up in the
 * phase and, when the element is a Marker, posts a ScheduleTask carrying the stored time through
 * TaskRunner. Otherwise it reports the element as missing or of the wrong type under the
 * "schedule" action. There is no suspension point, so invokeSuspend runs to the end in one call
 * and returns Unit.
 */
package mirevel;

import app.core.TaskRunner;

import app.icons.Marker;

import io.bidmachine.u0_2;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ScheduleElementCoroutine extends SuspendLambda implements Function2 {
    public final AdPhase controller;
    public final String elementId;
    public final long scheduleTime;

    public ScheduleElementCoroutine(AdPhase adPhase, String id, Continuation continuation, long scheduleTime) {
        super(2, continuation);
        this.controller = adPhase;
        this.elementId = id;
        this.scheduleTime = scheduleTime;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        String elementId = this.elementId;
        // Copies the id and time into a new instance for the continuation; the value argument is
        // not used.
        return new ScheduleElementCoroutine(this.controller, elementId, continuation, this.scheduleTime);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Every invoke builds a fresh instance, so the lookup runs again each time rather than
        // reusing an earlier result.
        return ((ScheduleElementCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        u0_2.V(result);
        String id = this.elementId;
        AdPhase adPhase = this.controller;
        // The lookup happens when the body runs, not when the coroutine is created, so it finds
        // whatever element is registered at that moment.
        Object element = adPhase.findElement(id);
        if (element == null) {
            AdPhase.reportMissingElement(adPhase, "schedule", id);
        } else if (Marker.class.isInstance(element)) {
            if (Marker.class.isInstance(element)) {
                TaskRunner.post(new ScheduleTask(element, this.scheduleTime));
            }
        } else {
            // Names "Schedule" as the expected type when the element exists but is not a Marker.
            AdPhase.reportWrongElementType(adPhase, "schedule", id, "Schedule");
        }
        return Unit.INSTANCE;
    }
}
