package app.ads.appopen;

import coroutines2.CoroutineScope;

import core.Unit;

import io.bidmachine.u0_2;

import app.dynamite.ColorListHelper;

import coroutines.Continuation2;
import coroutines.internal.SuspendLambda;
import coroutines.intrinsics.CoroutineSingletons;

import functions.Function2;

/**
 * Coroutine body that logs one "ad_app_open_loaded" event. It never returns COROUTINE_SUSPENDED
 * and always completes with Unit.
 */
public final class AppOpenLoadedAction extends SuspendLambda implements Function2 {
    public Object L$0;

    public AppOpenLoadedAction(int arity, Continuation2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 continuation) {
        AppOpenLoadedAction coroutine = new AppOpenLoadedAction(2, continuation);
        coroutine.L$0 = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        return ((AppOpenLoadedAction) create((CoroutineScope) value, (Continuation2) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        u0_2.V(obj);
        // A logging failure is handed to u0_2.x instead of propagating, and Unit is returned.
        try {
            ColorListHelper.logEvent(ColorListHelper.createEvent("ad_app_open_loaded"));
            return Unit.INSTANCE;
        } catch (Throwable th) {
            u0_2.x(th);
            return Unit.INSTANCE;
        }
    }
}
