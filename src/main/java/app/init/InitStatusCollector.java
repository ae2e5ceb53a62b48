/*
 * A single-step suspend lambda that ignores the emitted AnalyticsProperty and asks its
 * InitStatusViewModel to rebuild the whole status text. invoke builds a fresh instance through
 * create and runs invokeSuspend on it at once; the body never suspends and always returns Unit.
 */
package app.init;

import analytics.AnalyticsProperty;
import io.bidmachine.u0_2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Refreshes the status text whenever an analytics property changes.
public final class InitStatusCollector extends SuspendLambda implements Function2<AnalyticsProperty, Continuation<? super Unit>, Object> {
    /**
     * The view model whose refreshStatus each emission triggers; every instance that create makes
     * shares it.
     */
    public final InitStatusViewModel viewModel;

    public InitStatusCollector(InitStatusViewModel viewModel, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
    }

    @Override
    @NotNull
    public final Continuation create(@Nullable Object value, @NotNull Continuation<?> completion) {
        // The value is not stored, since refreshStatus reads every property from Analytics itself.
        InitStatusCollector collector = new InitStatusCollector(viewModel, completion);
        return collector;
    }

    @Override
    public final Object invoke(AnalyticsProperty value, Continuation<? super Unit> continuation) {
        InitStatusCollector collector = (InitStatusCollector) create(value, continuation);
        return collector.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object object) {
        Object coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        u0_2.V(object);
        InitStatusViewModel viewModel = this.viewModel;
        viewModel.refreshStatus();
        return Unit.INSTANCE;
    }
}
