/*
 * Coroutine body that reports one mirror_switch_success event through ColorListHelper and
 * completes with Unit without suspending. invoke uses create to build a fresh instance bound to
 * the given scope, then runs invokeSuspend once with Unit, so each invocation is independent. Any
 * Throwable from building or reporting the event is caught, so reporting never makes this
 * coroutine fail.
 */
package app.ads2;

import app.dynamite.ColorListHelper;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class MirrorSwitchSuccess extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object scope;

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        // Arity 2 matches the two arguments of Function2: the scope and the continuation.
        MirrorSwitchSuccess anonymousClass1 = new MirrorSwitchSuccess(2, continuation);
        anonymousClass1.scope = obj;
        return (Continuation) anonymousClass1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MirrorSwitchSuccess) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, before any reporting is attempted.
        ResultKt.throwOnFailure(result);
        try {
            ColorListHelper.report(ColorListHelper.buildEvent("mirror_switch_success"));
        } catch (Throwable th) {
            // The Result built from the throwable is not used or returned, so the error goes no
            // further and Unit is still returned.
            ResultKt.createFailure(th);
        }
        return Unit.INSTANCE;
    }

    public MirrorSwitchSuccess(int i, Continuation continuation) {
        super(i, continuation);
    }
}
