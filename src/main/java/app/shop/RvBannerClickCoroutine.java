/*
 * Coroutine body that records the "shop_rvbanner_clicked" event with the stored ViewState tracker.
 * invoke builds a fresh copy through create and runs invokeSuspend. That starts a separate
 * TrackEventCoroutine on the shared main scope and finishes at once.
 */
package app.shop;

import app.coins.ui.ViewState;

import app.di.CoroutineScopes;

import io.bidmachine.u0_2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class RvBannerClickCoroutine extends SuspendLambda implements Function2 {

    public final ViewState tracker;

    public RvBannerClickCoroutine(ViewState tracker, Continuation completion) {
        super(2, completion);
        this.tracker = tracker;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new RvBannerClickCoroutine(this.tracker, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each call gets a new instance bound to the given completion, so one lambda object can be
        // started more than once.
        return ((RvBannerClickCoroutine) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;

        u0_2.V($result);

        ViewState tracker = this.tracker;
        String event = "shop_rvbanner_clicked";

        // Throws NullPointerException here if tracker is null, before anything is launched.
        tracker.getClass();

        // the event is tracked in its own coroutine, without waiting for it
        BuildersKt.E(CoroutineScopes.mainScope, null, null, new TrackEventCoroutine(tracker, event, (Continuation) null), 3);
        // The launched tracking coroutine may still be running when this returns.
        return Unit.INSTANCE;
    }
}
