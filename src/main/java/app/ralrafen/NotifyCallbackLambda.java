/*
 * Coroutine block that delivers an optional value to a ValueCallback. A non-null parameter goes to
 * onValue, called as a Function1. A null parameter runs onNull, called as a Function0. The block
 * always completes with Unit and never suspends. Launching it in a scope therefore runs exactly
 * one of the two callbacks there.
 */
package app.ralrafen;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import io.bidmachine.u0_2;
import runtime.Unit;
import kotlinx.coroutines.CoroutineScope;

public final class NotifyCallbackLambda extends SuspendLambda implements Function2 {
	public final ValueCallback $callback;
	public final Object $parameter;

	/**
	 * The value comes first and the callback second; create keeps the same order when copying.
	 */
	public NotifyCallbackLambda(final Object o, final ValueCallback callback, final Continuation completion) {
		super(2, completion);
		this.$parameter = o;
		this.$callback = callback;
	}

	@Override
	public final Continuation create(final Object object, final Continuation completion) {
		return new NotifyCallbackLambda(this.$parameter, this.$callback, completion);
	}

	@Override
	public final Object invoke(final Object value1, final Object value2) {
		return ((NotifyCallbackLambda)this.create((CoroutineScope)value1, (Continuation)value2)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(final Object result) {
		final CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
		u0_2.V(result);
		final Unit instance;
		// instance stays null only when the parameter is null, and that case alone reaches the
		// onNull branch below.
		if (this.$parameter != null) {
			((Function1)this.$callback.onValue).invoke(this.$parameter);
			instance = Unit.INSTANCE;
		}
		else {
			instance = null;
		}
		// Without a value, the fallback callback runs instead
		if (instance == null) {
			((Function0)this.$callback.onNull).invoke();
		}
		return Unit.INSTANCE;
	}
}
