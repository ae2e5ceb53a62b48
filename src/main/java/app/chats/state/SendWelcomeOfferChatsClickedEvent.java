/*
 * Coroutine body that sends the welcome_offer_chats_clicked analytics event when started. create
 * produces a fresh instance holding the receiver scope and completion, and invoke runs that
 * instance's body immediately; since nothing suspends, Unit is the direct result.
 */
package app.chats.state;

import app.dynamite.ColorListHelper;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.ResultKt;

public final class SendWelcomeOfferChatsClickedEvent extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;

    /**
     * Caller supplies the arity; create always uses 2, for receiver plus continuation.
     */
    public SendWelcomeOfferChatsClickedEvent(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each start uses its own instance, so this object acts only as a template.
        SendWelcomeOfferChatsClickedEvent sendWelcomeOfferChatsClickedEvent = new SendWelcomeOfferChatsClickedEvent(2, continuation);
        sendWelcomeOfferChatsClickedEvent.scope = obj;
        return sendWelcomeOfferChatsClickedEvent;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // create then invokeSuspend, run straight through on the calling thread.
        return ((SendWelcomeOfferChatsClickedEvent) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Failures while sending are caught and wrapped as a failed Result, so a send error never cancels
        // the launching scope.
        try {
            // The event is sent as a one-element list.
            ColorListHelper.sendEvents(ColorListHelper.listOf("welcome_offer_chats_clicked"));
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
        return Unit.INSTANCE;
    }
}
