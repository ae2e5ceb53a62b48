/*
 * Coroutine body that sends the verif_banner_chat_close analytics event when started. create
 * builds a fresh instance bound to the receiver scope and completion, and invoke runs its body at
 * once; with no suspension point, Unit comes back directly.
 */
package app.chats.state;

import app.dynamite.ColorListHelper;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.ResultKt;

public final class SendBannerChatCloseEvent extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;

    /**
     * Arity is supplied by the caller; create always passes 2, for receiver and continuation.
     */
    public SendBannerChatCloseEvent(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each start gets a new instance, so the template's fields are never written.
        SendBannerChatCloseEvent sendBannerChatCloseEvent = new SendBannerChatCloseEvent(2, continuation);
        sendBannerChatCloseEvent.scope = obj;
        return sendBannerChatCloseEvent;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // create followed by invokeSuspend runs the whole body synchronously.
        return ((SendBannerChatCloseEvent) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Failures while sending are caught and wrapped as a failed Result, so a send error never cancels
        // the launching scope.
        try {
            // The event goes out as a one-element list.
            ColorListHelper.sendEvents(ColorListHelper.listOf("verif_banner_chat_close"));
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
        return Unit.INSTANCE;
    }
}
