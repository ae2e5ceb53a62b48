/*
 * Kotlin suspend lambda that logs the welcome_offer_search_clicked event through ColorListHelper
 * and finishes with Unit, without ever suspending. create makes a new instance bound to the given
 * scope. invoke calls create and then invokeSuspend at once. An exception while building or
 * logging the event is caught inside invokeSuspend, so it never reaches the coroutine that
 * launched it.
 */
package app.search;

import app.dynamite.ColorListHelper;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

public final class WelcomeOfferClickCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object scope;

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        WelcomeOfferClickCoroutine coroutine = new WelcomeOfferClickCoroutine(2, continuation);
        coroutine.scope = obj;
        return coroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((WelcomeOfferClickCoroutine) create((CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows at once if the coroutine was resumed with a failure result.
        ResultKt.throwOnFailure(obj);
        try {
            ColorListHelper.logEvent(ColorListHelper.createEvent("welcome_offer_search_clicked"));
        } catch (Throwable th) {
            // The throwable is wrapped in a failure value that is never used, so the error stops
            // here.
            ResultKt.createFailure(th);
        }
        return Unit.INSTANCE;
    }

    /**
     * Arity 2 matches the Function2 interface: scope and continuation.
     */
    public WelcomeOfferClickCoroutine(int arity, kotlin.coroutines.Continuation continuation) {
        super(arity, continuation);
    }
}
