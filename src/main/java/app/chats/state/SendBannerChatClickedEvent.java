/*
 * Coroutine body that sends the verif_banner_chat_clicked analytics event when started. create
 * binds the receiver and completion into a fresh instance, and invoke runs that instance's body at
 * once; there is no suspension point, so Unit is returned directly.
 */
package app.chats.state;

import app.dynamite.ColorListHelper;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.ResultKt;

public final class SendBannerChatClickedEvent extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;

    /**
     * Arity is passed in; create always uses 2, matching the receiver plus continuation.
     */
    public SendBannerChatClickedEvent(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // A fresh instance per start keeps the receiver and completion off this template.
        SendBannerChatClickedEvent sendBannerChatClickedEvent = new SendBannerChatClickedEvent(2, continuation);
        sendBannerChatClickedEvent.scope = obj;
        return sendBannerChatClickedEvent;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // Runs create and then the body synchronously, returning its Unit result.
        return ((SendBannerChatClickedEvent) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Failures while sending are caught and wrapped as a failed Result, so a send error never cancels
        // the launching scope.
        try {
            // Sends a one-element list naming this event.
            ColorListHelper.sendEvents(ColorListHelper.listOf("verif_banner_chat_clicked"));
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
        return Unit.INSTANCE;
    }
}
