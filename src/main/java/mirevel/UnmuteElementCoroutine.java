/*
 * Coroutine body that unmutes one element of an AdPhase by id. It looks the element up and, when
 * it is an IntSelectionListener, posts a kind 1 MuteTask carrying the mute level through
 * TaskRunner. A missing or mistyped element is reported under the "unmute" action with "Mutable"
 * as the expected type. There is no suspension point, so invokeSuspend completes in one call and
 * returns Unit.
 */
package mirevel;

import app.core.TaskRunner;

import app.icons.IntSelectionListener;

import io.bidmachine.u0_2;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class UnmuteElementCoroutine extends SuspendLambda implements Function2 {
    public final AdPhase controller;
    /**
     * May be null; it is passed to the MuteTask without any check.
     */
    public final Integer muteLevel;
    public final String elementId;

    public UnmuteElementCoroutine(AdPhase adPhase, String id, Continuation continuation, Integer value) {
        super(2, continuation);
        this.controller = adPhase;
        this.elementId = id;
        this.muteLevel = value;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        String elementId = this.elementId;
        // Copies the id and level into a new instance for the continuation; the value argument is
        // ignored.
        return new UnmuteElementCoroutine(this.controller, elementId, continuation, this.muteLevel);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((UnmuteElementCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        u0_2.V(result);
        String id = this.elementId;
        AdPhase adPhase = this.controller;
        // The element is resolved when the body runs, so it reflects the phase's current elements.
        Object element = adPhase.findElement(id);
        if (element == null) {
            AdPhase.reportMissingElement(adPhase, "unmute", id);
        } else if (IntSelectionListener.class.isInstance(element)) {
            if (IntSelectionListener.class.isInstance(element)) {
                TaskRunner.post(new MuteTask(element, this.muteLevel, 1));
            }
        } else {
            // Reached when an element exists under the id but is not an IntSelectionListener.
            AdPhase.reportWrongElementType(adPhase, "unmute", id, "Mutable");
        }
        return Unit.INSTANCE;
    }
}
