/*
 * Coroutine body that shows a message of the form "success=true" or "success=false" for the
 * activity it was built with. create makes a fresh copy carrying the same activity and flag, and
 * invoke runs that copy at once. The body has no suspension point, so it finishes in one step.
 */
package app.debug;

import kotlinx.coroutines.CoroutineScope;

import com.dalralin.android.MyActivity;

import basics.Unit;

import io.bidmachine.u0_2;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ShowSuccessCoroutine extends SuspendLambda implements Function2 {
    public final MyActivity $activity;
    public final boolean $success;

    public ShowSuccessCoroutine(MyActivity activity, boolean success, Continuation $completion) {
        super(2, $completion);
        this.$activity = activity;
        this.$success = success;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        return new ShowSuccessCoroutine($activity, $success, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ShowSuccessCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        u0_2.V(result);
        // With $success false, for example, the message is "success=false".
        String message = "success=" + $success;
        com.bumptech.glide.f_2.C($activity, message);
        return Unit.INSTANCE;
    }
}
