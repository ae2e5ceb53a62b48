/*
 * A coroutine body that passes the key reward_coins_received_email to ColorListHelper.build and
 * submits the result. create makes a fresh instance of arity 2 that holds the scope, and invoke
 * runs create and then invokeSuspend straight away. Any Throwable from build or submit is caught
 * and wrapped by ResultKt.createFailure, and that wrapped value is dropped. So the call returns
 * Unit whether or not the submit succeeds.
 */
package app.confirmedemail;

import app.dynamite.ColorListHelper;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

public final class RewardEmailCoroutine extends SuspendLambda implements Function2<Object, Object, Object>
{
    public Object coroutineScope;

    public RewardEmailCoroutine(int i, Continuation continuation)
    {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation)
    {
        RewardEmailCoroutine coroutine = new RewardEmailCoroutine(2, continuation);
        coroutine.coroutineScope = obj;
        return coroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2)
    {
        return ((RewardEmailCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows before any work if the value this body resumed with is a failure.
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.coroutineScope;
        try
        {
            ColorListHelper.submit(ColorListHelper.build("reward_coins_received_email"));
        }
        catch (Throwable th)
        {
            ResultKt.createFailure(th);
        }
        return Unit.INSTANCE;
    }
}
