/*
 * Coroutine body that refreshes a SettingsViewModel's settings text. Called with a TrackerEvent
 * and a continuation, it builds a fresh instance bound to the same view model and runs it to
 * completion without suspending, returning Unit.
 */
package app.tracker3;

import runtime.Unit;

import io.bidmachine.u0_2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import tracking.TrackerEvent;

public final class FlushCoroutine extends SuspendLambda implements Function2 {
    public final SettingsViewModel target;

    public FlushCoroutine(SettingsViewModel settingsViewModel, Continuation continuation2) {
        super(2, continuation2);
        this.target = settingsViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        // Each invocation gets its own instance, so one coroutine's state never leaks into
        // another's.
        return new FlushCoroutine(this.target, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast to TrackerEvent but not otherwise used; anything else fails
        // with ClassCastException.
        return ((FlushCoroutine) create((TrackerEvent) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        u0_2.V(obj);
        this.target.refreshSettingsText();
        return Unit.INSTANCE;
    }
}
