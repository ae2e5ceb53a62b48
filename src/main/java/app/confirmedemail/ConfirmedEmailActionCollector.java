/*
 * A coroutine body that joins the confirmed-email view model's actions stream to the fragment's
 * handleActions method. create copies the fragment and lifecycle into a fresh instance and stores
 * the scope it receives. invoke runs create and then invokeSuspend at once. invokeSuspend gets the
 * view model from the fragment's lazy holder and passes its actions, the lifecycle and the RESUMED
 * state to FlowExtKt.a. It then pairs that flow with a handler bound to handleActions and launches
 * the pair in the stored scope.
 */
package app.confirmedemail;

import app.presentation.products.SourceWrapper;

import androidx.lifecycle.FlowExtKt;
import androidx.lifecycle.Lifecycle;

import lang.Unit;

import io.bidmachine.u0_2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import scope.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import flow.Flow;
import flow.FlowBuilder;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

public final class ConfirmedEmailActionCollector extends SuspendLambda implements Function2
{
    /**
     * Set only by create. invokeSuspend casts it to CoroutineScope, so only instances built
     * through create can run.
     */
    public Object coroutineScope;
    public final Lifecycle lifecycle;
    public final ConfirmedEmailDialogFragment screen;

    public ConfirmedEmailActionCollector(ConfirmedEmailDialogFragment confirmedEmailFragment, Lifecycle lifecycle, Continuation continuation)
    {
        super(2, continuation);
        this.screen = confirmedEmailFragment;
        this.lifecycle = lifecycle;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation)
    {
        ConfirmedEmailActionCollector collector = new
                ConfirmedEmailActionCollector(this.screen, this.lifecycle, continuation);
        collector.coroutineScope = obj;
        return collector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2)
    {
        return ((ConfirmedEmailActionCollector) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        u0_2.V(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.coroutineScope;
        ConfirmedEmailViewModel viewModel = (ConfirmedEmailViewModel) this.screen.viewModelLazy.getValue();
        Flow actionFlow = FlowExtKt.a(viewModel.actions, this.lifecycle, Lifecycle.State.RESUMED);
        // The string arguments name the fragment's handleActions method and its JVM signature. The
        // flow built below passes its values to this handler.
        ChipStyleMap handler = new ChipStyleMap(2, this.screen, ConfirmedEmailDialogFragment.class, "handleActions",
                "handleActions(Lcom/dalralin/android/feature/presentation/email/confirmedemail/ConfirmedEmailAction;)V", 4, 0);
        // launchIn starts collecting in the scope and returns without waiting, so this body does
        // not suspend and returns Unit straight away.
        FlowBuilder.launchIn(new SourceWrapper(actionFlow, handler, 3), coroutineScope);
        return Unit.INSTANCE;
    }
}
