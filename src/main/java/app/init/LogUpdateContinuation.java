/*
 * A single-step suspend lambda, run for each AnalyticsEvent from Analytics.actionFlow, that
 * discards the event and makes its DebugLogViewModel rebuild the whole log text. invoke makes a
 * fresh instance via create and runs invokeSuspend on it immediately; the body never suspends and
 * always returns Unit.
 */
package app.init;

import analytics.AnalyticsEvent;
import io.bidmachine.u0_2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Refreshes the log text whenever an analytics event is emitted.
public final class LogUpdateContinuation extends SuspendLambda implements Function2<AnalyticsEvent, Continuation<? super Unit>, Object> {
    /**
     * Every instance that create builds shares this view model, so all events refresh the same
     * one.
     */
    public final DebugLogViewModel viewModel;

    public LogUpdateContinuation(DebugLogViewModel viewModel, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
    }

    @Override
    @NotNull
    public final Continuation create(@Nullable Object value, @NotNull Continuation<?> completion) {
        // The event is not kept, because refreshLog rereads all counts from Analytics.
        LogUpdateContinuation continuation = new LogUpdateContinuation(viewModel, completion);
        return continuation;
    }

    @Override
    public final Object invoke(AnalyticsEvent value, Continuation<? super Unit> continuation) {
        LogUpdateContinuation collector = (LogUpdateContinuation) create(value, continuation);
        return collector.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object object) {
        Object coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        u0_2.V(object);
        DebugLogViewModel viewModel = this.viewModel;
        viewModel.refreshLog();
        return Unit.INSTANCE;
    }
}
