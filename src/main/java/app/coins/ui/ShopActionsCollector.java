/*
 * Coroutine body that links the shop view model's eventFlow to PurchaseScreen.handleActions.
 * create copies the screen and lifecycle into a new instance bound to the coroutine scope, and
 * invoke runs that instance once. invokeSuspend does not collect anything itself. It passes
 * eventFlow, the Lifecycle and State.RESUMED to FlowExtKt.a, wraps the result with the receiver,
 * hands it with the scope to Vc.k.t, and returns Unit straight away.
 */
package app.coins.ui;

import androidx.lifecycle.FlowExtKt;
import androidx.lifecycle.Lifecycle;

import app.confirmedemail.EffectReceiver;
import app.presentation.products.SourceWrapper;

import io.bidmachine.u0_2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;

public final class ShopActionsCollector extends SuspendLambda implements Function2 {

    /**
     * Set by create to the CoroutineScope the body runs in, and passed on with the wrapped flow.
     */
    public Object scope;
    public final PurchaseScreen purchaseScreen;
    public final Lifecycle lifecycle;

    /**
     * Arity 2 matches invoke's two arguments, the scope and the continuation.
     */
    public ShopActionsCollector(PurchaseScreen purchaseScreen, Lifecycle lifecycle, Continuation completion) {
        super(2, completion);
        this.purchaseScreen = purchaseScreen;
        this.lifecycle = lifecycle;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        ShopActionsCollector collector = new ShopActionsCollector(purchaseScreen, lifecycle, completion);
        collector.scope = value;
        return (Continuation) collector;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Object object_ = ((ShopActionsCollector) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
        return object_;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineScope scope = (CoroutineScope) this.scope;
        CoroutineSingletons intrinsics = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The resume result goes to u0_2.V before the flow is set up.
        u0_2.V($result);
        // The view model is taken from the screen's holder each time the body runs.
        ShopViewModel viewModel = (ShopViewModel) purchaseScreen.viewModel.getValue();
        Lifecycle lifecycle = this.lifecycle;
        Lifecycle.State state = Lifecycle.State.RESUMED;
        Flow wrapper = FlowExtKt.a(viewModel.eventFlow, lifecycle, state);
        // forwards every collected action to PurchaseScreen.handleActions
        EffectReceiver receiver = new EffectReceiver(2, purchaseScreen, PurchaseScreen.class, "handleActions",
                "handleActions(Lcom/dalralin/android/feature/presentation/shop/ShopBaseAction;)V", 4, 1);
        // The scope is passed along with the wrapped source, so the work it starts belongs to this
        // coroutine's scope.
        Vc.k.t(new SourceWrapper(wrapper, receiver, 3), scope);
        return Unit.INSTANCE;
    }
}
