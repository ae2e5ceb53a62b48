/*
 * Coroutine body that sends a single "welcome_offer_brivofen_shown" event through ColorListHelper.
 * create binds a fresh instance to the given scope, and invoke runs its body at once. The body
 * does not suspend and finishes with Unit.
 */
package app.brivofen;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.ResultKt;

import app.dynamite.ColorListHelper;

public final class WelcomeOfferShownTracker extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public Object coroutineScope;

    public WelcomeOfferShownTracker(int arity, kotlin.coroutines.Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object coroutineScope, kotlin.coroutines.Continuation completion) {

        final WelcomeOfferShownTracker tracker = new WelcomeOfferShownTracker(2, completion);
        tracker.coroutineScope = coroutineScope;

        return tracker;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {

        // A new tracker is created for each invocation; the scope it stores is not read after the
        // cast.
        final WelcomeOfferShownTracker tracker = (WelcomeOfferShownTracker) this.create((CoroutineScope) scope, (kotlin.coroutines.Continuation) completion);

        return tracker.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {

        CoroutineScope coroutineScope = (CoroutineScope) this.coroutineScope;
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);

        try {

            // A failure while sending is caught here, so the event is simply lost and Unit is
            // still returned.
            ColorListHelper.sendEvents(ColorListHelper.listOf("welcome_offer_brivofen_shown"));
        }
        catch (Throwable ex) {

            ResultKt.createFailure(ex);
        }

        return Unit.INSTANCE;
    }
}
