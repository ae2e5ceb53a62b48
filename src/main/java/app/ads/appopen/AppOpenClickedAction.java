/*
 * Runs as a one-step coroutine body that creates an event named ad_app_open_clicked through
 * ColorListHelper and logs it. invoke makes a new instance through create, which keeps the scope
 * argument in L$0, and then runs invokeSuspend with Unit.
 */
package app.ads.appopen;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.ResultKt;

import app.dynamite.ColorListHelper;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.jvm.functions.Function2;

public final class AppOpenClickedAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;

    public AppOpenClickedAction(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        AppOpenClickedAction coroutine = new AppOpenClickedAction(2, continuation);
        coroutine.L$0 = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        return ((AppOpenClickedAction) create((CoroutineScope) value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, before any event is logged.
        ResultKt.throwOnFailure(obj);
        try {
            ColorListHelper.logEvent(ColorListHelper.createEvent("ad_app_open_clicked"));
            return Unit.INSTANCE;
        } catch (Throwable th) {
            // Reached when creating or logging the event throws; the error is caught and the body
            // still returns Unit instead of failing.
            ResultKt.createFailure(th);
            return Unit.INSTANCE;
        }
    }
}
