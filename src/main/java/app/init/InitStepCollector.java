/*
 * Handles each ActionEvent from Analytics.eventFlow for InitStatusFlowModel. create stores the
 * event in step on a new instance bound to the same model, and invoke runs that instance's
 * invokeSuspend at once. The switch then does one of three things: it replaces statusState with a
 * copy in which one flag is forced true, it sets pendingState to null, or it does nothing. Flags
 * only move from false to true here, so a repeated step event writes an equal status.
 */
package app.init;

import analytics.ActionEvent;
import analytics.Analytics;
import io.bidmachine.u0_2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Marks the matching SDK as initialised for each step event, and clears the pending state on SET_USER_ID.
public final class InitStepCollector extends SuspendLambda implements Function2<ActionEvent, Continuation<? super Unit>, Object> {
    /**
     * Set only by create; an instance built by the constructor alone has it null, and switching on
     * a null enum throws NullPointerException.
     */
    public Object step;
    public final InitStatusFlowModel viewModel;

    public InitStepCollector(InitStatusFlowModel viewModel, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
    }

    @Override
    @NotNull
    public final Continuation create(@Nullable Object step, @NotNull Continuation<?> completion) {
        InitStepCollector collector = new InitStepCollector(viewModel, completion);
        collector.step = step;
        return collector;
    }

    @Override
    public final Object invoke(ActionEvent step, Continuation<? super Unit> continuation) {
        InitStepCollector viewModel = (InitStepCollector) create(step, continuation);
        return viewModel.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object object) {
        Object coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        u0_2.V(object);

        ActionEvent step = (ActionEvent)this.step;
        InitStatusFlowModel viewModel = this.viewModel;

        // Each INIT mask is 63 with one bit removed: 62 drops 1 (firebase), 61 drops 2 (devToDev),
        // 59 drops 4 (tenjin), 55 drops 8 (appsFlyer), 47 drops 0x10 (amplitude) and 31 drops 0x20
        // (flurry).
        switch (step) {
            case INIT_FIREBASE: {
                // The copy is based on the latest state, so each step sets its own flag and
                // keeps the flags set by earlier steps.
                InitStatus value = InitStatus.copy((InitStatus) viewModel.statusState.getValue(), 62);
                viewModel.statusState.getClass();
                viewModel.statusState.updateState(null, value);
                return Unit.INSTANCE;
            }
            case INIT_DEV_TO_DEV: {
                InitStatus value = InitStatus.copy((InitStatus) viewModel.statusState.getValue(), 61);
                viewModel.statusState.getClass();
                viewModel.statusState.updateState(null, value);
                return Unit.INSTANCE;
            }
            case INIT_TENJIN: {
                InitStatus value = InitStatus.copy((InitStatus) viewModel.statusState.getValue(), 59);
                viewModel.statusState.getClass();
                viewModel.statusState.updateState(null, value);
                return Unit.INSTANCE;
            }
            case INIT_APPSFLYER: {
                InitStatus value = InitStatus.copy((InitStatus) viewModel.statusState.getValue(), 55);
                viewModel.statusState.getClass();
                viewModel.statusState.updateState(null, value);
                return Unit.INSTANCE;
            }
            case INIT_AMPLITUDE: {
                InitStatus value = InitStatus.copy((InitStatus) viewModel.statusState.getValue(), 47);
                viewModel.statusState.getClass();
                viewModel.statusState.updateState(null, value);
                return Unit.INSTANCE;
            }
            case INIT_FLURRY: {
                // Mask 31 leaves bit 0x20 clear, so flurry becomes true even though the model's
                // first flurry value came from FlurryAgent rather than from an Analytics handle.
                InitStatus value = InitStatus.copy((InitStatus) viewModel.statusState.getValue(), 31);
                viewModel.statusState.getClass();
                viewModel.statusState.updateState(null, value);
                return Unit.INSTANCE;
            }
            case SET_USER_ID: {
                Analytics.INSTANCE.getClass();
                // pendingState is cleared whatever it held, and statusState is left unchanged.
                viewModel.pendingState.setValue(null);
                return Unit.INSTANCE;
            }
            // Other events leave both states untouched.
            default:
                return Unit.INSTANCE;
        }
    }
}
